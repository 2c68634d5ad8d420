/*
 * Dagger member injector that fills DeafBusinessListPresenterImpl's package-private repo and
 * eventBus fields. injectMembers takes a fresh value from each provider at call time and assigns
 * it through the static helpers, repository first. Either helper can also be called alone to set
 * one field. Values are stored unchecked, so a null from a provider leaves that field null; for
 * eventBus, the presenter's resume and stop tolerate that.
 */
package com.example.convo.app.fragment;

import com.example.convo.app.domain.DeafBusinessRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class DeafBusinessListPresenterImpl_MembersInjector
    implements MembersInjector<DeafBusinessListPresenterImpl> {
  private final Provider<DeafBusinessRepository> repoProvider;

  private final Provider<EventBus> eventBusProvider;

  public DeafBusinessListPresenterImpl_MembersInjector(
      Provider<DeafBusinessRepository> repoProvider, Provider<EventBus> eventBusProvider) {
    this.repoProvider = repoProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<DeafBusinessListPresenterImpl> create(
      Provider<DeafBusinessRepository> repoProvider, Provider<EventBus> eventBusProvider) {
    return new DeafBusinessListPresenterImpl_MembersInjector(repoProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(DeafBusinessListPresenterImpl instance) {
    injectRepo(instance, repoProvider.get());
    injectEventBus(instance, eventBusProvider.get());
  }

  public static void injectRepo(
      DeafBusinessListPresenterImpl instance, DeafBusinessRepository repo) {
    instance.repo = repo;
  }

  public static void injectEventBus(DeafBusinessListPresenterImpl instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}

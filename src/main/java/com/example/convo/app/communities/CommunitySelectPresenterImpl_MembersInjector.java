/*
 * Fills the four injectable fields of a CommunitySelectPresenterImpl, which is built with a plain
 * constructor and has those fields assigned afterwards. injectMembers calls get() on each stored
 * provider and passes the result to a static setter that assigns the field directly. The order is
 * API, repository, background scheduler, then UI scheduler.
 */
package com.example.convo.app.communities;

import com.example.convo.app.domain.ConvoAPIV1;
import com.example.convo.app.domain.MembershipRepository;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class CommunitySelectPresenterImpl_MembersInjector implements MembersInjector<CommunitySelectPresenterImpl> {
  private final Provider<ConvoAPIV1> apiProvider;

  private final Provider<MembershipRepository> repoProvider;

  /**
   * Both scheduler providers have the same type, so only argument position in the constructor and
   * create keeps the background and UI schedulers apart.
   */
  private final Provider<Scheduler> backgroundThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  public CommunitySelectPresenterImpl_MembersInjector(Provider<ConvoAPIV1> apiProvider,
      Provider<MembershipRepository> repoProvider,
      Provider<Scheduler> backgroundThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    this.apiProvider = apiProvider;
    this.repoProvider = repoProvider;
    this.backgroundThreadProvider = backgroundThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  public static MembersInjector<CommunitySelectPresenterImpl> create(
      Provider<ConvoAPIV1> apiProvider,
      Provider<MembershipRepository> repoProvider,
      Provider<Scheduler> backgroundThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    return new CommunitySelectPresenterImpl_MembersInjector(apiProvider, repoProvider, backgroundThreadProvider, uiThreadProvider);
  }

  @Override
  public void injectMembers(CommunitySelectPresenterImpl instance) {
    injectApi(instance, apiProvider.get());
    injectRepo(instance, repoProvider.get());
    injectBackgroundThread(instance, backgroundThreadProvider.get());
    injectUiThread(instance, uiThreadProvider.get());
  }

  /**
   * The setters write package-visible fields with no check, so a null value is stored as given.
   */
  public static void injectApi(CommunitySelectPresenterImpl instance, ConvoAPIV1 api) {
    instance.api = api;
  }

  public static void injectRepo(CommunitySelectPresenterImpl instance, MembershipRepository repo) {
    instance.repo = repo;
  }

  public static void injectBackgroundThread(CommunitySelectPresenterImpl instance,
      Scheduler backgroundThread) {
    instance.backgroundThread = backgroundThread;
  }

  public static void injectUiThread(CommunitySelectPresenterImpl instance, Scheduler uiThread) {
    instance.uiThread = uiThread;
  }
}

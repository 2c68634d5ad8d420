/*
 * Fills the injectable fields of a CommunityListPresenterImpl from seven providers. The
 * constructor or create captures one provider per dependency. injectMembers then calls get() on
 * each provider and hands the value to a static setter that writes the field directly. The
 * business repository and event bus go through DeafBusinessListPresenterImpl_MembersInjector's
 * setters. The other five go through this class's own setters, so those first two are always
 * assigned first.
 */
package com.example.convo.app.communities;

import android.content.SharedPreferences;

import com.example.convo.app.domain.ConvoAPIV1;
import com.example.convo.app.domain.DeafBusinessRepository;
import com.example.convo.app.domain.MembershipRepository;
import com.example.convo.app.fragment.DeafBusinessListPresenterImpl_MembersInjector;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CommunityListPresenterImpl_MembersInjector implements MembersInjector<CommunityListPresenterImpl> {
  /**
   * Supplies the value passed to DeafBusinessListPresenterImpl_MembersInjector.injectRepo, not to
   * this class's injectRepo, which takes a MembershipRepository instead.
   */
  private final Provider<DeafBusinessRepository> deafBusinessRepoProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<MembershipRepository> membershipRepoProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<ConvoAPIV1> apiProvider;

  /**
   * Both scheduler providers have the type Provider<Scheduler>, so only their position in the
   * constructor and create tells them apart. Swapping the two arguments still compiles, but
   * background work would then get the UI scheduler and the reverse.
   */
  private final Provider<Scheduler> backgroundThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  public CommunityListPresenterImpl_MembersInjector(
      Provider<DeafBusinessRepository> deafBusinessRepoProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MembershipRepository> membershipRepoProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<ConvoAPIV1> apiProvider,
      Provider<Scheduler> backgroundThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    this.deafBusinessRepoProvider = deafBusinessRepoProvider;
    this.eventBusProvider = eventBusProvider;
    this.membershipRepoProvider = membershipRepoProvider;
    this.prefsProvider = prefsProvider;
    this.apiProvider = apiProvider;
    this.backgroundThreadProvider = backgroundThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  public static MembersInjector<CommunityListPresenterImpl> create(
      Provider<DeafBusinessRepository> deafBusinessRepoProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MembershipRepository> membershipRepoProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<ConvoAPIV1> apiProvider,
      Provider<Scheduler> backgroundThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    return new CommunityListPresenterImpl_MembersInjector(deafBusinessRepoProvider, eventBusProvider, membershipRepoProvider, prefsProvider, apiProvider, backgroundThreadProvider, uiThreadProvider);
  }

  @Override
  public void injectMembers(CommunityListPresenterImpl instance) {
    DeafBusinessListPresenterImpl_MembersInjector.injectRepo(instance, deafBusinessRepoProvider.get());
    DeafBusinessListPresenterImpl_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    injectRepo(instance, membershipRepoProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectApi(instance, apiProvider.get());
    injectBackgroundThread(instance, backgroundThreadProvider.get());
    injectUiThread(instance, uiThreadProvider.get());
  }

  /**
   * Static so it can be called with a value obtained elsewhere. The field is written with no
   * check, so a null repository is stored as given.
   */
  public static void injectRepo(CommunityListPresenterImpl instance, MembershipRepository repo) {
    instance.repo = repo;
  }

  public static void injectPrefs(CommunityListPresenterImpl instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectApi(CommunityListPresenterImpl instance, ConvoAPIV1 api) {
    instance.api = api;
  }

  public static void injectBackgroundThread(CommunityListPresenterImpl instance,
      Scheduler backgroundThread) {
    instance.backgroundThread = backgroundThread;
  }

  public static void injectUiThread(CommunityListPresenterImpl instance, Scheduler uiThread) {
    instance.uiThread = uiThread;
  }
}

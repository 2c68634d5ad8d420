/*
 * Fills an OnCallActivity's injected fields from their providers. injectMembers pulls one value
 * from each provider and writes it straight into the activity through a static inject method per
 * field. Those static methods can also be called on their own to set a single field. Because the
 * writes are plain field assignments, the target fields must stay visible to this package and must
 * not be private.
 */
package com.example.convo.app;

import android.net.ConnectivityManager;

import com.example.convo.app.domain.UserRepository;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class OnCallActivity_MembersInjector implements MembersInjector<OnCallActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<VrsPreference> vrsPreferenceProvider;

  /**
   * The UI and background schedulers share the type Scheduler and are told apart only by
   * constructor position. Swapping those two arguments would compile and silently swap the
   * activity's threads.
   */
  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> backgroundThreadProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public OnCallActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<VrsPreference> vrsPreferenceProvider, Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> backgroundThreadProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.vrsPreferenceProvider = vrsPreferenceProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.backgroundThreadProvider = backgroundThreadProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  /**
   * Returns the MembersInjector interface rather than the concrete class; the arguments are kept
   * in the same order as the constructor's.
   */
  public static MembersInjector<OnCallActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<VrsPreference> vrsPreferenceProvider, Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> backgroundThreadProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new OnCallActivity_MembersInjector(userRepositoryProvider, vrsPreferenceProvider, uiThreadProvider, backgroundThreadProvider, connectivityManagerProvider);
  }

  @Override
  public void injectMembers(OnCallActivity instance) {
    // Providers are asked in this fixed order. If one throws, the fields assigned before it stay
    // set and the later ones stay untouched.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectVrsPreference(instance, vrsPreferenceProvider.get());
    injectUiThread(instance, uiThreadProvider.get());
    injectBackgroundThread(instance, backgroundThreadProvider.get());
    injectConnectivityManager(instance, connectivityManagerProvider.get());
  }

  public static void injectUserRepository(OnCallActivity instance,
      UserRepository userRepository) {
    // Direct assignment with no null check, so a null from a provider lands in the field as is.
    instance.userRepository = userRepository;
  }

  public static void injectVrsPreference(OnCallActivity instance,
      VrsPreference vrsPreference) {
    instance.vrsPreference = vrsPreference;
  }

  public static void injectUiThread(OnCallActivity instance, Scheduler uiThread) {
    instance.uiThread = uiThread;
  }

  public static void injectBackgroundThread(OnCallActivity instance,
      Scheduler backgroundThread) {
    instance.backgroundThread = backgroundThread;
  }

  public static void injectConnectivityManager(OnCallActivity instance,
      ConnectivityManager connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }
}

/*
 * Supplies SalesforceKeyManager instances by taking the API client, preferences and two schedulers
 * from their providers on each get(). It hands them to MainModule.providesSalesforceKeyManager and
 * rejects a null result with a NullPointerException. The constructor and create() only store the
 * providers and resolve none of them, so dependencies are obtained only when get() runs.
 */
package com.example.convo.app;

import android.content.SharedPreferences;

import com.example.convo.app.domain.ConvoAPIV1;
import com.example.convo.app.utils.SalesforceKeyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class MainModule_ProvidesSalesforceKeyManagerFactory
    implements Factory<SalesforceKeyManager> {
  private final MainModule module;

  private final Provider<ConvoAPIV1> convoAPIV1Provider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Both scheduler providers share the Scheduler type, so the compiler cannot catch them being
   * swapped. Which one drives background work and which one delivers results depends only on the
   * order in which they are passed on.
   */
  private final Provider<Scheduler> ioThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  public MainModule_ProvidesSalesforceKeyManagerFactory(
      MainModule module,
      Provider<ConvoAPIV1> convoAPIV1Provider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    this.module = module;
    this.convoAPIV1Provider = convoAPIV1Provider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.ioThreadProvider = ioThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public SalesforceKeyManager get() {
    // Every provider is asked again on each call, so whether repeated calls yield the same manager
    // depends on the providers' and the module's scoping, not on this class.
    return Preconditions.checkNotNull(
        module.providesSalesforceKeyManager(
            convoAPIV1Provider.get(),
            sharedPreferencesProvider.get(),
            ioThreadProvider.get(),
            uiThreadProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SalesforceKeyManager> create(
      MainModule module,
      Provider<ConvoAPIV1> convoAPIV1Provider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    return new MainModule_ProvidesSalesforceKeyManagerFactory(
        module, convoAPIV1Provider, sharedPreferencesProvider, ioThreadProvider, uiThreadProvider);
  }
}

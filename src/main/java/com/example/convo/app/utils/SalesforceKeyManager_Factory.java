/*
 * Builds a new SalesforceKeyManager on every get(), resolving the API, preferences and both
 * schedulers from their providers at that moment. The constructor starts the network request for
 * the chat IDs, so each get() also starts a fresh fetch. How often that happens therefore depends
 * on how the caller scopes this factory.
 */
package com.example.convo.app.utils;

import android.content.SharedPreferences;

import com.example.convo.app.domain.ConvoAPIV1;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class SalesforceKeyManager_Factory implements Factory<SalesforceKeyManager> {
  private final Provider<ConvoAPIV1> convoAPIV1Provider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Scheduler> ioThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  public SalesforceKeyManager_Factory(
      Provider<ConvoAPIV1> convoAPIV1Provider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    this.convoAPIV1Provider = convoAPIV1Provider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.ioThreadProvider = ioThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public SalesforceKeyManager get() {
    // Argument order matters: both schedulers share one type, and the constructor takes the IO
    // scheduler before the UI one.
    return new SalesforceKeyManager(
        convoAPIV1Provider.get(),
        sharedPreferencesProvider.get(),
        ioThreadProvider.get(),
        uiThreadProvider.get());
  }

  public static Factory<SalesforceKeyManager> create(
      Provider<ConvoAPIV1> convoAPIV1Provider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    return new SalesforceKeyManager_Factory(
        convoAPIV1Provider, sharedPreferencesProvider, ioThreadProvider, uiThreadProvider);
  }
}

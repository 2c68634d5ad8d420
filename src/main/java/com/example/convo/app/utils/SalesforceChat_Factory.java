/*
 * Creates a new SalesforceChat on every get(), passing in the key manager the provider returns at
 * that moment. No null check is needed, because a constructor cannot return null.
 */
package com.example.convo.app.utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalesforceChat_Factory implements Factory<SalesforceChat> {
  private final Provider<SalesforceKeyManager> keyManagerProvider;

  public SalesforceChat_Factory(Provider<SalesforceKeyManager> keyManagerProvider) {
    this.keyManagerProvider = keyManagerProvider;
  }

  @Override
  public SalesforceChat get() {
    return new SalesforceChat(keyManagerProvider.get());
  }

  public static Factory<SalesforceChat> create(Provider<SalesforceKeyManager> keyManagerProvider) {
    return new SalesforceChat_Factory(keyManagerProvider);
  }
}

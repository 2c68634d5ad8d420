/*
 * Supplies SalesforceChat instances to the dependency graph. Each get() takes a
 * SalesforceKeyManager from its provider and passes it to MainModule.providesSalesforceChat. The
 * result is null-checked, so a null from the module method fails at injection time with a
 * NullPointerException instead of reaching the injected field.
 */
package com.example.convo.app;

import com.example.convo.app.utils.SalesforceChat;
import com.example.convo.app.utils.SalesforceKeyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesSalesforceChatFactory implements Factory<SalesforceChat> {
  private final MainModule module;

  private final Provider<SalesforceKeyManager> salesforceKeyManagerProvider;

  public MainModule_ProvidesSalesforceChatFactory(
      MainModule module, Provider<SalesforceKeyManager> salesforceKeyManagerProvider) {
    this.module = module;
    this.salesforceKeyManagerProvider = salesforceKeyManagerProvider;
  }

  @Override
  public SalesforceChat get() {
    return Preconditions.checkNotNull(
        module.providesSalesforceChat(salesforceKeyManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SalesforceChat> create(
      MainModule module, Provider<SalesforceKeyManager> salesforceKeyManagerProvider) {
    return new MainModule_ProvidesSalesforceChatFactory(module, salesforceKeyManagerProvider);
  }
}

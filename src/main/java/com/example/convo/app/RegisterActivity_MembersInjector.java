/*
 * Fills the salesforceChat field of a RegisterActivity with an instance taken from the provider at
 * injection time. injectMembers rejects a null activity with an explicit NullPointerException. The
 * static injectSalesforceChat has no such check, so a null activity fails on the field write
 * instead.
 */
package com.example.convo.app;

import com.example.convo.app.utils.SalesforceChat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
  private final Provider<SalesforceChat> salesforceChatProvider;

  public RegisterActivity_MembersInjector(Provider<SalesforceChat> salesforceChatProvider) {
    this.salesforceChatProvider = salesforceChatProvider;
  }

  public static MembersInjector<RegisterActivity> create(
      Provider<SalesforceChat> salesforceChatProvider) {
    return new RegisterActivity_MembersInjector(salesforceChatProvider);
  }

  @Override
  public void injectMembers(RegisterActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so injecting the same activity twice may replace
    // the field with a different instance.
    instance.salesforceChat = salesforceChatProvider.get();
  }

  public static void injectSalesforceChat(
      RegisterActivity instance, Provider<SalesforceChat> salesforceChatProvider) {
    instance.salesforceChat = salesforceChatProvider.get();
  }
}

/*
 * Fills the salesforceChat field of a PermissionsDeniedFragment with an instance taken from the
 * provider at injection time. injectMembers first rejects a null fragment with an explicit
 * NullPointerException. The static injectSalesforceChat performs only the assignment, so a null
 * fragment there fails on the field write.
 */
package com.example.convo.app.launcher;

import com.example.convo.app.utils.SalesforceChat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionsDeniedFragment_MembersInjector
    implements MembersInjector<PermissionsDeniedFragment> {
  private final Provider<SalesforceChat> salesforceChatProvider;

  public PermissionsDeniedFragment_MembersInjector(
      Provider<SalesforceChat> salesforceChatProvider) {
    this.salesforceChatProvider = salesforceChatProvider;
  }

  public static MembersInjector<PermissionsDeniedFragment> create(
      Provider<SalesforceChat> salesforceChatProvider) {
    return new PermissionsDeniedFragment_MembersInjector(salesforceChatProvider);
  }

  @Override
  public void injectMembers(PermissionsDeniedFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every call, so re-injecting a fragment may swap its instance,
    // depending on how the provider is scoped.
    instance.salesforceChat = salesforceChatProvider.get();
  }

  public static void injectSalesforceChat(
      PermissionsDeniedFragment instance, Provider<SalesforceChat> salesforceChatProvider) {
    instance.salesforceChat = salesforceChatProvider.get();
  }
}

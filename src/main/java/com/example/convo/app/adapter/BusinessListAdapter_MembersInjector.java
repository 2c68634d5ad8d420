/*
 * Sets BusinessListAdapter's vrsPreference field from a Provider. injectMembers asks the provider
 * for a value on each call. The static injectVrsPreference writes the field directly, so that
 * field must stay non-private.
 */
package com.example.convo.app.adapter;

import com.example.convo.app.VrsPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BusinessListAdapter_MembersInjector implements MembersInjector<BusinessListAdapter> {
  private final Provider<VrsPreference> vrsPreferenceProvider;

  public BusinessListAdapter_MembersInjector(Provider<VrsPreference> vrsPreferenceProvider) {
    this.vrsPreferenceProvider = vrsPreferenceProvider;
  }

  public static MembersInjector<BusinessListAdapter> create(
      Provider<VrsPreference> vrsPreferenceProvider) {
    return new BusinessListAdapter_MembersInjector(vrsPreferenceProvider);
  }

  @Override
  public void injectMembers(BusinessListAdapter instance) {
    injectVrsPreference(instance, vrsPreferenceProvider.get());
  }

  public static void injectVrsPreference(BusinessListAdapter instance,
      VrsPreference vrsPreference) {
    instance.vrsPreference = vrsPreference;
  }
}

/*
 * Dagger member injector that fills DialFragment's package-private vrsPreference field.
 * injectMembers takes a value from the provider at call time and assigns it through the static
 * injectVrsPreference, which a component can also call directly. The value is stored without
 * checks.
 */
package com.example.convo.app.fragment;

import com.example.convo.app.VrsPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class DialFragment_MembersInjector implements MembersInjector<DialFragment> {
  private final Provider<VrsPreference> vrsPreferenceProvider;

  public DialFragment_MembersInjector(Provider<VrsPreference> vrsPreferenceProvider) {
    this.vrsPreferenceProvider = vrsPreferenceProvider;
  }

  public static MembersInjector<DialFragment> create(Provider<VrsPreference> vrsPreferenceProvider) {
    return new DialFragment_MembersInjector(vrsPreferenceProvider);
  }

  @Override
  public void injectMembers(DialFragment instance) {
    injectVrsPreference(instance, vrsPreferenceProvider.get());
  }

  public static void injectVrsPreference(DialFragment instance, VrsPreference vrsPreference) {
    instance.vrsPreference = vrsPreference;
  }
}

/*
 * Sets the VrsPreference field of a DeafListAdapter. injectMembers asks the provider for a value
 * each time it runs and passes it to the static setter, which other code can also call directly
 * with a value it already holds.
 */
package com.example.convo.app.adapter;

import com.example.convo.app.VrsPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeafListAdapter_MembersInjector implements MembersInjector<DeafListAdapter> {
  /**
   * A provider is kept rather than a value, so each injection uses whatever the provider yields at
   * that moment.
   */
  private final Provider<VrsPreference> vrsPreferenceProvider;

  public DeafListAdapter_MembersInjector(Provider<VrsPreference> vrsPreferenceProvider) {
    this.vrsPreferenceProvider = vrsPreferenceProvider;
  }

  public static MembersInjector<DeafListAdapter> create(
      Provider<VrsPreference> vrsPreferenceProvider) {
    return new DeafListAdapter_MembersInjector(vrsPreferenceProvider);
  }

  @Override
  public void injectMembers(DeafListAdapter instance) {
    injectVrsPreference(instance, vrsPreferenceProvider.get());
  }

  /**
   * Writes the package-private field directly, which works only because this class shares the
   * adapter's package.
   */
  public static void injectVrsPreference(DeafListAdapter instance, VrsPreference vrsPreference) {
    instance.vrsPreference = vrsPreference;
  }
}

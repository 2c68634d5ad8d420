/*
 * Dagger members injector for CnvSipClientConfig. It holds one String provider, and on
 * injectMembers it fetches a value and writes it straight into the package-visible sipHost field.
 */
package com.example.convo.app.sip;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CnvSipClientConfig_MembersInjector implements MembersInjector<CnvSipClientConfig> {
  private final Provider<String> sipHostProvider;

  public CnvSipClientConfig_MembersInjector(Provider<String> sipHostProvider) {
    this.sipHostProvider = sipHostProvider;
  }

  public static MembersInjector<CnvSipClientConfig> create(Provider<String> sipHostProvider) {
    return new CnvSipClientConfig_MembersInjector(sipHostProvider);
  }

  @Override
  public void injectMembers(CnvSipClientConfig instance) {
    injectSipHost(instance, sipHostProvider.get());
  }

  /**
   * A bare field write with no null check; it can set sipHost without going through a provider.
   */
  public static void injectSipHost(CnvSipClientConfig instance, String sipHost) {
    instance.sipHost = sipHost;
  }
}

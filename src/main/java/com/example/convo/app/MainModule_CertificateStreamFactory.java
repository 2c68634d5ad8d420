/*
 * Adapts MainModule.certificateStream to a Provider: get() resolves the application and passes it
 * to the static method, which calls the module and rejects a null result.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.InputStream;

import javax.inject.Provider;

/**
 * Supplies a new stream over the bundled server certificate on every get(). Whoever reads it
 * closes it.
 */
public final class MainModule_CertificateStreamFactory implements Factory<InputStream> {
  private final MainModule module;

  /**
   * Asked again on every get(), so the application is never held by this class.
   */
  private final Provider<ConvoApplication> applicationProvider;

  public MainModule_CertificateStreamFactory(MainModule module, Provider<ConvoApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public InputStream get() {
    // Each call opens the raw resource again, so two injections never share a read position.
    return certificateStream(module, applicationProvider.get());
  }

  public static MainModule_CertificateStreamFactory create(MainModule module, Provider<ConvoApplication> applicationProvider) {
    return new MainModule_CertificateStreamFactory(module, applicationProvider);
  }

  /**
   * A null from the module throws NullPointerException here.
   */
  public static InputStream certificateStream(MainModule instance, ConvoApplication application) {
    return Preconditions.checkNotNull(
        instance.certificateStream(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

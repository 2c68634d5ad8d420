/*
 * Yields an SSLSocketFactory that MainModule builds from an InputStream returned by its provider.
 * Each get call obtains a stream from the provider and asks the module again, and nothing is
 * cached here.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.InputStream;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class MainModule_ProvidesFactoryFactory implements Factory<SSLSocketFactory> {
  private final MainModule module;

  /**
   * Because this is a Provider, the stream is requested only when get runs, not when the factory
   * is built.
   */
  private final Provider<InputStream> resourceStreamProvider;

  public MainModule_ProvidesFactoryFactory(
      MainModule module, Provider<InputStream> resourceStreamProvider) {
    this.module = module;
    this.resourceStreamProvider = resourceStreamProvider;
  }

  @Override
  public SSLSocketFactory get() {
    return providesFactory(module, resourceStreamProvider.get());
  }

  public static MainModule_ProvidesFactoryFactory create(
      MainModule module, Provider<InputStream> resourceStreamProvider) {
    return new MainModule_ProvidesFactoryFactory(module, resourceStreamProvider);
  }

  /**
   * If the module returns a null socket factory, this throws NullPointerException with the message
   * below.
   */
  public static SSLSocketFactory providesFactory(MainModule instance, InputStream resourceStream) {
    return Preconditions.checkNotNull(
        instance.providesFactory(resourceStream),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

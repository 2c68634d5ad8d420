/*
 * Adapts MainModule.provideDatabaseHelper to a Provider: get() resolves the application and
 * delegates, and a null result is rejected.
 */
package com.example.convo.app;

import com.example.convo.app.domain.ConvoApiV1DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the database helper. The module keeps one helper, so every DAO shares it.
 */
public final class MainModule_ProvideDatabaseHelperFactory implements Factory<ConvoApiV1DatabaseHelper> {
  private final MainModule module;

  /**
   * Resolved on every get(), although the module uses the application only on the first call, the
   * one that creates the helper.
   */
  private final Provider<ConvoApplication> applicationProvider;

  public MainModule_ProvideDatabaseHelperFactory(MainModule module, Provider<ConvoApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConvoApiV1DatabaseHelper get() {
    // Repeated calls are fine: the module's synchronized method returns its stored helper rather
    // than opening a new one.
    return provideDatabaseHelper(module, applicationProvider.get());
  }

  public static MainModule_ProvideDatabaseHelperFactory create(MainModule module, Provider<ConvoApplication> applicationProvider) {
    return new MainModule_ProvideDatabaseHelperFactory(module, applicationProvider);
  }

  /**
   * A null from the module throws NullPointerException here.
   */
  public static ConvoApiV1DatabaseHelper provideDatabaseHelper(MainModule instance, ConvoApplication application) {
    return Preconditions.checkNotNull(
        instance.provideDatabaseHelper(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

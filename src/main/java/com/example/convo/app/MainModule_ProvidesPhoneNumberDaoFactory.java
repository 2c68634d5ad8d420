/*
 * Provides an ORMLite Dao for PhoneNumber records with Long keys by handing the database helper to
 * MainModule. On each get call the helper is resolved through its provider, the module is called
 * and a null result is rejected.
 */
package com.example.convo.app;

import com.example.convo.app.domain.ConvoApiV1DatabaseHelper;
import com.example.convo.app.domain.PhoneNumber;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesPhoneNumberDaoFactory
    implements Factory<Dao<PhoneNumber, Long>> {
  private final MainModule module;

  private final Provider<ConvoApiV1DatabaseHelper> helperProvider;

  public MainModule_ProvidesPhoneNumberDaoFactory(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public Dao<PhoneNumber, Long> get() {
    return providesPhoneNumberDao(module, helperProvider.get());
  }

  public static MainModule_ProvidesPhoneNumberDaoFactory create(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    return new MainModule_ProvidesPhoneNumberDaoFactory(module, helperProvider);
  }

  /**
   * Callers may use this static method with a helper they already hold, bypassing the provider.
   * Null results still throw NullPointerException.
   */
  public static Dao<PhoneNumber, Long> providesPhoneNumberDao(
      MainModule instance, ConvoApiV1DatabaseHelper helper) {
    return Preconditions.checkNotNull(
        instance.providesPhoneNumberDao(helper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

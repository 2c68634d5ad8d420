/*
 * Hands out an ORMLite Dao for Contact rows keyed by Long, obtained by passing the database helper
 * to MainModule. Each get call first resolves the helper from its provider, then calls the module,
 * then checks the result for null.
 */
package com.example.convo.app;

import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.ConvoApiV1DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesContactsDaoFactory
    implements Factory<Dao<Contact, Long>> {
  private final MainModule module;

  private final Provider<ConvoApiV1DatabaseHelper> helperProvider;

  public MainModule_ProvidesContactsDaoFactory(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public Dao<Contact, Long> get() {
    return providesContactsDao(module, helperProvider.get());
  }

  /**
   * Gives the same result as calling the constructor, taking the same module and helper provider
   * through a static entry point.
   */
  public static MainModule_ProvidesContactsDaoFactory create(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    return new MainModule_ProvidesContactsDaoFactory(module, helperProvider);
  }

  public static Dao<Contact, Long> providesContactsDao(
      MainModule instance, ConvoApiV1DatabaseHelper helper) {
    return Preconditions.checkNotNull(
        instance.providesContactsDao(helper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

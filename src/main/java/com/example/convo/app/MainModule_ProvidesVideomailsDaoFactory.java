/*
 * Supplies the ORMLite Dao for VideoMail rows keyed by Long. It passes the
 * ConvoApiV1DatabaseHelper from helperProvider into MainModule.providesVideomailsDao and refuses a
 * null return. Each get() asks the helper provider again, so whether one helper is shared depends
 * on that provider's scoping.
 */
package com.example.convo.app;

import com.example.convo.app.domain.ConvoApiV1DatabaseHelper;
import com.example.convo.app.domain.VideoMail;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesVideomailsDaoFactory implements Factory<Dao<VideoMail, Long>> {
  private final MainModule module;

  private final Provider<ConvoApiV1DatabaseHelper> helperProvider;

  public MainModule_ProvidesVideomailsDaoFactory(MainModule module,
      Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public Dao<VideoMail, Long> get() {
    // The helper is obtained before the module runs, so an exception from helperProvider stops the
    // call before any Dao is built.
    return providesVideomailsDao(module, helperProvider.get());
  }

  public static MainModule_ProvidesVideomailsDaoFactory create(MainModule module,
      Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    return new MainModule_ProvidesVideomailsDaoFactory(module, helperProvider);
  }

  /**
   * Static path with the same null check as get(), callable without a factory.
   */
  public static Dao<VideoMail, Long> providesVideomailsDao(MainModule instance,
      ConvoApiV1DatabaseHelper helper) {
    return Preconditions.checkNotNull(
        instance.providesVideomailsDao(helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the ORMLite Dao for VideoMailSeen rows keyed by Long. It hands the
 * ConvoApiV1DatabaseHelper from helperProvider to MainModule.providesVideomailSeenDao and rejects
 * a null Dao. The helper is fetched again on each get(), so reuse of one database helper depends
 * on that provider's scope.
 */
package com.example.convo.app;

import com.example.convo.app.domain.ConvoApiV1DatabaseHelper;
import com.example.convo.app.domain.VideoMailSeen;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesVideomailSeenDaoFactory implements Factory<Dao<VideoMailSeen, Long>> {
  private final MainModule module;

  private final Provider<ConvoApiV1DatabaseHelper> helperProvider;

  public MainModule_ProvidesVideomailSeenDaoFactory(MainModule module,
      Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public Dao<VideoMailSeen, Long> get() {
    // Resolving the helper comes first; a failure there means the module is never asked for a Dao.
    return providesVideomailSeenDao(module, helperProvider.get());
  }

  public static MainModule_ProvidesVideomailSeenDaoFactory create(MainModule module,
      Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    return new MainModule_ProvidesVideomailSeenDaoFactory(module, helperProvider);
  }

  /**
   * Usable without a factory instance; a null Dao from the module throws with the message below.
   */
  public static Dao<VideoMailSeen, Long> providesVideomailSeenDao(MainModule instance,
      ConvoApiV1DatabaseHelper helper) {
    return Preconditions.checkNotNull(
        instance.providesVideomailSeenDao(helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}

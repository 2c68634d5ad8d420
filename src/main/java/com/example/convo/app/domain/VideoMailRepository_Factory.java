/*
 * Builds VideoMailRepository objects for Dagger from four providers: a VideoMail DAO keyed by
 * Long, a RestApi, and two Schedulers. get() draws a fresh value from each provider on every call,
 * create only wraps providers, and newInstance skips providers and takes the four values directly.
 */
package com.example.convo.app.domain;

import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class VideoMailRepository_Factory implements Factory<VideoMailRepository> {
  private final Provider<Dao<VideoMail, Long>> daoProvider;

  private final Provider<RestApi> restApiProvider;

  private final Provider<Scheduler> ioThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  /**
   * Only stores the providers. None of them is called until get() runs.
   */
  public VideoMailRepository_Factory(Provider<Dao<VideoMail, Long>> daoProvider,
      Provider<RestApi> restApiProvider, Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    this.daoProvider = daoProvider;
    this.restApiProvider = restApiProvider;
    this.ioThreadProvider = ioThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public VideoMailRepository get() {
    // Arguments follow the constructor's order: DAO, rest API, IO scheduler, UI scheduler. The two
    // Scheduler providers share a type, so swapping them would still compile.
    return new VideoMailRepository(daoProvider.get(), restApiProvider.get(), ioThreadProvider.get(), uiThreadProvider.get());
  }

  public static VideoMailRepository_Factory create(Provider<Dao<VideoMail, Long>> daoProvider,
      Provider<RestApi> restApiProvider, Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    return new VideoMailRepository_Factory(daoProvider, restApiProvider, ioThreadProvider, uiThreadProvider);
  }

  public static VideoMailRepository newInstance(Dao<VideoMail, Long> dao, RestApi restApi,
      Scheduler ioThread, Scheduler uiThread) {
    return new VideoMailRepository(dao, restApi, ioThread, uiThread);
  }
}

/*
 * Builds DeafBusinessRepository instances for Dagger from four providers, which supply the DAO,
 * the REST client and the two schedulers.
 */
package com.example.convo.app.domain;

import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class DeafBusinessRepository_Factory implements Factory<DeafBusinessRepository> {
  private final Provider<Dao<DeafBusiness, Long>> daoProvider;

  private final Provider<RestApi> restApiProvider;

  private final Provider<Scheduler> ioThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  public DeafBusinessRepository_Factory(Provider<Dao<DeafBusiness, Long>> daoProvider,
      Provider<RestApi> restApiProvider, Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    this.daoProvider = daoProvider;
    this.restApiProvider = restApiProvider;
    this.ioThreadProvider = ioThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  /**
   * Asks each provider for a fresh value on every call and builds a new repository from them in
   * constructor order: DAO, REST client, IO scheduler, UI scheduler.
   */
  @Override
  public DeafBusinessRepository get() {
    return newInstance(daoProvider.get(), restApiProvider.get(), ioThreadProvider.get(), uiThreadProvider.get());
  }

  public static DeafBusinessRepository_Factory create(
      Provider<Dao<DeafBusiness, Long>> daoProvider, Provider<RestApi> restApiProvider,
      Provider<Scheduler> ioThreadProvider, Provider<Scheduler> uiThreadProvider) {
    return new DeafBusinessRepository_Factory(daoProvider, restApiProvider, ioThreadProvider, uiThreadProvider);
  }

  /**
   * Builds directly from ready values, so get() and any other caller share one construction path.
   */
  public static DeafBusinessRepository newInstance(Dao<DeafBusiness, Long> dao, RestApi restApi,
      Scheduler ioThread, Scheduler uiThread) {
    return new DeafBusinessRepository(dao, restApi, ioThread, uiThread);
  }
}

/*
 * Builds BusinessRepository instances for Dagger from four providers. get() asks each provider for
 * a value on every call, so sharing depends on how those providers are scoped.
 */
package com.example.convo.app.domain;

import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class BusinessRepository_Factory implements Factory<BusinessRepository> {
  private final Provider<Dao<Business, Long>> daoProvider;

  private final Provider<RestApi> restApiProvider;

  private final Provider<Scheduler> ioThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  public BusinessRepository_Factory(Provider<Dao<Business, Long>> daoProvider,
      Provider<RestApi> restApiProvider, Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    this.daoProvider = daoProvider;
    this.restApiProvider = restApiProvider;
    this.ioThreadProvider = ioThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public BusinessRepository get() {
    return newInstance(daoProvider.get(), restApiProvider.get(), ioThreadProvider.get(), uiThreadProvider.get());
  }

  /**
   * Wraps the four providers without calling any of them.
   */
  public static BusinessRepository_Factory create(Provider<Dao<Business, Long>> daoProvider,
      Provider<RestApi> restApiProvider, Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    return new BusinessRepository_Factory(daoProvider, restApiProvider, ioThreadProvider, uiThreadProvider);
  }

  /**
   * Builds a repository directly from ready values, without going through providers.
   */
  public static BusinessRepository newInstance(Dao<Business, Long> dao, RestApi restApi,
      Scheduler ioThread, Scheduler uiThread) {
    return new BusinessRepository(dao, restApi, ioThread, uiThread);
  }
}

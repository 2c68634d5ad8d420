/*
 * Dagger factory that builds CallRepository from four providers. It works either as an injectable
 * Factory or through the static newInstance with values already resolved.
 */
package com.example.convo.app.domain;

import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class CallRepository_Factory implements Factory<CallRepository> {
  private final Provider<Dao<Call, Long>> daoProvider;

  private final Provider<RestApi> restApiProvider;

  private final Provider<Scheduler> ioThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  public CallRepository_Factory(
      Provider<Dao<Call, Long>> daoProvider,
      Provider<RestApi> restApiProvider,
      Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    this.daoProvider = daoProvider;
    this.restApiProvider = restApiProvider;
    this.ioThreadProvider = ioThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public CallRepository get() {
    // Each get() builds a new instance, pulling one value from each provider. The io and ui
    // providers both yield Scheduler, so their order here must match the constructor's, or the two
    // schedulers would swap without a compile error.
    return new CallRepository(
        daoProvider.get(),
        restApiProvider.get(),
        ioThreadProvider.get(),
        uiThreadProvider.get());
  }

  public static CallRepository_Factory create(Provider<Dao<Call, Long>> daoProvider,
      Provider<RestApi> restApiProvider, Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    return new CallRepository_Factory(daoProvider, restApiProvider, ioThreadProvider,
        uiThreadProvider);
  }

  /**
   * Bypasses the providers for callers that already hold the dependencies.
   */
  public static CallRepository newInstance(Dao<Call, Long> dao, RestApi restApi,
      Scheduler ioScheduler, Scheduler uiThread) {
    return new CallRepository(dao, restApi, ioScheduler, uiThread);
  }
}

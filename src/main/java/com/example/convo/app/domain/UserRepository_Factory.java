/*
 * Dagger factory for UserRepository. It passes the DAO, the REST API and three schedulers to the
 * constructor, then sets the field-injected phoneNumberRepository through
 * UserRepository_MembersInjector. Each call to get asks every provider for a value and builds a
 * new instance.
 */
package com.example.convo.app.domain;

import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<Dao<User, Long>> daoProvider;

  private final Provider<RestApi> restApiProvider;

  private final Provider<Scheduler> ioThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> backgroundThreadProvider;

  /**
   * Supplies the one dependency that is injected into a field after construction, separate from
   * the five constructor arguments.
   */
  private final Provider<PhoneNumberRepository> phoneNumberRepositoryProvider;

  public UserRepository_Factory(Provider<Dao<User, Long>> daoProvider,
      Provider<RestApi> restApiProvider, Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider, Provider<Scheduler> backgroundThreadProvider,
      Provider<PhoneNumberRepository> phoneNumberRepositoryProvider) {
    this.daoProvider = daoProvider;
    this.restApiProvider = restApiProvider;
    this.ioThreadProvider = ioThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.backgroundThreadProvider = backgroundThreadProvider;
    this.phoneNumberRepositoryProvider = phoneNumberRepositoryProvider;
  }

  @Override
  public UserRepository get() {
    // The instance must exist before its field can be injected, so construction comes first and
    // member injection second.
    UserRepository instance = newInstance(daoProvider.get(), restApiProvider.get(), ioThreadProvider.get(), uiThreadProvider.get(), backgroundThreadProvider.get());
    UserRepository_MembersInjector.injectPhoneNumberRepository(instance, phoneNumberRepositoryProvider.get());
    return instance;
  }

  /**
   * Only stores the six providers; none of them is called until get runs.
   */
  public static UserRepository_Factory create(Provider<Dao<User, Long>> daoProvider,
      Provider<RestApi> restApiProvider, Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider, Provider<Scheduler> backgroundThreadProvider,
      Provider<PhoneNumberRepository> phoneNumberRepositoryProvider) {
    return new UserRepository_Factory(daoProvider, restApiProvider, ioThreadProvider, uiThreadProvider, backgroundThreadProvider, phoneNumberRepositoryProvider);
  }

  /**
   * Builds the repository without field injection, so phoneNumberRepository is null on the
   * returned instance until it is injected.
   */
  public static UserRepository newInstance(Dao<User, Long> dao, RestApi restApi,
      Scheduler ioThread, Scheduler uiThread, Scheduler backgroundThread) {
    return new UserRepository(dao, restApi, ioThread, uiThread, backgroundThread);
  }
}

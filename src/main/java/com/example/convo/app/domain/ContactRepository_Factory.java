/*
 * Dagger factory for ContactRepository. On each get() it resolves five providers, including a
 * background scheduler, and passes them to the constructor in declaration order.
 */
package com.example.convo.app.domain;

import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ContactRepository_Factory implements Factory<ContactRepository> {
  private final Provider<Dao<Contact, Long>> daoProvider;

  private final Provider<RestApi> restApiProvider;

  private final Provider<Scheduler> backgroundProvider;

  private final Provider<Scheduler> ioThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  public ContactRepository_Factory(
      Provider<Dao<Contact, Long>> daoProvider,
      Provider<RestApi> restApiProvider,
      Provider<Scheduler> backgroundProvider,
      Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    this.daoProvider = daoProvider;
    this.restApiProvider = restApiProvider;
    this.backgroundProvider = backgroundProvider;
    this.ioThreadProvider = ioThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public ContactRepository get() {
    // Three of these arguments (background, io and ui) share the Scheduler type, so only their
    // position tells them apart. Reordering these calls would still compile and would hand the
    // repository the wrong threads.
    return new ContactRepository(
        daoProvider.get(),
        restApiProvider.get(),
        backgroundProvider.get(),
        ioThreadProvider.get(),
        uiThreadProvider.get());
  }

  public static ContactRepository_Factory create(Provider<Dao<Contact, Long>> daoProvider,
      Provider<RestApi> restApiProvider, Provider<Scheduler> backgroundProvider,
      Provider<Scheduler> ioThreadProvider, Provider<Scheduler> uiThreadProvider) {
    // create stores the providers only; they are resolved in get().
    return new ContactRepository_Factory(daoProvider, restApiProvider, backgroundProvider,
        ioThreadProvider, uiThreadProvider);
  }

  /**
   * For callers that already hold the dependencies; uses the same argument order as the
   * constructor.
   */
  public static ContactRepository newInstance(Dao<Contact, Long> dao, RestApi restApi,
      Scheduler background, Scheduler ioThread, Scheduler uiThread) {
    return new ContactRepository(dao, restApi, background, ioThread, uiThread);
  }
}

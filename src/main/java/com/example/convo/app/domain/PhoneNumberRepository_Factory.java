/*
 * Dagger factory that builds PhoneNumberRepository objects from four providers: a DAO for
 * PhoneNumber rows keyed by Long, and three Scheduler providers. The static create method wraps
 * the providers. Each get call reads a value from every provider and passes them to newInstance,
 * which calls the repository constructor. The factory keeps no instance, so whether repositories
 * are shared depends on how the providers and the component are scoped.
 */
package com.example.convo.app.domain;

import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PhoneNumberRepository_Factory implements Factory<PhoneNumberRepository> {
  private final Provider<Dao<PhoneNumber, Long>> daoProvider;

  private final Provider<Scheduler> ioThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> backgroundThreadProvider;

  public PhoneNumberRepository_Factory(Provider<Dao<PhoneNumber, Long>> daoProvider,
      Provider<Scheduler> ioThreadProvider, Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> backgroundThreadProvider) {
    this.daoProvider = daoProvider;
    this.ioThreadProvider = ioThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.backgroundThreadProvider = backgroundThreadProvider;
  }

  @Override
  public PhoneNumberRepository get() {
    // The argument order must follow the constructor: dao, IO, UI, then background. The three
    // Scheduler providers share a type, so swapping two of them would still compile.
    return newInstance(daoProvider.get(), ioThreadProvider.get(), uiThreadProvider.get(), backgroundThreadProvider.get());
  }

  public static PhoneNumberRepository_Factory create(Provider<Dao<PhoneNumber, Long>> daoProvider,
      Provider<Scheduler> ioThreadProvider, Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> backgroundThreadProvider) {
    return new PhoneNumberRepository_Factory(daoProvider, ioThreadProvider, uiThreadProvider, backgroundThreadProvider);
  }

  public static PhoneNumberRepository newInstance(Dao<PhoneNumber, Long> dao, Scheduler ioThread,
      Scheduler uiThread, Scheduler backgroundThread) {
    return new PhoneNumberRepository(dao, ioThread, uiThread, backgroundThread);
  }
}

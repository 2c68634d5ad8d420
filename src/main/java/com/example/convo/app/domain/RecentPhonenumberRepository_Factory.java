/*
 * Dagger factory for RecentPhonenumberRepository that holds providers for the DAO and for the IO
 * and UI schedulers. Each get reads all three providers and passes them to newInstance, which
 * calls the @Inject constructor. create is the static entry that wraps the providers. No instance
 * is cached here, so every get builds a new repository.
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
public final class RecentPhonenumberRepository_Factory implements Factory<RecentPhonenumberRepository> {
  private final Provider<Dao<RecentPhonenumber, Long>> daoProvider;

  private final Provider<Scheduler> ioThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  public RecentPhonenumberRepository_Factory(Provider<Dao<RecentPhonenumber, Long>> daoProvider,
      Provider<Scheduler> ioThreadProvider, Provider<Scheduler> uiThreadProvider) {
    this.daoProvider = daoProvider;
    this.ioThreadProvider = ioThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public RecentPhonenumberRepository get() {
    // The order is dao, IO, UI. Swapping the two Scheduler providers would compile but run
    // database work on the UI scheduler.
    return newInstance(daoProvider.get(), ioThreadProvider.get(), uiThreadProvider.get());
  }

  public static RecentPhonenumberRepository_Factory create(
      Provider<Dao<RecentPhonenumber, Long>> daoProvider, Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    return new RecentPhonenumberRepository_Factory(daoProvider, ioThreadProvider, uiThreadProvider);
  }

  public static RecentPhonenumberRepository newInstance(Dao<RecentPhonenumber, Long> dao,
      Scheduler ioThread, Scheduler uiThread) {
    return new RecentPhonenumberRepository(dao, ioThread, uiThread);
  }
}

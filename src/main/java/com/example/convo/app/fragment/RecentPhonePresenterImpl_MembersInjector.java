/*
 * Supplies a RecentPhonePresenterImpl with its repository after construction. create wraps a
 * Provider. Each injectMembers call asks that provider for a RecentPhonenumberRepository and hands
 * it to injectRepository, which writes it straight into the presenter's repository field.
 */
package com.example.convo.app.fragment;

import com.example.convo.app.domain.RecentPhonenumberRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecentPhonePresenterImpl_MembersInjector implements MembersInjector<RecentPhonePresenterImpl> {
  private final Provider<RecentPhonenumberRepository> repositoryProvider;

  public RecentPhonePresenterImpl_MembersInjector(
      Provider<RecentPhonenumberRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<RecentPhonePresenterImpl> create(
      Provider<RecentPhonenumberRepository> repositoryProvider) {
    return new RecentPhonePresenterImpl_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(RecentPhonePresenterImpl instance) {
    // A fresh get() happens on every call, so whether presenters share one repository depends on
    // how the provider is scoped.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(RecentPhonePresenterImpl instance,
      RecentPhonenumberRepository repository) {
    // The field is assigned directly, so it must be visible within this package; no other
    // presenter state is touched.
    instance.repository = repository;
  }
}

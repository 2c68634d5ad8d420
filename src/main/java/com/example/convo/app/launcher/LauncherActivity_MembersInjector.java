/*
 * Sets up Dagger field injection for LauncherActivity. create wraps the UserRepository provider.
 * Each injectMembers call takes one repository from that provider and stores it through
 * injectRepository, which a caller holding a ready repository can also call on its own.
 */
package com.example.convo.app.launcher;

import com.example.convo.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes LauncherActivity.repository directly, so that field must stay non-private.
 */
public final class LauncherActivity_MembersInjector implements MembersInjector<LauncherActivity> {
  private final Provider<UserRepository> repositoryProvider;

  public LauncherActivity_MembersInjector(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<LauncherActivity> create(
      Provider<UserRepository> repositoryProvider) {
    return new LauncherActivity_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(LauncherActivity instance) {
    // The provider is asked again on every injection. Whether that yields a new repository or a
    // shared one depends on how the provider is scoped.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(LauncherActivity instance, UserRepository repository) {
    instance.repository = repository;
  }
}

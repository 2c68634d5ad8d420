/*
 * Sets the field-injected member repository of a MembershipRepository, taking the value either
 * from a stored provider or directly from the caller.
 */
package com.example.convo.app.domain;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MembershipRepository_MembersInjector implements MembersInjector<MembershipRepository> {
  private final Provider<CurrentCommunityMemberRepository> currentCommunityMemberRepositoryProvider;

  public MembershipRepository_MembersInjector(
      Provider<CurrentCommunityMemberRepository> currentCommunityMemberRepositoryProvider) {
    this.currentCommunityMemberRepositoryProvider = currentCommunityMemberRepositoryProvider;
  }

  public static MembersInjector<MembershipRepository> create(
      Provider<CurrentCommunityMemberRepository> currentCommunityMemberRepositoryProvider) {
    return new MembershipRepository_MembersInjector(currentCommunityMemberRepositoryProvider);
  }

  /**
   * Asks the provider for a value each time an instance is injected.
   */
  @Override
  public void injectMembers(MembershipRepository instance) {
    injectCurrentCommunityMemberRepository(instance, currentCommunityMemberRepositoryProvider.get());
  }

  /**
   * Static so the factory can inject a value it already holds; it writes the package-private field
   * directly, which needs this class to share the repository's package.
   */
  public static void injectCurrentCommunityMemberRepository(MembershipRepository instance,
      CurrentCommunityMemberRepository currentCommunityMemberRepository) {
    instance.currentCommunityMemberRepository = currentCommunityMemberRepository;
  }
}

/*
 * Dagger members injector for CallListAdapter. It holds one Provider per repository, and
 * injectMembers takes a value from each provider and assigns it through the matching static inject
 * method. create is the factory that the generated component calls, and injection has to finish
 * before the adapter binds its first row.
 */
package com.example.convo.app.adapter;

import com.example.convo.app.domain.BusinessRepository;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.CurrentCommunityMemberRepository;
import com.example.convo.app.domain.DeafBusinessRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes CallListAdapter's four repository fields directly, so they must stay non-private. The
 * static methods are also used for HistoryListAdapter and MissedCallListAdapter.
 */
public final class CallListAdapter_MembersInjector implements MembersInjector<CallListAdapter> {
  /**
   * get() is called on every injectMembers, so whether adapters share one repository instance
   * depends on the scope of the binding, not on this class.
   */
  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<BusinessRepository> businessRepositoryProvider;

  private final Provider<DeafBusinessRepository> deafBusinessRepositoryProvider;

  private final Provider<CurrentCommunityMemberRepository>
      currentCommunityMemberRepositoryProvider;

  public CallListAdapter_MembersInjector(
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<BusinessRepository> businessRepositoryProvider,
      Provider<DeafBusinessRepository> deafBusinessRepositoryProvider,
      Provider<CurrentCommunityMemberRepository> currentCommunityMemberRepositoryProvider) {
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.businessRepositoryProvider = businessRepositoryProvider;
    this.deafBusinessRepositoryProvider = deafBusinessRepositoryProvider;
    this.currentCommunityMemberRepositoryProvider = currentCommunityMemberRepositoryProvider;
  }

  /**
   * Only wraps the constructor. It creates no repositories, since they are fetched later, in
   * injectMembers.
   */
  public static MembersInjector<CallListAdapter> create(
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<BusinessRepository> businessRepositoryProvider,
      Provider<DeafBusinessRepository> deafBusinessRepositoryProvider,
      Provider<CurrentCommunityMemberRepository> currentCommunityMemberRepositoryProvider) {
    return new CallListAdapter_MembersInjector(contactRepositoryProvider, businessRepositoryProvider, deafBusinessRepositoryProvider, currentCommunityMemberRepositoryProvider);
  }

  /**
   * Each provider's get() runs right before its assignment, so if one throws, the earlier fields
   * are already set and the later ones stay null.
   */
  @Override
  public void injectMembers(CallListAdapter instance) {
    injectContactRepository(instance, contactRepositoryProvider.get());
    injectBusinessRepository(instance, businessRepositoryProvider.get());
    injectDeafBusinessRepository(instance, deafBusinessRepositoryProvider.get());
    injectCurrentCommunityMemberRepository(instance, currentCommunityMemberRepositoryProvider.get());
  }

  /**
   * Assigns with no null check, so passing null leaves the adapter's name lookups to fail when
   * rows are bound.
   */
  public static void injectContactRepository(CallListAdapter instance,
      ContactRepository contactRepository) {
    instance.contactRepository = contactRepository;
  }

  public static void injectBusinessRepository(CallListAdapter instance,
      BusinessRepository businessRepository) {
    instance.businessRepository = businessRepository;
  }

  public static void injectDeafBusinessRepository(CallListAdapter instance,
      DeafBusinessRepository deafBusinessRepository) {
    instance.deafBusinessRepository = deafBusinessRepository;
  }

  public static void injectCurrentCommunityMemberRepository(CallListAdapter instance,
      CurrentCommunityMemberRepository currentCommunityMemberRepository) {
    instance.currentCommunityMemberRepository = currentCommunityMemberRepository;
  }
}

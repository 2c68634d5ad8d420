/*
 * Supplies MissedCallListAdapter with the four repositories declared on CallListAdapter. Each
 * repository has its own provider. On each injectMembers call, every provider is asked for one
 * value, which is handed to the matching static setter of CallListAdapter_MembersInjector. This
 * class therefore sets no field itself and needs the same four providers as the parent's injector.
 */
package com.example.convo.app.adapter;

import com.example.convo.app.domain.BusinessRepository;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.CurrentCommunityMemberRepository;
import com.example.convo.app.domain.DeafBusinessRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MissedCallListAdapter_MembersInjector implements MembersInjector<MissedCallListAdapter> {
  /**
   * The providers are stored as given, and a value is taken from each one only when injectMembers
   * runs.
   */
  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<BusinessRepository> businessRepositoryProvider;

  private final Provider<DeafBusinessRepository> deafBusinessRepositoryProvider;

  private final Provider<CurrentCommunityMemberRepository>
      currentCommunityMemberRepositoryProvider;

  public MissedCallListAdapter_MembersInjector(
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
   * Equivalent to calling the constructor; the argument order must match the four fields above.
   */
  public static MembersInjector<MissedCallListAdapter> create(
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<BusinessRepository> businessRepositoryProvider,
      Provider<DeafBusinessRepository> deafBusinessRepositoryProvider,
      Provider<CurrentCommunityMemberRepository> currentCommunityMemberRepositoryProvider) {
    return new MissedCallListAdapter_MembersInjector(contactRepositoryProvider, businessRepositoryProvider, deafBusinessRepositoryProvider, currentCommunityMemberRepositoryProvider);
  }

  @Override
  public void injectMembers(MissedCallListAdapter instance) {
    // Order of setting: contact, business, deaf business, then current community member
    // repository; a provider that throws stops the remaining setters.
    CallListAdapter_MembersInjector.injectContactRepository(instance, contactRepositoryProvider.get());
    CallListAdapter_MembersInjector.injectBusinessRepository(instance, businessRepositoryProvider.get());
    CallListAdapter_MembersInjector.injectDeafBusinessRepository(instance, deafBusinessRepositoryProvider.get());
    CallListAdapter_MembersInjector.injectCurrentCommunityMemberRepository(instance, currentCommunityMemberRepositoryProvider.get());
  }
}

/*
 * Fills the contact and seen-mail repository fields of a VideoMailListAdapter that already exists,
 * following Dagger's MembersInjector contract. Each injectMembers call asks both providers for a
 * value and passes each one to a static setter that assigns the field directly, so those adapter
 * fields must stay non-private and in this package.
 */
package com.example.convo.app.videomail;

import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.VideoMailSeenRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoMailListAdapter_MembersInjector implements MembersInjector<VideoMailListAdapter> {
  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<VideoMailSeenRepository> videoMailSeenRepositoryProvider;

  public VideoMailListAdapter_MembersInjector(Provider<ContactRepository> contactRepositoryProvider,
      Provider<VideoMailSeenRepository> videoMailSeenRepositoryProvider) {
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.videoMailSeenRepositoryProvider = videoMailSeenRepositoryProvider;
  }

  public static MembersInjector<VideoMailListAdapter> create(
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<VideoMailSeenRepository> videoMailSeenRepositoryProvider) {
    return new VideoMailListAdapter_MembersInjector(contactRepositoryProvider, videoMailSeenRepositoryProvider);
  }

  @Override
  public void injectMembers(VideoMailListAdapter instance) {
    // The providers are queried on every call, so whether adapters share one repository depends on
    // how each provider is scoped.
    injectContactRepository(instance, contactRepositoryProvider.get());
    injectVideoMailSeenRepository(instance, videoMailSeenRepositoryProvider.get());
  }

  /**
   * The static setters can be called without a Provider when a repository is already at hand.
   */
  public static void injectContactRepository(VideoMailListAdapter instance,
      ContactRepository contactRepository) {
    instance.contactRepository = contactRepository;
  }

  public static void injectVideoMailSeenRepository(VideoMailListAdapter instance,
      VideoMailSeenRepository videoMailSeenRepository) {
    instance.videoMailSeenRepository = videoMailSeenRepository;
  }
}

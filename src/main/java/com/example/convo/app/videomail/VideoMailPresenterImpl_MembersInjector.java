/*
 * Supplies the six dependencies of a VideoMailPresenterImpl after construction, following Dagger's
 * MembersInjector contract. The presenter's constructor triggers injection through the application
 * component. injectMembers then pulls one value from each provider and assigns it with a static
 * setter. The setters write the presenter's package-private fields directly, so those fields must
 * keep their visibility and package.
 */
package com.example.convo.app.videomail;

import com.example.convo.app.VrsPreference;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.domain.VideoMailRepository;
import com.example.convo.app.domain.VideoMailSeenRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class VideoMailPresenterImpl_MembersInjector implements MembersInjector<VideoMailPresenterImpl> {
  /**
   * Each provider is held rather than its value, so every injection calls get afresh.
   */
  private final Provider<EventBus> eventBusProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<VideoMailRepository> videoMailRepositoryProvider;

  private final Provider<VideoMailSeenRepository> videoMailSeenRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<VrsPreference> vrsPreferenceProvider;

  /**
   * The providers are stored as given, and none is queried until injectMembers runs.
   */
  public VideoMailPresenterImpl_MembersInjector(Provider<EventBus> eventBusProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<VideoMailRepository> videoMailRepositoryProvider,
      Provider<VideoMailSeenRepository> videoMailSeenRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<VrsPreference> vrsPreferenceProvider) {
    this.eventBusProvider = eventBusProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.videoMailRepositoryProvider = videoMailRepositoryProvider;
    this.videoMailSeenRepositoryProvider = videoMailSeenRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.vrsPreferenceProvider = vrsPreferenceProvider;
  }

  public static MembersInjector<VideoMailPresenterImpl> create(
      Provider<EventBus> eventBusProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<VideoMailRepository> videoMailRepositoryProvider,
      Provider<VideoMailSeenRepository> videoMailSeenRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<VrsPreference> vrsPreferenceProvider) {
    // Does the same as the constructor, exposed as a static factory that returns the interface
    // type.
    return new VideoMailPresenterImpl_MembersInjector(eventBusProvider, userRepositoryProvider, videoMailRepositoryProvider, videoMailSeenRepositoryProvider, contactRepositoryProvider, vrsPreferenceProvider);
  }

  @Override
  public void injectMembers(VideoMailPresenterImpl instance) {
    // All six assignments finish before the presenter's constructor resumes. The constructor
    // immediately uses the mail repository and the bus, and its callbacks read the other fields
    // later.
    injectEventBus(instance, eventBusProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectVideoMailRepository(instance, videoMailRepositoryProvider.get());
    injectVideoMailSeenRepository(instance, videoMailSeenRepositoryProvider.get());
    injectContactRepository(instance, contactRepositoryProvider.get());
    injectVrsPreference(instance, vrsPreferenceProvider.get());
  }

  /**
   * Each static setter assigns one field directly with no checks and can be called without a
   * provider.
   */
  public static void injectEventBus(VideoMailPresenterImpl instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectUserRepository(VideoMailPresenterImpl instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectVideoMailRepository(VideoMailPresenterImpl instance,
      VideoMailRepository videoMailRepository) {
    instance.videoMailRepository = videoMailRepository;
  }

  public static void injectVideoMailSeenRepository(VideoMailPresenterImpl instance,
      VideoMailSeenRepository videoMailSeenRepository) {
    instance.videoMailSeenRepository = videoMailSeenRepository;
  }

  public static void injectContactRepository(VideoMailPresenterImpl instance,
      ContactRepository contactRepository) {
    instance.contactRepository = contactRepository;
  }

  public static void injectVrsPreference(VideoMailPresenterImpl instance, VrsPreference vrsPreference) {
    instance.vrsPreference = vrsPreference;
  }
}

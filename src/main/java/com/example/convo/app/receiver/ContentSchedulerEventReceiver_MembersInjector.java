/*
 * Sets up Dagger field injection for ContentSchedulerEventReceiver. The injector holds one
 * Provider per injected field, set once through create or the constructor. Each injectMembers call
 * asks every Provider for an instance and writes it into the receiver through the matching static
 * inject method. The static methods need no injector object, so a caller with ready instances can
 * set the fields one by one.
 */
package com.example.convo.app.receiver;

import com.example.convo.app.domain.BusinessRepository;
import com.example.convo.app.domain.CallRepository;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.DeafBusinessRepository;
import com.example.convo.app.domain.RestApi;
import com.example.convo.app.domain.UserRepository;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Field injector for ContentSchedulerEventReceiver. It assigns the fields directly, so they must
 * stay non-private.
 */
public final class ContentSchedulerEventReceiver_MembersInjector implements MembersInjector<ContentSchedulerEventReceiver> {
  /**
   * Providers are stored rather than instances, so each injection asks again. Whether that yields
   * a new object or a shared one depends on how the Provider is scoped.
   */
  private final Provider<RestApi> restApiProvider;

  private final Provider<DeafBusinessRepository> deafBusinessRepositoryProvider;

  private final Provider<BusinessRepository> businessRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<CallRepository> callRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Scheduler> backgroundThreadProvider;

  /**
   * All parameters have distinct types, so passing them in the wrong order is rejected by the
   * compiler.
   */
  public ContentSchedulerEventReceiver_MembersInjector(Provider<RestApi> restApiProvider,
      Provider<DeafBusinessRepository> deafBusinessRepositoryProvider,
      Provider<BusinessRepository> businessRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<CallRepository> callRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<Scheduler> backgroundThreadProvider) {
    this.restApiProvider = restApiProvider;
    this.deafBusinessRepositoryProvider = deafBusinessRepositoryProvider;
    this.businessRepositoryProvider = businessRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.backgroundThreadProvider = backgroundThreadProvider;
  }

  /**
   * A static factory around the constructor, taking the same seven providers in the same order.
   */
  public static MembersInjector<ContentSchedulerEventReceiver> create(
      Provider<RestApi> restApiProvider,
      Provider<DeafBusinessRepository> deafBusinessRepositoryProvider,
      Provider<BusinessRepository> businessRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<CallRepository> callRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<Scheduler> backgroundThreadProvider) {
    return new ContentSchedulerEventReceiver_MembersInjector(restApiProvider, deafBusinessRepositoryProvider, businessRepositoryProvider, contactRepositoryProvider, callRepositoryProvider, userRepositoryProvider, backgroundThreadProvider);
  }

  @Override
  public void injectMembers(ContentSchedulerEventReceiver instance) {
    // Fields are written in declaration order, each get() running just before its assignment, so a
    // Provider that throws leaves the later fields unset.
    injectRestApi(instance, restApiProvider.get());
    injectDeafBusinessRepository(instance, deafBusinessRepositoryProvider.get());
    injectBusinessRepository(instance, businessRepositoryProvider.get());
    injectContactRepository(instance, contactRepositoryProvider.get());
    injectCallRepository(instance, callRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectBackgroundThread(instance, backgroundThreadProvider.get());
  }

  /**
   * Each static inject method is a bare field write with no null check. A null instance throws
   * NullPointerException, and a null value is stored as is.
   */
  public static void injectRestApi(ContentSchedulerEventReceiver instance, RestApi restApi) {
    instance.restApi = restApi;
  }

  public static void injectDeafBusinessRepository(ContentSchedulerEventReceiver instance,
      DeafBusinessRepository deafBusinessRepository) {
    instance.deafBusinessRepository = deafBusinessRepository;
  }

  public static void injectBusinessRepository(ContentSchedulerEventReceiver instance,
      BusinessRepository businessRepository) {
    instance.businessRepository = businessRepository;
  }

  public static void injectContactRepository(ContentSchedulerEventReceiver instance,
      ContactRepository contactRepository) {
    instance.contactRepository = contactRepository;
  }

  public static void injectCallRepository(ContentSchedulerEventReceiver instance,
      CallRepository callRepository) {
    instance.callRepository = callRepository;
  }

  public static void injectUserRepository(ContentSchedulerEventReceiver instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectBackgroundThread(ContentSchedulerEventReceiver instance,
      Scheduler backgroundThread) {
    // backgroundThread is written last; onReceive uses it to move the syncs off the thread that
    // delivered the user.
    instance.backgroundThread = backgroundThread;
  }
}

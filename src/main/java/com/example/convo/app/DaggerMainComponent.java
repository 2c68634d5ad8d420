/*
 * Wires the app's object graph for dependency injection. The constructor stores the module and
 * then runs initialize, which builds a chain of providers; each later factory receives the earlier
 * providers it depends on. Most providers are wrapped in DoubleCheck, so the first get() creates
 * one instance for this component and later calls return it. Each public inject overload passes
 * its target to a private helper, which reads values from those providers and sets them through
 * the matching MembersInjector, while some overloads have empty bodies and set nothing. A few
 * repositories and the URL strings are built fresh on each call instead of being cached, and
 * instances come only from Builder, whose build() requires a MainModule.
 */
package com.example.convo.app;

import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.example.convo.app.adapter.BusinessListAdapter;
import com.example.convo.app.adapter.BusinessListAdapter_MembersInjector;
import com.example.convo.app.adapter.CallListAdapter_MembersInjector;
import com.example.convo.app.adapter.DeafListAdapter;
import com.example.convo.app.adapter.DeafListAdapter_MembersInjector;
import com.example.convo.app.adapter.HistoryListAdapter;
import com.example.convo.app.adapter.MissedCallListAdapter;
import com.example.convo.app.addnewcontact.AddNewContact;
import com.example.convo.app.addnewcontact.AddNewContactPresenterImpl;
import com.example.convo.app.addnewcontact.AddNewContactPresenterImpl_MembersInjector;
import com.example.convo.app.callmanager.CallManagerPresenterImpl;
import com.example.convo.app.callmanager.CallManagerPresenterImpl_MembersInjector;
import com.example.convo.app.communities.CommunityListPresenterImpl;
import com.example.convo.app.communities.CommunityListPresenterImpl_MembersInjector;
import com.example.convo.app.communities.CommunitySelectFragment;
import com.example.convo.app.communities.CommunitySelectPresenterImpl;
import com.example.convo.app.communities.CommunitySelectPresenterImpl_MembersInjector;
import com.example.convo.app.domain.Business;
import com.example.convo.app.domain.BusinessRepository;
import com.example.convo.app.domain.BusinessRepository_Factory;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.CallRepository;
import com.example.convo.app.domain.CallRepository_Factory;
import com.example.convo.app.domain.Community;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.ContactRepository_Factory;
import com.example.convo.app.domain.ConvoAPIV1;
import com.example.convo.app.domain.ConvoAPIV3;
import com.example.convo.app.domain.ConvoApiV1DatabaseHelper;
import com.example.convo.app.domain.CurrentCommunityMember;
import com.example.convo.app.domain.CurrentCommunityMemberRepository;
import com.example.convo.app.domain.CurrentCommunityMemberRepository_Factory;
import com.example.convo.app.domain.DeafBusiness;
import com.example.convo.app.domain.DeafBusinessRepository;
import com.example.convo.app.domain.DeafBusinessRepository_Factory;
import com.example.convo.app.domain.Membership;
import com.example.convo.app.domain.MembershipRepository;
import com.example.convo.app.domain.MembershipRepository_Factory;
import com.example.convo.app.domain.PhoneNumber;
import com.example.convo.app.domain.PhoneNumberRepository;
import com.example.convo.app.domain.PhoneNumberRepository_Factory;
import com.example.convo.app.domain.RecentPhonenumber;
import com.example.convo.app.domain.RecentPhonenumberRepository;
import com.example.convo.app.domain.RestApi;
import com.example.convo.app.domain.RestApi_Factory;
import com.example.convo.app.domain.User;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.domain.UserRepository_Factory;
import com.example.convo.app.domain.VideoMail;
import com.example.convo.app.domain.VideoMailRepository;
import com.example.convo.app.domain.VideoMailSeen;
import com.example.convo.app.domain.VideoMailSeenRepository;
import com.example.convo.app.events.CallStateChangeManager;
import com.example.convo.app.events.CallStateChangeManager_Factory;
import com.example.convo.app.fragment.AsideMenuFragment;
import com.example.convo.app.fragment.AsideMenuFragment_MembersInjector;
import com.example.convo.app.fragment.AsideMenuPresenter;
import com.example.convo.app.fragment.AsideMenuPresenter_MembersInjector;
import com.example.convo.app.fragment.BusinessListPresenterImpl;
import com.example.convo.app.fragment.BusinessListPresenterImpl_MembersInjector;
import com.example.convo.app.fragment.CallListFragment;
import com.example.convo.app.fragment.ContactFragment;
import com.example.convo.app.fragment.ContactFragmentPresenterImpl;
import com.example.convo.app.fragment.ContactFragmentPresenterImpl_MembersInjector;
import com.example.convo.app.fragment.ContactListPresenterImpl;
import com.example.convo.app.fragment.ContactListPresenterImpl_MembersInjector;
import com.example.convo.app.fragment.DeafBusinessListPresenterImpl;
import com.example.convo.app.fragment.DeafBusinessListPresenterImpl_MembersInjector;
import com.example.convo.app.fragment.DialFragment;
import com.example.convo.app.fragment.DialFragment_MembersInjector;
import com.example.convo.app.fragment.Dialpad;
import com.example.convo.app.fragment.HistoryListPresenterImpl;
import com.example.convo.app.fragment.HistoryListPresenterImpl_MembersInjector;
import com.example.convo.app.fragment.MissedCallListFragment;
import com.example.convo.app.fragment.MissedCallListPresenterImpl;
import com.example.convo.app.fragment.MissedCallListPresenterImpl_MembersInjector;
import com.example.convo.app.fragment.RecentPhoneFragment;
import com.example.convo.app.fragment.RecentPhonePresenterImpl;
import com.example.convo.app.fragment.RecentPhonePresenterImpl_MembersInjector;
import com.example.convo.app.launcher.LauncherActivity;
import com.example.convo.app.launcher.LauncherActivity_MembersInjector;
import com.example.convo.app.launcher.PermissionsDeniedFragment;
import com.example.convo.app.login.ForgotPwdPresenterImpl;
import com.example.convo.app.login.ForgotPwdPresenterImpl_MembersInjector;
import com.example.convo.app.login.LoginActivity;
import com.example.convo.app.login.LoginActivity_MembersInjector;
import com.example.convo.app.login.LoginPresenterImpl;
import com.example.convo.app.login.LoginPresenterImpl_MembersInjector;
import com.example.convo.app.main.IncomingCallActivity;
import com.example.convo.app.main.IncomingCallActivity_MembersInjector;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.main.MainActivity_MembersInjector;
import com.example.convo.app.receiver.ContentSchedulerEventReceiver;
import com.example.convo.app.receiver.ContentSchedulerEventReceiver_MembersInjector;
import com.example.convo.app.receiver.SipServiceSchedulerReceiver;
import com.example.convo.app.receiver.SipServiceSchedulerReceiver_MembersInjector;
import com.example.convo.app.service.SipService;
import com.example.convo.app.service.SipService_MembersInjector;
import com.example.convo.app.sip.CnvSipClientConfig;
import com.example.convo.app.sip.CnvSipClientConfig_MembersInjector;
import com.example.convo.app.updatecontact.UpdatePresenterImpl;
import com.example.convo.app.updatecontact.UpdatePresenterImpl_MembersInjector;
import com.example.convo.app.videomail.VideoMailFragment;
import com.example.convo.app.videomail.VideoMailListAdapter;
import com.example.convo.app.videomail.VideoMailListAdapter_MembersInjector;
import com.example.convo.app.videomail.VideoMailPresenterImpl;
import com.example.convo.app.videomail.VideoMailPresenterImpl_MembersInjector;
import com.j256.ormlite.dao.Dao;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import java.io.InputStream;
import java.util.UUID;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The provider fields are assigned only inside initialize and are not final. They hold usable
 * values only once the private constructor returns, and every inject helper reads them.
 */
public final class DaggerMainComponent implements MainComponent {
  /**
   * Not wrapped in DoubleCheck, so this component keeps no single helper. Each DAO provider below
   * calls get() on it once, when that cached DAO is first built, so the factory is reached once
   * per DAO type.
   */
  private Provider<ConvoApiV1DatabaseHelper> provideDatabaseHelperProvider;

  /**
   * Three Scheduler providers share one type: IO, UI and the one from providesScheduler. Factories
   * tell them apart only by argument position, so swapping two of them in a create(...) call would
   * still compile but move work onto another scheduler.
   */
  private Provider<Scheduler> providesIOThreadProvider;

  private Provider<Scheduler> providesUISchedulerProvider;

  private Provider<ConvoApplication> provideConvoApplicationProvider;

  /**
   * Uncached, so each get() goes back to the module factory with the application. Only the SSL
   * factory provider reads it.
   */
  private Provider<InputStream> certificateStreamProvider;

  /**
   * Uncached SSL socket factory. Only the V1 and V3 API providers read it, and both are cached, so
   * it is requested at most once for each of them.
   */
  private Provider<SSLSocketFactory> providesFactoryProvider;

  private Provider<String> providesApiHostProvider;

  private Provider<ConvoAPIV1> provideConvoAPIV1Provider;

  private Provider<ConvoAPIV3> provideConvoAPIV3Provider;

  private Provider<Scheduler> providesSchedulerProvider;

  private Provider<RestApi> restApiProvider;

  private Provider<Dao<DeafBusiness, Long>> providesDeafBusinessesDaoProvider;

  private Provider<DeafBusinessRepository> deafBusinessRepositoryProvider;

  private Provider<Dao<Business, Long>> providesBusinessDaoProvider;

  private Provider<BusinessRepository> businessRepositoryProvider;

  private Provider<Dao<Contact, Long>> providesContactsDaoProvider;

  private Provider<ContactRepository> contactRepositoryProvider;

  private Provider<Dao<Call, Long>> providesCallDaoProvider;

  private Provider<CallRepository> callRepositoryProvider;

  private Provider<Dao<User, Long>> providesUserDaoProvider;

  private Provider<Dao<PhoneNumber, Long>> providesPhoneNumberDaoProvider;

  private Provider<PhoneNumberRepository> phoneNumberRepositoryProvider;

  private Provider<UserRepository> userRepositoryProvider;

  private Provider<Dao<RecentPhonenumber, Long>> providesRecentPhonenumberDaoProvider;

  private Provider<ConnectivityManager> provideConnectivityManagerProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private Provider<Dao<Membership, Long>> providesCommunityMembershipDaoProvider;

  private Provider<Dao<Community, UUID>> providesCommunityDaoProvider;

  private Provider<Dao<CurrentCommunityMember, Long>> providesCurrentCommunityMemberDaoProvider;

  private Provider<CurrentCommunityMemberRepository> currentCommunityMemberRepositoryProvider;

  private Provider<MembershipRepository> membershipRepositoryProvider;

  /**
   * Uncached and read only by the call state change manager. The inject helpers instead call the
   * module's static provideEventBus with mainModule, so whether all of them share one bus depends
   * on that module method.
   */
  private Provider<EventBus> provideEventBusProvider;

  private Provider<String> providesCallHostProvider;

  private Provider<String> providesCallPortProvider;

  /**
   * Built from the cached host and port on each get(). Its only reader is the cached call state
   * change manager, so in practice it is computed once per component.
   */
  private Provider<String> providesCallUriProvider;

  /**
   * Cached, so every target here that receives a VrsPreference shares one instance per component.
   * That includes the call state change manager, several activities, adapters and presenters.
   */
  private Provider<VrsPreference> vrsPreferenceProvider;

  private Provider<CallStateChangeManager> callStateChangeManagerProvider;

  private Provider<Dao<VideoMail, Long>> providesVideomailsDaoProvider;

  private Provider<Dao<VideoMailSeen, Long>> providesVideomailSeenDaoProvider;

  private Provider<LocationManager> provideLocationManagerProvider;

  private Provider<LocationServiceConfig> locationServiceConfigProvider;

  /**
   * Kept for work done after initialize. The URL getters and the direct event bus calls pass it to
   * static module methods instead of going through a provider.
   */
  private final MainModule mainModule;

  /**
   * The module is stored before initialize, so the field is set by the time any inject helper
   * reads it. initialize itself reads builder.mainModule, which is the same object.
   */
  private DaggerMainComponent(Builder builder) {
    this.mainModule = builder.mainModule;
    initialize(builder);
  }

  /**
   * The only way to get an instance, since the constructor is private. Call mainModule(...) and
   * then build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order follows the dependency order. Each create(...) receives the current value of
   * the provider fields passed to it, so moving an assignment below a use would hand that factory
   * a null provider. For example, the application provider is set first because the database
   * helper, certificate, host, port, connectivity and location providers all take it.
   */
  private void initialize(final Builder builder) {
    // Cached, so the whole graph sees one ConvoApplication per component. The same provider is
    // also what injectConvoApplication's dependencies read back.
    this.provideConvoApplicationProvider =
            DoubleCheck.provider(MainModule_ProvideConvoApplicationFactory.create(builder.mainModule));
    // Left uncached, so every get() reaches the factory again. The DAO providers further down
    // cache their own DAO, so this runs once per DAO type on first use.
    this.provideDatabaseHelperProvider =
        MainModule_ProvideDatabaseHelperFactory.create(
            builder.mainModule, provideConvoApplicationProvider);
    this.providesIOThreadProvider =
        DoubleCheck.provider(MainModule_ProvidesIOThreadFactory.create(builder.mainModule));
    this.providesUISchedulerProvider =
        DoubleCheck.provider(MainModule_ProvidesUISchedulerFactory.create(builder.mainModule));
    this.certificateStreamProvider =
        MainModule_CertificateStreamFactory.create(builder.mainModule, provideConvoApplicationProvider);
    this.providesFactoryProvider =
        MainModule_ProvidesFactoryFactory.create(builder.mainModule, certificateStreamProvider);
    // The host is cached and shared by both API providers, so V1 and V3 receive the same host
    // string.
    this.providesApiHostProvider =
        DoubleCheck.provider(
            MainModule_ProvidesApiHostFactory.create(
                builder.mainModule, provideConvoApplicationProvider));
    // Both API clients take the same host and SSL factory providers. Because the SSL factory
    // provider is uncached, each client's first get() obtains its own socket factory from a fresh
    // certificate stream.
    this.provideConvoAPIV1Provider =
        DoubleCheck.provider(
            MainModule_ProvideConvoAPIV1Factory.create(
                builder.mainModule, providesApiHostProvider, providesFactoryProvider));
    this.provideConvoAPIV3Provider =
        DoubleCheck.provider(
                MainModule_ProvideConvoAPIV3Factory.create(
                        builder.mainModule, providesApiHostProvider, providesFactoryProvider));
    this.providesSchedulerProvider =
        DoubleCheck.provider(MainModule_ProvidesSchedulerFactory.create(builder.mainModule));
    // RestApi wraps both API versions and must be assigned after them. It must also come before
    // the deaf business, business, contact, call, user and current community member repositories,
    // which all take restApiProvider; the phone number and membership repositories do not.
    this.restApiProvider =
        DoubleCheck.provider(
            RestApi_Factory.create(
                    provideConvoAPIV1Provider,
                    provideConvoAPIV3Provider,
                providesUISchedulerProvider,
                providesSchedulerProvider));
    // Each DAO provider is cached and pulls the database helper once, on its first get(). The
    // repository built right after it takes that DAO plus RestApi and schedulers.
    this.providesDeafBusinessesDaoProvider =
        DoubleCheck.provider(
            MainModule_ProvidesDeafBusinessesDaoFactory.create(
                builder.mainModule, provideDatabaseHelperProvider));
    // Takes only the IO and UI schedulers, not providesSchedulerProvider; the business and call
    // repositories follow the same pattern.
    this.deafBusinessRepositoryProvider =
        DoubleCheck.provider(
            DeafBusinessRepository_Factory.create(
                providesDeafBusinessesDaoProvider,
                restApiProvider,
                providesIOThreadProvider,
                providesUISchedulerProvider));
    this.providesBusinessDaoProvider =
        DoubleCheck.provider(
            MainModule_ProvidesBusinessDaoFactory.create(
                builder.mainModule, provideDatabaseHelperProvider));
    this.businessRepositoryProvider =
        DoubleCheck.provider(
            BusinessRepository_Factory.create(
                providesBusinessDaoProvider,
                restApiProvider,
                providesIOThreadProvider,
                providesUISchedulerProvider));
    this.providesContactsDaoProvider =
        DoubleCheck.provider(
            MainModule_ProvidesContactsDaoFactory.create(
                builder.mainModule, provideDatabaseHelperProvider));
    // Unlike the business repositories, the contact repository also receives
    // providesSchedulerProvider, placed between RestApi and the IO scheduler. Since all three
    // schedulers share one type, that position alone decides which one the repository sees as
    // which.
    this.contactRepositoryProvider =
        DoubleCheck.provider(
            ContactRepository_Factory.create(
                providesContactsDaoProvider,
                restApiProvider,
                providesSchedulerProvider,
                providesIOThreadProvider,
                providesUISchedulerProvider));
    this.providesCallDaoProvider =
        DoubleCheck.provider(
            MainModule_ProvidesCallDaoFactory.create(
                builder.mainModule, provideDatabaseHelperProvider));
    this.callRepositoryProvider =
        DoubleCheck.provider(
            CallRepository_Factory.create(
                providesCallDaoProvider,
                restApiProvider,
                providesIOThreadProvider,
                providesUISchedulerProvider));
    this.providesUserDaoProvider =
        DoubleCheck.provider(
            MainModule_ProvidesUserDaoFactory.create(
                builder.mainModule, provideDatabaseHelperProvider));
    this.providesPhoneNumberDaoProvider =
        DoubleCheck.provider(
            MainModule_ProvidesPhoneNumberDaoFactory.create(
                builder.mainModule, provideDatabaseHelperProvider));
    // The phone number provider and repository must be assigned before userRepositoryProvider,
    // which takes phoneNumberRepositoryProvider as its last argument. This repository gets no
    // RestApi, only its DAO and the three schedulers.
    this.phoneNumberRepositoryProvider =
        DoubleCheck.provider(
            PhoneNumberRepository_Factory.create(
                providesPhoneNumberDaoProvider,
                providesIOThreadProvider,
                providesUISchedulerProvider,
                providesSchedulerProvider));
    this.userRepositoryProvider =
        DoubleCheck.provider(
            UserRepository_Factory.create(
                providesUserDaoProvider,
                restApiProvider,
                providesIOThreadProvider,
                providesUISchedulerProvider,
                providesSchedulerProvider,
                phoneNumberRepositoryProvider));
    // Only the DAO is cached here. The recent phone number repository itself is built anew on each
    // request by getRecentPhonenumberRepository.
    this.providesRecentPhonenumberDaoProvider =
        DoubleCheck.provider(
            MainModule_ProvidesRecentPhonenumberDaoFactory.create(
                builder.mainModule, provideDatabaseHelperProvider));
    this.provideConnectivityManagerProvider =
        DoubleCheck.provider(
            MainModule_ProvideConnectivityManagerFactory.create(
                builder.mainModule, provideConvoApplicationProvider));
    // Shared preferences come from the module alone, without the application provider. The result
    // is cached and then shared by presenters, activities, the SIP service and the location
    // config.
    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(MainModule_ProvidesSharedPreferencesFactory.create(builder.mainModule));
    this.providesCommunityMembershipDaoProvider =
        DoubleCheck.provider(
            MainModule_ProvidesCommunityMembershipDaoFactory.create(
                builder.mainModule, provideDatabaseHelperProvider));
    this.providesCommunityDaoProvider =
        DoubleCheck.provider(
            MainModule_ProvidesCommunityDaoFactory.create(
                builder.mainModule, provideDatabaseHelperProvider));
    this.providesCurrentCommunityMemberDaoProvider =
        DoubleCheck.provider(
            MainModule_ProvidesCurrentCommunityMemberDaoFactory.create(
                builder.mainModule, provideDatabaseHelperProvider));
    // Assigned before membershipRepositoryProvider, which takes it as a dependency. The call list
    // adapters also read this repository directly.
    this.currentCommunityMemberRepositoryProvider =
        DoubleCheck.provider(
            CurrentCommunityMemberRepository_Factory.create(
                providesCurrentCommunityMemberDaoProvider,
                restApiProvider,
                providesIOThreadProvider,
                providesUISchedulerProvider));
    // The membership repository is wired to the V1 API provider directly instead of RestApi. It
    // combines the membership and community DAOs, and the community DAO is keyed by UUID rather
    // than Long like the others.
    this.membershipRepositoryProvider =
        DoubleCheck.provider(
            MembershipRepository_Factory.create(
                provideConvoAPIV1Provider,
                providesCommunityMembershipDaoProvider,
                providesCommunityDaoProvider,
                providesUISchedulerProvider,
                providesSchedulerProvider,
                currentCommunityMemberRepositoryProvider));
    this.provideEventBusProvider = MainModule_ProvideEventBusFactory.create(builder.mainModule);
    this.providesCallHostProvider =
        DoubleCheck.provider(
            MainModule_ProvidesCallHostFactory.create(
                builder.mainModule, provideConvoApplicationProvider));
    this.providesCallPortProvider =
        DoubleCheck.provider(
            MainModule_ProvidesCallPortFactory.create(
                builder.mainModule, provideConvoApplicationProvider));
    // Both host and port must already be assigned. This provider itself stays uncached.
    this.providesCallUriProvider =
        MainModule_ProvidesCallUriFactory.create(
            builder.mainModule, providesCallHostProvider, providesCallPortProvider);
    // The factory takes no dependencies, so VrsPreference needs nothing from the module or other
    // providers.
    this.vrsPreferenceProvider = DoubleCheck.provider(VrsPreference_Factory.create());
    // The widest consumer in initialize: it takes the event bus, the call, contact and user
    // repositories, the call URI, the application, two schedulers and VrsPreference. It therefore
    // has to be assigned after all of them.
    this.callStateChangeManagerProvider =
        DoubleCheck.provider(
            CallStateChangeManager_Factory.create(
                    provideEventBusProvider,
                    callRepositoryProvider,
                    contactRepositoryProvider,
                    userRepositoryProvider,
                    providesCallUriProvider,
                    provideConvoApplicationProvider,
                    providesUISchedulerProvider,
                    providesSchedulerProvider,
                    vrsPreferenceProvider));
    // The video mail DAO and the seen DAO are cached here, but the repositories that wrap them are
    // not; see getVideoMailRepository and getVideoMailSeenRepository.
    this.providesVideomailsDaoProvider =
        DoubleCheck.provider(
            MainModule_ProvidesVideomailsDaoFactory.create(
                builder.mainModule, provideDatabaseHelperProvider));
    this.providesVideomailSeenDaoProvider =
        DoubleCheck.provider(
            MainModule_ProvidesVideomailSeenDaoFactory.create(
                builder.mainModule, provideDatabaseHelperProvider));
    this.provideLocationManagerProvider =
            DoubleCheck.provider(MainModule_ProvideLocationManagerFactory.create(builder.mainModule, provideConvoApplicationProvider));
    // Pairs the location manager with shared preferences. Only injectConvoApplication reads it,
    // and it is assigned last because it depends on two providers created earlier.
    this.locationServiceConfigProvider =
            DoubleCheck.provider(LocationServiceConfig_Factory.create(provideLocationManagerProvider, providesSharedPreferencesProvider));
  }

  /**
   * Empty body: calling it sets nothing on the fragment, so its fields keep whatever values they
   * already had.
   */
  @Override
  public void inject(VideoMailFragment videoMailFragment) {
  }

  /**
   * Each non-empty inject overload forwards to a private helper that sets fields on the instance
   * and returns it. The return value is not used here.
   */
  @Override
  public void inject(AsideMenuFragment asideMenuFragment) {
    injectAsideMenuFragment(asideMenuFragment);
  }

  @Override
  public void inject(VideoMailListAdapter videoMailListAdapter) {
    injectVideoMailListAdapter(videoMailListAdapter);
  }

  /**
   * Empty body, as with the VideoMailFragment overload.
   */
  @Override
  public void inject(CallListFragment callListFragment) {
  }

  @Override
  public void inject(AddNewContactPresenterImpl addNewContactPresenterImpl) {
    injectAddNewContactPresenterImpl(addNewContactPresenterImpl);
  }

  @Override
  public void inject(AsideMenuPresenter asideMenuPresenter) {
    injectAsideMenuPresenter(asideMenuPresenter);
  }

  @Override
  public void inject(UpdatePresenterImpl updatePresenterImpl) {
    injectUpdatePresenterImpl(updatePresenterImpl);
  }

  @Override
  public void inject(CallManagerPresenterImpl callManagerPresenterImpl) {
    injectCallManagerPresenterImpl(callManagerPresenterImpl);
  }

  @Override
  public void inject(CommunityListPresenterImpl communityListPresenterImpl) {
    injectCommunityListPresenterImpl(communityListPresenterImpl);
  }

  @Override
  public void inject(BusinessListPresenterImpl businessListPresenterImpl) {
    injectBusinessListPresenterImpl(businessListPresenterImpl);
  }

  @Override
  public void inject(DeafListAdapter deafListAdapter) {
    injectDeafListAdapter(deafListAdapter);
  }

  @Override
  public void inject(BusinessListAdapter businessListAdapter) {
    injectBusinessListAdapter(businessListAdapter);
  }

  @Override
  public void inject(DeafBusinessListPresenterImpl deafBusinessListPresenterImpl) {
    injectDeafBusinessListPresenterImpl(deafBusinessListPresenterImpl);
  }

  @Override
  public void inject(CommunitySelectPresenterImpl communitySelectPresenterImpl) {
    injectCommunitySelectPresenterImpl(communitySelectPresenterImpl);
  }

  /**
   * Empty body; no field of the fragment is set.
   */
  @Override
  public void inject(CommunitySelectFragment communitySelectFragment) {
  }

  @Override
  public void inject(LauncherActivity launcherActivity) {
    injectLauncherActivity(launcherActivity);
  }

  /**
   * Empty body; the object is left unchanged.
   */
  @Override
  public void inject(AddNewContact addNewContact) {
  }

  @Override
  public void inject(HistoryListPresenterImpl historyListPresenterImpl) {
    injectHistoryListPresenterImpl(historyListPresenterImpl);
  }

  /**
   * Empty body; RegisterActivity receives nothing from this component.
   */
  @Override
  public void inject(RegisterActivity registerActivity) {
  }

  @Override
  public void inject(VideoMailPresenterImpl videoMailPresenterImpl) {
    injectVideoMailPresenterImpl(videoMailPresenterImpl);
  }

  @Override
  public void inject(ContentSchedulerEventReceiver contentSchedulerEventReceiver) {
    injectContentSchedulerEventReceiver(contentSchedulerEventReceiver);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(ForgotPwdPresenterImpl forgotPwdPresenterImpl) {
    injectForgotPwdPresenterImpl(forgotPwdPresenterImpl);
  }

  @Override
  public void inject(CnvSipClientConfig cnvSipClientConfig) {
    injectCnvSipClientConfig(cnvSipClientConfig);
  }

  @Override
  public void inject(OnCallActivity onCallActivity) {
    injectOnCallActivity(onCallActivity);
  }

  @Override
  public void inject(SipServiceSchedulerReceiver sipServiceSchedulerReceiver) {
    injectSipServiceSchedulerReceiver(sipServiceSchedulerReceiver);
  }

  @Override
  public void inject(SipService sipService) {
    injectSipService(sipService);
  }

  @Override
  public void inject(MissedCallListAdapter missedCallListAdapter) {
    injectMissedCallListAdapter(missedCallListAdapter);
  }

  @Override
  public void inject(HistoryListAdapter historyListAdapter) {
    injectHistoryListAdapter(historyListAdapter);
  }

  @Override
  public void inject(LoginPresenterImpl presenterImpl) {
    injectLoginPresenterImpl(presenterImpl);
  }

  @Override
  public void inject(DialFragment dialFragment) {
    injectDialFragment(dialFragment);
  }

  @Override
  public void inject(RecentPhonePresenterImpl recentPhonePresenterImpl) {
    injectRecentPhonePresenterImpl(recentPhonePresenterImpl);
  }

  /**
   * Empty body; Dialpad gets no values here, while DialFragment is injected with VrsPreference.
   */
  @Override
  public void inject(Dialpad dialpad) {
  }

  @Override
  public void inject(ConvoApplication application) {
    injectConvoApplication(application);
  }

  /**
   * Empty body; the fragment is left as is.
   */
  @Override
  public void inject(PermissionsDeniedFragment permissionsDeniedFragment) {
  }

  @Override
  public void inject(ContactListPresenterImpl contactListPresenterImpl) {
    injectContactListPresenterImpl(contactListPresenterImpl);
  }

  @Override
  public void inject(IncomingCallActivity incomingCallActivity) {
    injectIncomingCallActivity(incomingCallActivity);
  }

  /**
   * Empty body, while RecentPhonePresenterImpl does receive a repository.
   */
  @Override
  public void inject(RecentPhoneFragment recentPhoneFragment) {
  }

  /**
   * Empty body; only the missed-call presenter and adapter get values.
   */
  @Override
  public void inject(MissedCallListFragment missedCallListFragment) {
  }

  @Override
  public void inject(MissedCallListPresenterImpl presenterImpl) {
    injectMissedCallListPresenterImpl(presenterImpl);
  }

  @Override
  public void inject(ContactFragmentPresenterImpl contactFragmentPresenterImpl) {
    injectContactFragmentPresenterImpl(contactFragmentPresenterImpl);
  }

  /**
   * Empty body; ContactFragmentPresenterImpl is injected separately.
   */
  @Override
  public void inject(ContactFragment contactFragment) {
  }

  /**
   * Prefs and VrsPreference are the shared cached instances. The six URL strings are recomputed at
   * each injection from the cached application through the getters below.
   */
  private AsideMenuFragment injectAsideMenuFragment(AsideMenuFragment instance) {
    AsideMenuFragment_MembersInjector.injectApplication(instance, provideConvoApplicationProvider.get());
    AsideMenuFragment_MembersInjector.injectPrefs(instance, providesSharedPreferencesProvider.get());
    AsideMenuFragment_MembersInjector.injectContactUrl(instance, getContactUrl());
    AsideMenuFragment_MembersInjector.injectLearnMoreUrl(instance, getLearnMoreUrl());
    AsideMenuFragment_MembersInjector.injectManageProfileUrl(instance, getManageProfileUrl());
    AsideMenuFragment_MembersInjector.injectTermsAndConditionsUrl(instance, getTermAndConditionsUrl());
      AsideMenuFragment_MembersInjector.injectWhatsNewUrl(instance, getWhatsNewUrl());
      AsideMenuFragment_MembersInjector.injectSupportCenterUrl(instance, getSupportCenterUrl());
      AsideMenuFragment_MembersInjector.injectVrsPreference(instance, this.vrsPreferenceProvider.get());
    return instance;
  }

    /**
     * Calls the module's static method directly instead of going through a provider. Nothing is
     * cached, so the URL is produced again each time an AsideMenuFragment is injected.
     */
    private String getSupportCenterUrl() {
        return MainModule_ProvideSupportCenterUrlFactory
                .provideSupportCenterUrl(mainModule, this.provideConvoApplicationProvider.get());
    }

    /**
     * Same uncached pattern, resolved from the application on each call.
     */
    private String getWhatsNewUrl() {
        return MainModule_ProvidesWhatsNewUrlFactory
                .providesWhatsNewUrl(mainModule, this.provideConvoApplicationProvider.get());
    }

    /**
     * Uncached like the other URL getters; used only by injectAsideMenuFragment.
     */
    private String getTermAndConditionsUrl() {
        return MainModule_ProvidesTermAndConditionsUrlFactory
                .providesTermAndConditionsUrl(mainModule, this.provideConvoApplicationProvider.get());
    }

  /**
   * Re-resolved on every aside menu injection; there is no field holding the result.
   */
  private String getManageProfileUrl() {
    return MainModule_ProvidesManageProfileUrlFactory
        .providesManageProfileUrl(mainModule, this.provideConvoApplicationProvider.get());
  }

  private String getLearnMoreUrl() {
    return MainModule_ProvidesLearnMoreUrlFactory
        .providesLearnMoreUrl(mainModule, this.provideConvoApplicationProvider.get());
  }

  private String getContactUrl() {
    return MainModule_ProvidesContactUrlFactory
        .providesContactUrl(mainModule, this.provideConvoApplicationProvider.get());
  }

  /**
   * The contact repository is the shared cached one, but the seen repository is a new object for
   * each adapter injection.
   */
  private VideoMailListAdapter injectVideoMailListAdapter(VideoMailListAdapter instance) {
    VideoMailListAdapter_MembersInjector.injectContactRepository(instance, contactRepositoryProvider.get());
    VideoMailListAdapter_MembersInjector.injectVideoMailSeenRepository(instance, getVideoMailSeenRepository());
    return instance;
  }

  /**
   * Builds a new repository on every call; only its DAO and schedulers are shared. The adapter and
   * the video mail presenter therefore hold separate repository objects over the same cached DAO.
   */
  private VideoMailSeenRepository getVideoMailSeenRepository() {
    return new VideoMailSeenRepository(providesVideomailSeenDaoProvider.get(), providesIOThreadProvider.get(), providesUISchedulerProvider.get());
  }

  /**
   * The event bus comes from the module's static method, not from provideEventBusProvider. The
   * other three values are cached providers.
   */
  private AddNewContactPresenterImpl injectAddNewContactPresenterImpl(AddNewContactPresenterImpl instance) {
    AddNewContactPresenterImpl_MembersInjector.injectRestApi(instance, restApiProvider.get());
    AddNewContactPresenterImpl_MembersInjector.injectEventBus(instance, MainModule_ProvideEventBusFactory.provideEventBus(mainModule));
    AddNewContactPresenterImpl_MembersInjector.injectContactRepository(instance, contactRepositoryProvider.get());
    AddNewContactPresenterImpl_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    return instance;
  }

  /**
   * All four values are cached, so repeated injections give the presenter the same preferences,
   * connectivity manager, user repository and RestApi.
   */
  private AsideMenuPresenter injectAsideMenuPresenter(AsideMenuPresenter instance) {
    AsideMenuPresenter_MembersInjector.injectPrefs(instance, providesSharedPreferencesProvider.get());
    AsideMenuPresenter_MembersInjector.injectConnectivityManager(instance, provideConnectivityManagerProvider.get());
    AsideMenuPresenter_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    AsideMenuPresenter_MembersInjector.injectRestApi(instance, restApiProvider.get());
    return instance;
  }

  /**
   * Uses CallListAdapter's injector, so a HistoryListAdapter receives the same four lookup
   * repositories as MissedCallListAdapter. A change to what that injector needs has to be made in
   * both helpers.
   */
  private HistoryListAdapter injectHistoryListAdapter(HistoryListAdapter instance) {
    CallListAdapter_MembersInjector.injectContactRepository(instance, contactRepositoryProvider.get());
    CallListAdapter_MembersInjector.injectBusinessRepository(instance, businessRepositoryProvider.get());
    CallListAdapter_MembersInjector.injectDeafBusinessRepository(instance, deafBusinessRepositoryProvider.get());
    CallListAdapter_MembersInjector.injectCurrentCommunityMemberRepository(instance, currentCommunityMemberRepositoryProvider.get());
    return instance;
  }

  /**
   * Receives the same four values in the same order as injectAddNewContactPresenterImpl.
   */
  private UpdatePresenterImpl injectUpdatePresenterImpl(UpdatePresenterImpl instance) {
    UpdatePresenterImpl_MembersInjector.injectRestApi(instance, restApiProvider.get());
    UpdatePresenterImpl_MembersInjector.injectEventBus(instance, MainModule_ProvideEventBusFactory.provideEventBus(mainModule));
    UpdatePresenterImpl_MembersInjector.injectContactRepository(instance, contactRepositoryProvider.get());
    UpdatePresenterImpl_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    return instance;
  }

  /**
   * Takes only the bus and the user repository.
   */
  private CallManagerPresenterImpl injectCallManagerPresenterImpl(CallManagerPresenterImpl instance) {
    CallManagerPresenterImpl_MembersInjector.injectEventBus(instance, MainModule_ProvideEventBusFactory.provideEventBus(mainModule));
    CallManagerPresenterImpl_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    return instance;
  }

  /**
   * The deaf-business injector's values are set first, then the community-list injector's. The two
   * repo values differ: the first receives the deaf business repository, the second the membership
   * repository.
   */
  private CommunityListPresenterImpl injectCommunityListPresenterImpl(CommunityListPresenterImpl instance) {
    DeafBusinessListPresenterImpl_MembersInjector.injectRepo(instance, deafBusinessRepositoryProvider.get());
    DeafBusinessListPresenterImpl_MembersInjector.injectEventBus(instance, MainModule_ProvideEventBusFactory.provideEventBus(mainModule));
    CommunityListPresenterImpl_MembersInjector.injectRepo(instance, membershipRepositoryProvider.get());
    CommunityListPresenterImpl_MembersInjector.injectPrefs(instance, providesSharedPreferencesProvider.get());
    CommunityListPresenterImpl_MembersInjector.injectApi(instance, provideConvoAPIV1Provider.get());
    // providesSchedulerProvider becomes the background thread and providesUISchedulerProvider the
    // UI thread. The IO scheduler is not given to this presenter.
    CommunityListPresenterImpl_MembersInjector.injectBackgroundThread(instance, providesSchedulerProvider.get());
    CommunityListPresenterImpl_MembersInjector.injectUiThread(instance, providesUISchedulerProvider.get());
    return instance;
  }

  private BusinessListPresenterImpl injectBusinessListPresenterImpl(BusinessListPresenterImpl instance) {
    BusinessListPresenterImpl_MembersInjector.injectBusinessRepository(instance, businessRepositoryProvider.get());
    BusinessListPresenterImpl_MembersInjector.injectEventBus(instance, MainModule_ProvideEventBusFactory.provideEventBus(mainModule));
    return instance;
  }

  /**
   * Receives the same repository and bus that the first two lines of
   * injectCommunityListPresenterImpl pass.
   */
  private DeafBusinessListPresenterImpl injectDeafBusinessListPresenterImpl(DeafBusinessListPresenterImpl instance) {
    DeafBusinessListPresenterImpl_MembersInjector.injectRepo(instance, deafBusinessRepositoryProvider.get());
    DeafBusinessListPresenterImpl_MembersInjector.injectEventBus(instance, MainModule_ProvideEventBusFactory.provideEventBus(mainModule));
    return instance;
  }

  /**
   * Gets the V1 API directly, next to the membership repository and both the background and UI
   * schedulers.
   */
  private CommunitySelectPresenterImpl injectCommunitySelectPresenterImpl(CommunitySelectPresenterImpl instance) {
    CommunitySelectPresenterImpl_MembersInjector.injectApi(instance, provideConvoAPIV1Provider.get());
    CommunitySelectPresenterImpl_MembersInjector.injectRepo(instance, membershipRepositoryProvider.get());
    CommunitySelectPresenterImpl_MembersInjector.injectBackgroundThread(instance, providesSchedulerProvider.get());
    CommunitySelectPresenterImpl_MembersInjector.injectUiThread(instance, providesUISchedulerProvider.get());
    return instance;
  }

  private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
    LauncherActivity_MembersInjector.injectRepository(instance, userRepositoryProvider.get());
    return instance;
  }

  /**
   * Uses the cached call repository as repo, plus the bus from the module method and the user and
   * contact repositories.
   */
  private HistoryListPresenterImpl injectHistoryListPresenterImpl(HistoryListPresenterImpl instance) {
    HistoryListPresenterImpl_MembersInjector.injectRepo(instance, callRepositoryProvider.get());
    HistoryListPresenterImpl_MembersInjector.injectEventBus(instance, MainModule_ProvideEventBusFactory.provideEventBus(mainModule));
    HistoryListPresenterImpl_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    HistoryListPresenterImpl_MembersInjector.injectContactRepository(instance, contactRepositoryProvider.get());
    return instance;
  }

  /**
   * The video mail repository and the seen repository are new objects for each injection, built by
   * the getters. The other four values are cached.
   */
  private VideoMailPresenterImpl injectVideoMailPresenterImpl(VideoMailPresenterImpl instance) {
    VideoMailPresenterImpl_MembersInjector.injectEventBus(instance, MainModule_ProvideEventBusFactory.provideEventBus(mainModule));
    VideoMailPresenterImpl_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    VideoMailPresenterImpl_MembersInjector.injectVideoMailRepository(instance, getVideoMailRepository());
    VideoMailPresenterImpl_MembersInjector.injectVideoMailSeenRepository(instance, getVideoMailSeenRepository());
    VideoMailPresenterImpl_MembersInjector.injectContactRepository(instance, contactRepositoryProvider.get());
    VideoMailPresenterImpl_MembersInjector.injectVrsPreference(instance, this.vrsPreferenceProvider.get());
    return instance;
  }

  /**
   * Creates a new repository on each call over the cached video mail DAO, RestApi and the IO and
   * UI schedulers. No two presenters share one.
   */
  private VideoMailRepository getVideoMailRepository() {
    return new VideoMailRepository(providesVideomailsDaoProvider.get(),
        restApiProvider.get(),
        providesIOThreadProvider.get(),
        providesUISchedulerProvider.get());
  }

  /**
   * Receives RestApi and five repositories, which are the same cached repository objects the
   * presenters hold. Of the schedulers, it gets only the providesScheduler one as its background
   * thread.
   */
  private ContentSchedulerEventReceiver injectContentSchedulerEventReceiver(ContentSchedulerEventReceiver instance) {
    ContentSchedulerEventReceiver_MembersInjector.injectRestApi(instance, restApiProvider.get());
    ContentSchedulerEventReceiver_MembersInjector.injectDeafBusinessRepository(instance, deafBusinessRepositoryProvider.get());
    ContentSchedulerEventReceiver_MembersInjector.injectBusinessRepository(instance, businessRepositoryProvider.get());
    ContentSchedulerEventReceiver_MembersInjector.injectContactRepository(instance, contactRepositoryProvider.get());
    ContentSchedulerEventReceiver_MembersInjector.injectCallRepository(instance, callRepositoryProvider.get());
    ContentSchedulerEventReceiver_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    ContentSchedulerEventReceiver_MembersInjector.injectBackgroundThread(instance, providesSchedulerProvider.get());
    return instance;
  }

  /**
   * Takes the membership and user repositories and the cached application.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectMembershipRepository(instance, membershipRepositoryProvider.get());
    LoginActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    LoginActivity_MembersInjector.injectConvoApplication(instance, provideConvoApplicationProvider.get());
    return instance;
  }

  /**
   * The bus again comes from the static module call; the other five values are cached providers.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    MainActivity_MembersInjector.injectContactRepository(instance, contactRepositoryProvider.get());
    MainActivity_MembersInjector.injectEventBus(instance, MainModule_ProvideEventBusFactory.provideEventBus(mainModule));
    MainActivity_MembersInjector.injectPrefs(instance, providesSharedPreferencesProvider.get());
    MainActivity_MembersInjector.injectVrsPreference(instance, this.vrsPreferenceProvider.get());
    MainActivity_MembersInjector.injectCallRepository(instance, callRepositoryProvider.get());
    return instance;
  }

  private ForgotPwdPresenterImpl injectForgotPwdPresenterImpl(ForgotPwdPresenterImpl instance) {
    ForgotPwdPresenterImpl_MembersInjector.injectRestApi(instance, restApiProvider.get());
    return instance;
  }

  /**
   * Takes only the cached call host. The port and the combined URI go to the call state change
   * manager instead.
   */
  private CnvSipClientConfig injectCnvSipClientConfig(CnvSipClientConfig instance) {
    CnvSipClientConfig_MembersInjector.injectSipHost(instance, providesCallHostProvider.get());
    return instance;
  }

  /**
   * Schedulers are bound by call: UI into injectUiThread, providesScheduler into
   * injectBackgroundThread. The IO scheduler is not passed here.
   */
  private OnCallActivity injectOnCallActivity(OnCallActivity instance) {
    OnCallActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    OnCallActivity_MembersInjector.injectVrsPreference(instance, vrsPreferenceProvider.get());
    OnCallActivity_MembersInjector.injectUiThread(instance, providesUISchedulerProvider.get());
    OnCallActivity_MembersInjector.injectBackgroundThread(instance, providesSchedulerProvider.get());
    OnCallActivity_MembersInjector.injectConnectivityManager(instance, this.provideConnectivityManagerProvider.get());
    return instance;
  }

  private SipServiceSchedulerReceiver injectSipServiceSchedulerReceiver(SipServiceSchedulerReceiver instance) {
    SipServiceSchedulerReceiver_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    return instance;
  }

  /**
   * Gets the widest set of values: the cached call state change manager, the bus from the module
   * method, three repositories, the application, all three schedulers and preferences. The first
   * get() of the call state change manager also builds its own dependency chain, including the
   * call URI.
   */
  private SipService injectSipService(SipService instance) {
    SipService_MembersInjector.injectCallStateChangeManager(instance, callStateChangeManagerProvider.get());
    SipService_MembersInjector.injectEventBus(instance, MainModule_ProvideEventBusFactory.provideEventBus(mainModule));
    SipService_MembersInjector.injectContactRepository(instance, contactRepositoryProvider.get());
    SipService_MembersInjector.injectCallRepository(instance, callRepositoryProvider.get());
    SipService_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    SipService_MembersInjector.injectConvoApplication(instance, provideConvoApplicationProvider.get());
    SipService_MembersInjector.injectBackgroundThread(instance, providesSchedulerProvider.get());
    SipService_MembersInjector.injectIoThread(instance, providesIOThreadProvider.get());
    SipService_MembersInjector.injectUiThread(instance, providesUISchedulerProvider.get());
    SipService_MembersInjector.injectPrefs(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Takes the cached application and preferences only.
   */
  private IncomingCallActivity injectIncomingCallActivity(IncomingCallActivity instance) {
    IncomingCallActivity_MembersInjector.injectConvoApplication(instance, this.provideConvoApplicationProvider.get());
    IncomingCallActivity_MembersInjector.injectPrefs(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Identical to injectHistoryListAdapter, using the same CallListAdapter injector and the same
   * four cached repositories.
   */
  private MissedCallListAdapter injectMissedCallListAdapter(MissedCallListAdapter instance) {
    CallListAdapter_MembersInjector.injectContactRepository(instance, contactRepositoryProvider.get());
    CallListAdapter_MembersInjector.injectBusinessRepository(instance, businessRepositoryProvider.get());
    CallListAdapter_MembersInjector.injectDeafBusinessRepository(instance, deafBusinessRepositoryProvider.get());
    CallListAdapter_MembersInjector.injectCurrentCommunityMemberRepository(instance, currentCommunityMemberRepositoryProvider.get());
    return instance;
  }

  /**
   * The three VrsPreference-only helpers, here and below, all receive the one cached instance.
   */
  private DialFragment injectDialFragment(DialFragment instance) {
    DialFragment_MembersInjector.injectVrsPreference(instance, this.vrsPreferenceProvider.get());
    return instance;
  }

  private BusinessListAdapter injectBusinessListAdapter(BusinessListAdapter instance) {
    BusinessListAdapter_MembersInjector.injectVrsPreference(instance, this.vrsPreferenceProvider.get());
    return instance;
  }

  private DeafListAdapter injectDeafListAdapter(DeafListAdapter instance) {
    DeafListAdapter_MembersInjector.injectVrsPreference(instance, this.vrsPreferenceProvider.get());
    return instance;
  }

  /**
   * Gets every cached repository except the membership and current community member ones, plus a
   * newly built RecentPhonenumberRepository. That repository object is separate from the one
   * RecentPhonePresenterImpl receives.
   */
  private LoginPresenterImpl injectLoginPresenterImpl(LoginPresenterImpl instance) {
    LoginPresenterImpl_MembersInjector.injectRestApi(instance, restApiProvider.get());
    LoginPresenterImpl_MembersInjector.injectEventBus(instance, MainModule_ProvideEventBusFactory.provideEventBus(mainModule));
    LoginPresenterImpl_MembersInjector.injectDeafBusinessRepository(instance, deafBusinessRepositoryProvider.get());
    LoginPresenterImpl_MembersInjector.injectBusinessRepository(instance, businessRepositoryProvider.get());
    LoginPresenterImpl_MembersInjector.injectContactRepository(instance, contactRepositoryProvider.get());
    LoginPresenterImpl_MembersInjector.injectCallRepository(instance, callRepositoryProvider.get());
    LoginPresenterImpl_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    LoginPresenterImpl_MembersInjector.injectRecentPhonenumberRepository(instance, getRecentPhonenumberRepository());
    LoginPresenterImpl_MembersInjector.injectPhoneNumberRepository(instance, phoneNumberRepositoryProvider.get());
    LoginPresenterImpl_MembersInjector.injectConnectivityManager(instance, provideConnectivityManagerProvider.get());
    LoginPresenterImpl_MembersInjector.injectPrefs(instance, providesSharedPreferencesProvider.get());
    LoginPresenterImpl_MembersInjector.injectConvoApplication(instance, provideConvoApplicationProvider.get());
    return instance;
  }

  /**
   * The repository passed here is created by the getter below during this call.
   */
  private RecentPhonePresenterImpl injectRecentPhonePresenterImpl(RecentPhonePresenterImpl instance) {
    RecentPhonePresenterImpl_MembersInjector.injectRepository(instance, getRecentPhonenumberRepository());
    return instance;
  }

  /**
   * Not cached: each call wraps the cached recent number DAO and the IO and UI schedulers in a new
   * repository object.
   */
  private RecentPhonenumberRepository getRecentPhonenumberRepository() {
    return new RecentPhonenumberRepository(providesRecentPhonenumberDaoProvider.get(), providesIOThreadProvider.get(), providesUISchedulerProvider.get());
  }

  /**
   * Mirrors injectHistoryListPresenterImpl, with the cached call repository as repo.
   */
  private MissedCallListPresenterImpl injectMissedCallListPresenterImpl(MissedCallListPresenterImpl instance) {
    MissedCallListPresenterImpl_MembersInjector.injectRepo(instance, callRepositoryProvider.get());
    MissedCallListPresenterImpl_MembersInjector.injectEventBus(instance, MainModule_ProvideEventBusFactory.provideEventBus(mainModule));
    MissedCallListPresenterImpl_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    MissedCallListPresenterImpl_MembersInjector.injectContactRepository(instance, contactRepositoryProvider.get());
    return instance;
  }

  private ContactFragmentPresenterImpl injectContactFragmentPresenterImpl(ContactFragmentPresenterImpl instance) {
    ContactFragmentPresenterImpl_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    return instance;
  }

  /**
   * The bus comes from the module method, and the contact repository is passed through the
   * injector's injectRepository.
   */
  private ContactListPresenterImpl injectContactListPresenterImpl(ContactListPresenterImpl instance) {
    ContactListPresenterImpl_MembersInjector.injectEventBus(instance, MainModule_ProvideEventBusFactory.provideEventBus(mainModule));
    ContactListPresenterImpl_MembersInjector.injectRepository(instance, contactRepositoryProvider.get());
    ContactListPresenterImpl_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    return instance;
  }

  /**
   * The application is also what provideConvoApplicationProvider supplies. Injecting it pulls
   * locationServiceConfigProvider, whose location manager provider calls get() on that application
   * provider on first use.
   */
  private ConvoApplication injectConvoApplication(ConvoApplication instance) {
    ConvoApplication_MembersInjector.injectLocationServiceConfig(instance, this.locationServiceConfigProvider.get());
    ConvoApplication_MembersInjector.injectRestApi(instance, this.restApiProvider.get());
    return instance;
  }

  /**
   * Collects the one module the component needs before build().
   */
  public static final class Builder {
    private MainModule mainModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException if mainModule(...) was never called. Each build() creates a new
     * component with its own set of cached instances.
     */
    public MainComponent build() {
      Preconditions.checkBuilderRequirement(mainModule, MainModule.class);
      return new DaggerMainComponent(this);
    }

    /**
     * Rejects null with a NullPointerException from checkNotNull, and a second call replaces the
     * module held so far. It returns the same builder so calls can be chained.
     */
    public Builder mainModule(MainModule mainModule) {
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }
  }
}

/*
 * Declares the Dagger component built from MainModule and the classes it can fill with
 * dependencies. Each inject overload performs field injection on an object that already exists:
 * the caller creates it, then passes it in, and its @Inject members are set from MainModule's
 * bindings. Because the component is @Singleton, bindings with that scope are shared by every
 * object injected through the same component instance.
 */
package com.example.convo.app;

import com.example.convo.app.adapter.BusinessListAdapter;
import com.example.convo.app.adapter.DeafListAdapter;
import com.example.convo.app.adapter.HistoryListAdapter;
import com.example.convo.app.adapter.MissedCallListAdapter;
import com.example.convo.app.addnewcontact.AddNewContact;
import com.example.convo.app.addnewcontact.AddNewContactPresenterImpl;
import com.example.convo.app.callmanager.CallManagerPresenterImpl;
import com.example.convo.app.communities.CommunityListPresenterImpl;
import com.example.convo.app.communities.CommunitySelectFragment;
import com.example.convo.app.communities.CommunitySelectPresenterImpl;
import com.example.convo.app.fragment.AsideMenuFragment;
import com.example.convo.app.fragment.AsideMenuPresenter;
import com.example.convo.app.fragment.BusinessListPresenterImpl;
import com.example.convo.app.fragment.CallListFragment;
import com.example.convo.app.fragment.ContactFragment;
import com.example.convo.app.fragment.ContactFragmentPresenterImpl;
import com.example.convo.app.fragment.ContactListPresenterImpl;
import com.example.convo.app.fragment.DeafBusinessListPresenterImpl;
import com.example.convo.app.fragment.DialFragment;
import com.example.convo.app.fragment.Dialpad;
import com.example.convo.app.fragment.HistoryListPresenterImpl;
import com.example.convo.app.fragment.MissedCallListFragment;
import com.example.convo.app.fragment.MissedCallListPresenterImpl;
import com.example.convo.app.fragment.RecentPhoneFragment;
import com.example.convo.app.fragment.RecentPhonePresenterImpl;
import com.example.convo.app.launcher.LauncherActivity;
import com.example.convo.app.launcher.PermissionsDeniedFragment;
import com.example.convo.app.login.ForgotPwdPresenterImpl;
import com.example.convo.app.login.LoginActivity;
import com.example.convo.app.login.LoginPresenterImpl;
import com.example.convo.app.main.IncomingCallActivity;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.receiver.ContentSchedulerEventReceiver;
import com.example.convo.app.receiver.SipServiceSchedulerReceiver;
import com.example.convo.app.service.SipService;
import com.example.convo.app.sip.CnvSipClientConfig;
import com.example.convo.app.updatecontact.UpdatePresenterImpl;
import com.example.convo.app.videomail.VideoMailFragment;
import com.example.convo.app.videomail.VideoMailListAdapter;
import com.example.convo.app.videomail.VideoMailPresenterImpl;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton scope ties one instance of each singleton-scoped binding, such as
 * LocationServiceConfig, to one component instance; a second component instance gets its own
 * copies.
 */
@Singleton
@Component(modules = {MainModule.class})
public interface MainComponent {

  // For ConvoApplication this sets locationServiceConfig and restApi, through
  // ConvoApplication_MembersInjector.
  void inject(ConvoApplication convoApplication);

  // Overloads are chosen by the argument's compile-time type, and Dagger injects only the members
  // visible on that declared type, so a subclass passed as its parent type has its own @Inject
  // fields left unset.
  void inject(OnCallActivity onCallActivity);

  void inject(RegisterActivity registerActivity);

  // Adapters and presenters are injected as members too, so their injected fields stay null until
  // the owner calls inject before using them.
  void inject(BusinessListAdapter businessListAdapter);

  void inject(DeafListAdapter deafListAdapter);

  void inject(HistoryListAdapter historyListAdapter);

  void inject(MissedCallListAdapter missedCallListAdapter);

  void inject(AddNewContact addNewContact);

  void inject(AddNewContactPresenterImpl addNewContactPresenter);

  void inject(CallManagerPresenterImpl callManagerPresenter);

  void inject(CommunityListPresenterImpl communityListPresenter);

  void inject(CommunitySelectFragment communitySelect);

  void inject(CommunitySelectPresenterImpl communitySelectPresenter);

  void inject(AsideMenuFragment asideMenuFragment);

  void inject(AsideMenuPresenter asideMenuPresenter);

  void inject(BusinessListPresenterImpl businessListPresenter);

  void inject(CallListFragment callListFragment);

  void inject(ContactFragment contactFragment);

  void inject(ContactFragmentPresenterImpl contactFragmentPresenter);

  void inject(ContactListPresenterImpl contactListPresenter);

  void inject(DeafBusinessListPresenterImpl deafBusinessListPresenter);

  void inject(DialFragment dialFragment);

  void inject(Dialpad dialpad);

  void inject(HistoryListPresenterImpl historyListPresenter);

  void inject(MissedCallListFragment missedCallListFragment);

  void inject(MissedCallListPresenterImpl missedCallListPresenter);

  void inject(RecentPhoneFragment recentPhoneFragment);

  void inject(RecentPhonePresenterImpl recentPhonePresenter);

  // A class absent from this list has no entry point here and needs its own overload before it can
  // be injected.
  void inject(LauncherActivity launcherActivity);

  void inject(PermissionsDeniedFragment permissionsDeniedFragment);

  void inject(ForgotPwdPresenterImpl forgotPwdPresenter);

  void inject(LoginActivity loginActivity);

  void inject(LoginPresenterImpl loginPresenter);

  void inject(IncomingCallActivity incomingCallActivity);

  void inject(MainActivity mainActivity);

  // Injection runs again on every call; calling inject twice on the same object overwrites its
  // fields with values fetched again.
  void inject(ContentSchedulerEventReceiver contentSchedulerEventReceiver);

  void inject(SipServiceSchedulerReceiver sipServiceSchedulerReceiver);

  void inject(SipService sipService);

  void inject(CnvSipClientConfig cnvSipClientConfig);

  void inject(UpdatePresenterImpl updatePresenter);

  void inject(VideoMailFragment videoMailFragment);

  void inject(VideoMailListAdapter videoMailListAdapter);

  // Adding a target means adding an overload here; Dagger then checks at build time that every
  // injected member of that type has a binding.
  void inject(VideoMailPresenterImpl videoMailPresenter);
}

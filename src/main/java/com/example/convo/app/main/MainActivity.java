/*
 * Hosts the signed-in home screen: a three-page pager for dialing, contacts and history, a
 * navigation drawer, an incoming-call dialog, and the indicators that mirror the current user's
 * settings. onCreate injects dependencies, registers with the event bus and a content broadcast
 * receiver, builds the pager and dialog, then routes the launching intent through handleIntent.
 * onNewIntent sends later notification and dial intents down the same path. Call actions leave as
 * EventBus UiEvents, not direct calls. onResume reloads the user and requests a content fetch, and
 * every Rx subscription shares one CompositeDisposable that is disposed in onDestroy.
 */
package com.example.convo.app.main;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.InfoActivity;
import com.example.convo.app.OnCallActivity;
import com.example.convo.app.R;
import com.example.convo.app.VrsPreference;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.CallRepository;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.User;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.fragment.ContactFragment;
import com.example.convo.app.fragment.DialFragment;
import com.example.convo.app.fragment.HistoryFragment;
import com.example.convo.app.login.LoginActivity;
import com.example.convo.app.receiver.ContentSchedulerEventReceiver;
import com.example.convo.app.service.SipService;
import com.example.convo.app.ui.PagerSlidingTabStrip;
import com.example.convo.app.ui.VrsIndicatorView;
import com.example.convo.app.utils.ConvoString;
import com.example.convo.app.utils.GenericObserver;
import com.example.convo.app.utils.permissions.PermissionListener;
import com.example.convo.app.utils.permissions.PermissionUtils;
import com.example.convo.app.utils.permissions.PermissionsRequiredActivity;
import com.example.convo.app.widget.CameraOnePreview;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UnreadConversationCountListener;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MainActivity extends PermissionsRequiredActivity implements MainAction, View.OnClickListener, FragmentEditable {

    /**
     * Public preferences file that records a successful sign-in through setHasLoggedIn; logout
     * clears only LOGIN_PREFERENCES, so this flag stays true after signing out.
     */
    public final static String CONST_PREFERENCES = "const_preferences";
    public final static String KEY_HAS_LOGGED_IN = "const_preferences_has_logged_in";
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Holds the "update_profile_dialog_closed" flag. logout clears the file, so after the next
     * sign-in an unverified user sees the profile prompt again.
     */
    private static final String LOGIN_PREFERENCES = "login_preferences";
    /**
     * Progress dialog shown by showLoading and dismissed by hideLoading; at most one instance is
     * kept, because showLoading dismisses any showing one before it makes a new one.
     */
    private ProgressDialog progDailog;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.drawer_layout)
    DrawerLayout mLeftDrawerLayout;
    @Inject
    VrsPreference vrsPreference;
    @Inject
    UserRepository userRepository;
    @Inject
    ContactRepository contactRepository;
    @Inject
    CallRepository callRepository;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @Inject
    EventBus eventBus;
    @BindView(R.id.viewVrsIndicator)
    VrsIndicatorView viewVrsIndicator;
    @Inject
    SharedPreferences prefs;
    @BindView(R.id.cameraView)
    CameraOnePreview cameraView;
    /**
     * Web details dialog opened from the profile prompt; kept as a field so onStop can dismiss it
     * along with updateDialog.
     */
    private AlertDialog detailsAlert;
    private PagerSlidingTabStrip mTabs;
    private ActionBarDrawerToggle mLeftDrawerToggle;
    private Dialog dialog;
    private Vibrator vibrator;
    private User user;
    private AlertDialog updateDialog;
    /**
     * Set when a foreground-service intent brings forward an active OnCallActivity.
     */
    private boolean asTransientActivity;
    private View dialogView;
    private TextView cancelBtn, answerBtn, phoneNumber, title, msg;
    /**
     * Built in onCreate.
     */
    private MyWorkerThread mWorkerThread;
    private NotificationManager notificationManager;
    /**
     * Collects the subscriptions made in onResume, logout, handleIntent and the GenericObserver
     * callbacks. It is disposed once in onDestroy, so an onResume after that would add to a
     * disposed container.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Registered in onCreate for the FETCH_CONTENT action that onResume broadcasts, and
     * unregistered in onDestroy.
     */
    private final ContentSchedulerEventReceiver contentReceiver = new ContentSchedulerEventReceiver();
    @BindView(R.id.badgeCount)
    TextView badgeCount;

    /**
     * Shows the unread badge for any positive count and hides it otherwise, keeping its layout
     * space: a count of 3 gives VISIBLE, a count of 0 gives INVISIBLE. onResume adds this listener
     * and onPause removes it.
     */
    private final UnreadConversationCountListener unreadConversationCountListener = unreadConversationCount -> badgeCount.setVisibility(unreadConversationCount > 0 ? View.VISIBLE : View.INVISIBLE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, or the @BindView fields would find
        // no views.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        ConvoApplication application = (ConvoApplication) getApplication();
        // Fills the @Inject fields. It must come before eventBus.register, since eventBus is one
        // of them.
        application.getMainComponent().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        eventBus.register(this);
        // The matching broadcast is sent from onResume after the current user loads, so
        // contentReceiver handles a content fetch on each resume.
        registerReceiver(contentReceiver, new IntentFilter("com.example.convo.app.FETCH_CONTENT"));
        mWorkerThread = new MyWorkerThread("myWorkerThread");
        mTabs = findViewById(R.id.tabs);
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        mPager.setAdapter(adapter);
        // A limit of 5 is above the page count of 3, so all three fragments stay attached.
        // getDialFragment and dispatchTouchEvent can then find the dial page while another tab is
        // showing.
        mPager.setOffscreenPageLimit(5);
        mTabs.setViewPager(mPager);
        // Page 0 is the dial page in TabAdapter.
        mTabs.selected(0);
        setupNavDrawer();
        // Must run before handleIntent, because an INCOMING_CAll intent writes into the
        // phoneNumber view that initDialog creates.
        initDialog();
        Intent intent = getIntent();
        // Set before handleIntent so that its closing notificationManager.cancel(0) runs for the
        // launching intent too.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        handleIntent(intent);
        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        ((ConvoApplication) getApplication()).setStarted(true);
        ((ConvoApplication) getApplication()).setActive(true);
        // Writes the persistent sign-in flag on each creation of this screen.
        setHasLoggedIn();
        // Pushes the stored user's VRS flags into the indicator views, the global VrsPreference
        // and the dial page.
        setIndicators();
        ((ConvoApplication) getApplication()).getIntercomInstance().subscribe(new GenericObserver<Intercom>() {
            @Override
            public void onNext(Intercom intercom) {
                // In-app messages are hidden for this screen; unread conversations surface only
                // through the badge listener.
                intercom.setInAppMessageVisibility(Intercom.Visibility.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Timber.e(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /**
     * Builds the incoming-call dialog once: no title, transparent background, and no dismissal by
     * back or outside touch, so only the two buttons handled in onClick act on it. The phone
     * number text starts as the unknown string until handleIntent or an IncomingCallRinging event
     * fills it.
     */
    private void initDialog() {
        dialog = new Dialog(this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflate = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the Dialog supplies its own window through
        // setContentView below.
        dialogView = inflate.inflate(R.layout.alert_dialog, null);
        cancelBtn = dialogView.findViewById(R.id.cancelBtn);
        answerBtn = dialogView.findViewById(R.id.answerBtn);
        phoneNumber = dialogView.findViewById(R.id.phoneNumber);
        title = dialogView.findViewById(R.id.title);
        msg = dialogView.findViewById(R.id.msg);
        title.setText(R.string.incoming_call);
        msg.setText(R.string.you_have_a_call_from);
        phoneNumber.setText(R.string.unknown);
        cancelBtn.setOnClickListener(this);
        answerBtn.setOnClickListener(this);
        dialog.setContentView(dialogView);
    }

    /**
     * Marks the app active and not killed, reloads the current user, and reattaches the
     * unread-count listener that onPause detaches.
     */
    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        ((ConvoApplication) getApplication()).setActive(true);
        ((ConvoApplication) getApplication()).setKilled(false);
        compositeDisposable.add(userRepository.getCurrent().subscribe(user -> {
            MainActivity.this.user = user;
            // The prompt appears only for an unverified user who has not yet pressed Update or
            // Later. Either button stores the flag that readSharedPreferences checks.
            if (!user.isVerified() && !readSharedPreferences()) {
                profileUpdateRequired();
            }
            Log.d(TAG, "onResume: FETCH CONTENT");
            // Sent only after the user loads successfully. If loading fails, the error is recorded
            // and no content fetch is requested.
            Intent startUpdaterIntent = new Intent();
            startUpdaterIntent.setAction("com.example.convo.app.FETCH_CONTENT");
            sendBroadcast(startUpdaterIntent);
        }, e -> {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }));
        ((ConvoApplication) getApplication()).getIntercomInstance().subscribe(new GenericObserver<Intercom>() {
            @Override
            public void onNext(Intercom intercom) {
                // Forwards any pending Intercom push to the SDK on each resume before the badge
                // listener is attached.
                intercom.handlePushMessage();
                intercom.addUnreadConversationCountListener(unreadConversationCountListener);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Timber.e(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /**
     * Stops the camera preview, which only the CAMERA grant callback starts, and detaches the
     * unread badge listener added in onResume.
     */
    @Override
    protected void onPause() {
        Log.d(TAG, "onPause: ");
        cameraView.stop();
        ((ConvoApplication) getApplication()).getIntercomInstance().subscribe(new GenericObserver<Intercom>() {
            @Override
            public void onNext(Intercom intercom) {
                intercom.removeUnreadConversationCountListener(unreadConversationCountListener);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Timber.e(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
        super.onPause();
    }

    @Override
    protected void onUserLeaveHint() {
        Log.d("onUserLeaveHint", "Home button pressed");
        super.onUserLeaveHint();
    }

    /**
     * apply writes asynchronously, so a reader right after this call sees the in-memory value
     * while the disk write may still be pending.
     */
    private void setHasLoggedIn() {
        getSharedPreferences(CONST_PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_HAS_LOGGED_IN, true).apply();
    }

    /**
     * Deletes the stored users and then the calls; only when both complete does destroySession
     * return to login. If either removal fails, the error is printed and the session stays.
     */
    @Override
    public void logout() {
        // The recent calls go with the user, the missed calls only this device holds too.
        compositeDisposable.add(userRepository.removeAll()
                .flatMap(count -> callRepository.removeAll())
                .subscribe(integer -> {
                }, Throwable::printStackTrace, () -> destroySession()));
        // The login preferences are cleared right away, without waiting for the repository
        // removals, which also resets the profile prompt flag.
        SharedPreferences loginPreferences = getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        if (loginPreferences != null) {
            loginPreferences.edit().clear().apply();
        }
    }

    /**
     * Applies the stored user's flags to three places in order: the indicator views, the global
     * VrsPreference, then the dial page if it exists. Any exception, such as a null language
     * preference, is logged and skips the remaining steps.
     */
    @Override
    public void setIndicators() {

        userRepository.getCurrent().subscribe(new GenericObserver<User>(compositeDisposable) {
            @Override
            public void onNext(User user) {
                try {
                    viewVrsIndicator.getAnnounceView().setVisibility(user.isVrsAnnounce() ? View.VISIBLE : View.GONE);
                    viewVrsIndicator.getVoiceView().setVisibility(user.isVcoPreference() ? View.VISIBLE : View.GONE);
                    // Only the language code "ES", in any case, shows the Spanish indicator; every
                    // other value hides it.
                    viewVrsIndicator.getVrsEspanolView().setVisibility(user.getDefaultLanguagePreference().equalsIgnoreCase("ES") ? View.VISIBLE : View.GONE);
                    vrsPreference.setGlobalVrsAnnounce(user.isVrsAnnounce());
                    vrsPreference.setGlobalVcoPreference(user.isVcoPreference());
                    vrsPreference.setGlobalLanguagePreference(user.getDefaultLanguagePreference());
                    // The dial page may not be attached yet, in which case only the indicator
                    // views and global preferences are updated.
                    if (getDialFragment() != null) {
                        getDialFragment().setIndicators(user);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "setIndicators|" + e.getMessage());
                }
            }
        });
    }

    /**
     * Returns to login with SINGLE_TOP, so an existing top LoginActivity is reused. It also
     * cancels any vibration, stops SipService and finishes this screen.
     */
    private void destroySession() {
        Log.d(TAG, "destroySession: ");
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
        // Stopping the SIP service means no calls are handled after sign-out until it is started
        // again.
        stopService(new Intent(this, SipService.class));
        finish();
    }

    /**
     * Handles both the launching intent and later ones. A dial-type action places a call, and a
     * foreground-service flag can bring the call screen forward. Then the first matching
     * notification flag in the else-if chain acts: incoming call, missed-call default, answer,
     * reject, checkout missed call or call back. Notification 0 is cancelled at the end in every
     * case.
     */
    private void handleIntent(Intent intent) {
        Log.d(TAG, "handleIntent() called with: intent = [" + intent + "]");
        Log.d(TAG, "handleIntent: " + getIntent().getAction());
        // CALL, VIEW and DIAL are all treated as a request to place a call to the number in the
        // intent data.
        if (Intent.ACTION_CALL.equals(intent.getAction()) || Intent.ACTION_VIEW.equals(intent.getAction()) || Intent.ACTION_DIAL.equals(intent.getAction())) {
            // Building the call needs the user loaded. If onResume has not stored it yet, the
            // repository is queried first and the call is made once it arrives.
            if (user != null) {
                handleActionCall(intent);
            } else {
                compositeDisposable.add(userRepository.getCurrent().subscribe(user -> {
                    MainActivity.this.user = user;
                    handleActionCall(intent);
                }, e -> {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }));
            }
        }
        // When a call is already in progress, a tap on the foreground-service notification
        // forwards to OnCallActivity instead of staying on this screen.
        if (intent.getBooleanExtra(NotifcationIntentActions.FROM_FOREGROUND_SERVICE, false)) {
            Log.d(TAG, "onNewIntent: FROM_FOREGROUND_SERVICE");
            if (OnCallActivity.isActive()) {
                Log.d(TAG, "handleIntent: starting an active onCallActivity");
                startActivity(new Intent(this, OnCallActivity.class));
                Log.d(TAG, "handleIntent: killing the activity");
                asTransientActivity = true;
            }
        }
        // Only the first true flag in this chain is handled. An intent carrying both INCOMING_CAll
        // and DEFAULT_MISS just updates the incoming-call number.
        if (intent.getBooleanExtra(NotifcationIntentActions.INCOMING_CAll, false)) {
            Log.d(TAG, "onNewIntent: INCOMING_CALL");
            String phoneNumber = intent.getStringExtra(NotifcationIntentActions.INCOMING_CAll_NUMBER);
            if (!StringUtils.isBlank(phoneNumber)) {
                this.phoneNumber.setText(ConvoString.Number.format(phoneNumber));
            }
        } else if (intent.getBooleanExtra(NotifcationIntentActions.DEFAULT_MISS, false)) {
            // Index 2 is the history page in TabAdapter, so missed-call notifications land on the
            // call history.
            mTabs.selected(2);
            mPager.setCurrentItem(2);
            Log.d(TAG, "onNewIntent: DEFAULT_MISS");
        } else if (intent.getBooleanExtra(NotifcationIntentActions.ANSWER_INCOMING_CALL, false)) {
            Log.d(TAG, "onNewIntent: ANSWER_INCOMING_CALL");
            // Answering is posted to the event bus for whatever subscriber handles calls; this
            // screen only relays the notification action.
            eventBus.post(new UiEvent.AnswerIncomingCall());
        } else if (intent.getBooleanExtra(NotifcationIntentActions.CANCEL_INCOMING_CALL, false)) {
            Log.d(TAG, "onNewIntent: CANCEL_INCOMING_CALL");
            // Rejecting also switches to the history page, so the declined call is on screen.
            eventBus.post(new UiEvent.RejectIncomingCall());
            mTabs.selected(2);
            mPager.setCurrentItem(2);
        } else if (intent.getBooleanExtra(NotifcationIntentActions.CHECKOUT_MISS_CALL, false)) {
            mTabs.selected(2);
            mPager.setCurrentItem(2);
            Log.d(TAG, "onNewIntent: CHECKOUT_MISS_CALL");
        } else if (intent.getBooleanExtra(NotifcationIntentActions.CALL_TO_MISS_CALL, false)) {
            Log.d(TAG, "onNewIntent: CALL_TO_MISS_CALL ");
            // Calls the missed number back: a found contact is attached to the call, and on a
            // lookup error the call is built from the global VRS preferences instead.
            String notificationPhoneNumber = intent.getStringExtra(NotifcationIntentActions.CALL_TO_MISS_CALL_NUMBER);
            Log.d(TAG, "onNewIntent: CALL_TO_MISS_CALL_NUMBER " + notificationPhoneNumber);
            contactRepository.queryForPhoneNumber(notificationPhoneNumber)
                    .subscribe(new GenericObserver<Contact>(compositeDisposable) {
                        @Override
                        public void onNext(Contact contact) {
                            eventBus.post(new UiEvent.MakeCall(Call.newInstance(notificationPhoneNumber, contact)));
                        }

                        // The lookup failing does not drop the call; the number is still dialed
                        // with the default settings.
                        @Override
                        public void onError(Throwable e) {
                            eventBus.post(new UiEvent.MakeCall(Call.newInstance(notificationPhoneNumber, vrsPreference)));
                        }
                    });
        }
        // Always cancels the notification with id 0, whichever branch ran above.
        if (notificationManager != null) {
            notificationManager.cancel(0);
        }
    }

    /**
     * Delivered when the activity is reused for a new intent. getIntent still returns the
     * launching intent here, so handleIntent is passed the new intent directly.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent() called with: intent = [" + intent + "]");
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Dismissing the two profile dialogs and the progress dialog here keeps their windows from
     * staying attached to an activity that is no longer visible.
     */
    @Override
    protected void onStop() {
        Log.d(TAG, "onStop: ");
        super.onStop();
        ((ConvoApplication) getApplication()).setActive(false);
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if (detailsAlert != null) {
            detailsAlert.dismiss();
        }
        hideLoading();
    }

    /**
     * Reverses the onCreate registrations: click and drawer listeners, the event bus, and the
     * content receiver. Then it disposes every collected subscription.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        ((ConvoApplication) getApplication()).setKilled(true);
        // cancelBtn and answerBtn exist only after initDialog has run in onCreate.
        unBindListeners();
        eventBus.unregister(MainActivity.this);
        unregisterReceiver(contentReceiver);
        hideLoading();
        super.onDestroy();
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    private void unBindListeners() {
        cancelBtn.setOnClickListener(null);
        answerBtn.setOnClickListener(null);
        mLeftDrawerLayout.removeDrawerListener(mLeftDrawerToggle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action, so it never reaches the default menu
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles only the two buttons of the incoming-call dialog, matched by view id. Any other view
     * passed in is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == cancelBtn.getId()) {
            eventBus.post(new UiEvent.RejectIncomingCall());
        } else if (v.getId() == answerBtn.getId()) {
            eventBus.post(new UiEvent.AnswerIncomingCall());
        }
    }

    /**
     * The toolbar's custom nav button opens the left drawer directly. The toggle is also
     * registered as a drawer listener so its state follows the drawer.
     */
    private void setupNavDrawer() {
        if (mToolbar != null) {
            ImageView navBtn = mToolbar.findViewById(R.id.navBtn);
            navBtn.setOnClickListener(v -> mLeftDrawerLayout.openDrawer(Gravity.LEFT));
        }
        // The toggle is built even when mToolbar is null, and that null is passed on to it.
        mLeftDrawerToggle = new ActionBarDrawerToggle(this, mLeftDrawerLayout,
                mToolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        mLeftDrawerLayout.addDrawerListener(mLeftDrawerToggle);
    }

    /**
     * Back is handled in layers. A "changeCommunity" entry on the back stack is torn down and the
     * hidden pager restored. With an empty stack, an open drawer is closed first, then an expanded
     * dial bottom sheet is collapsed, and only then does the default back run. A user-absence
     * event is posted in every case.
     */
    @Override
    public void onBackPressed() {

        // With a non-empty back stack, only a top entry named "changeCommunity" does anything; any
        // other top entry leaves the press with no effect. An entry with a null name throws here,
        // and the exception is caught and logged.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            try {
                int count = getSupportFragmentManager().getBackStackEntryCount();
                FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(count - 1);
                String fragmentTag = backStackEntry.getName();
                // Undoes changeFragment, which hid the toolbar and pager and added this tag as
                // both back-stack name and fragment tag.
                if (fragmentTag.equals("changeCommunity")) {
                    mToolbar.setVisibility(View.VISIBLE);
                    mPager.setVisibility(View.VISIBLE);
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("changeCommunity");
                    if (fragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        getSupportFragmentManager().popBackStack();
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "onBackPressed|" + e.getMessage());
            }

        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

            try {
                // The drawer takes priority, so a single back press closes it without touching the
                // bottom sheet or the activity.
                if (mLeftDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mLeftDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    DialFragment dialFragment = getDialFragment();
                    if (dialFragment != null) {
                        BottomSheetBehavior bottomSheetPreference = dialFragment.getSheetPreference();
                        // Without a bottom sheet, back falls through to the default, which
                        // finishes the activity when nothing else handles it.
                        if (bottomSheetPreference == null) {
                            super.onBackPressed();
                        } else if (bottomSheetPreference.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                            // An expanded sheet only collapses, and a second press then reaches
                            // the default back handling.
                            bottomSheetPreference.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        } else {
                            super.onBackPressed();
                        }
                    } else {
                        super.onBackPressed();
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "onBackPressed|0|" + e.getMessage());
                super.onBackPressed();
            }
        }

        // Posted after every back press, including one that only closed the drawer or collapsed
        // the sheet.
        eventBus.post(new UiEvent.OnUserPresence(false));
    }


    /**
     * Runs on the main thread because it writes to the dialog's TextView; a known contact's full
     * name is shown in place of the formatted number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent.IncomingCallRinging event) {
        Log.d(TAG, "onEventMainThread: IncomingCallRinging");
        if (event.getContact() != null) {
            phoneNumber.setText(event.getContact().getFullName());
        } else {
            phoneNumber.setText(ConvoString.Number.format(event.getPhoneNumber()));
        }
    }

    /**
     * Reaches the activity only for touches that no view consumed, so a tap on empty space hides
     * the soft keyboard. Returning true marks every such event as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (inputManager != null && view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.d(TAG, "onTouchEvent|" + e.getMessage());
        }
        return true;
    }

    /**
     * Covers the pager with the given fragment in main_layout and hides the toolbar and pager,
     * which onBackPressed restores for the "changeCommunity" tag. The tag is used both as the
     * back-stack entry name and as the fragment tag.
     */
    @Override
    public void changeFragment(Fragment newFragment, boolean addToBackStack, String tag) {
        if (newFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(tag);
            findViewById(R.id.toolbar).setVisibility(View.INVISIBLE);
            findViewById(R.id.pager).setVisibility(View.INVISIBLE);
            transaction.replace(R.id.main_layout, newFragment, tag);
            // Allows the commit even after state has been saved, at the cost of losing this
            // transaction if the activity is then recreated.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows a non-cancelable prompt to update the profile with three exits. Update opens the
     * profile page and records the dismissal, Later records the dismissal, and Details shows a web
     * page whose Close button calls this method again. The dialog therefore returns after the
     * details have been read.
     */
    public void profileUpdateRequired() {
        Log.d(TAG, "profileUpdateRequired: user not verified");
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(Html.fromHtml(getString(R.string.optional_update_title)))
                .setMessage(Html.fromHtml(getString(R.string.optional_update_body)))
                .setCancelable(false)
                .setPositiveButton(Html.fromHtml(getString(R.string.update)),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(MainActivity.this, InfoActivity.class);
                                intent.putExtra("url", getString(R.string.convo_profile));
                                intent.putExtra("name", "Profile");
                                // Once recorded, readSharedPreferences returns true, so onResume
                                // stops showing this prompt until logout clears the file.
                                saveUpdateProfileSharedPreferences();
                                startActivity(intent);
                            }
                        })
                .setNegativeButton(getString(R.string.later),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                saveUpdateProfileSharedPreferences();
                            }
                        }
                )
                .setNeutralButton(getString(R.string.details), new DialogInterface.OnClickListener() {
                    // Neutral does not record the dismissal, so reading the details alone never
                    // suppresses the prompt on a later resume.
                    public void onClick(DialogInterface dialog, int id) {
                        detailsAlert = new AlertDialog.Builder(MainActivity.this).create();
                        detailsAlert.setTitle("MORE DETAILS");
                        detailsAlert.setCancelable(false);
                        WebView wv = new WebView(MainActivity.this);
                        wv.loadUrl("https://vrs-provider.example/urd.html");
                        // Returning true after loading the URL in the same view keeps followed
                        // links inside the dialog instead of handing them to another app.
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });
                        detailsAlert.setView(wv);
                        detailsAlert.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.close_dialog), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Reopens the prompt, because the builder's button already
                                // dismissed it when Details was tapped; updateDialog then points
                                // to the new instance.
                                profileUpdateRequired();
                            }
                        });
                        detailsAlert.show();
                    }
                });

        // Button colors are set after show, since AlertDialog.getButton returns null until the
        // dialog has been shown.
        updateDialog = builder.show();
        updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.accept_dialog_text));
        updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.dark_gray));
        updateDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.dark_gray));
    }

    /**
     * Stores the string "true" rather than a boolean, matching the string read in
     * readSharedPreferences. commit writes synchronously, so the flag is on disk before an Update
     * tap starts the next activity.
     */
    public void saveUpdateProfileSharedPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("update_profile_dialog_closed", "true");
        editor.commit();
    }

    /**
     * Reports whether the profile prompt was dismissed. A missing key reads as "false" and returns
     * false, and any other stored string, such as "true", returns true.
     */
    public boolean readSharedPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            String closeDialog = sharedPreferences.getString("update_profile_dialog_closed", "false");
            return !closeDialog.equals("false");
        }
        return false;
    }

    /**
     * CAMERA is required: denying it sends the user to the launcher through the listener below.
     */
    @Override
    public String[] initRequiredPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    /**
     * RECORD_AUDIO is only desired; requestMicPermission asks for it on demand.
     */
    @Override
    public String[] initDesiredPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    /**
     * Ties permission outcomes to this screen. A CAMERA grant starts the preview that onPause
     * stops, any denial leaves for the launcher, and both a needed rationale and a cancelled
     * request simply ask again.
     */
    @Override
    public PermissionListener initPermissionListener() {
        return new PermissionListener() {

            @Override
            public void onPermissionGranted(@NonNull String permission) {
                // Only CAMERA has a grant action here; a granted RECORD_AUDIO needs nothing from
                // this screen.
                switch (permission) {
                    case Manifest.permission.CAMERA:
                        cameraView.start();
                        break;
                }
            }

            @Override
            public void onPermissionDenied(@NonNull String permission, boolean shouldNeverAskAgain) {
                // Applies to required and desired permissions alike, whatever the never-ask-again
                // state.
                PermissionUtils.navigateToLauncher(MainActivity.this);
            }

            @Override
            public void onPermissionRationaleNeeded(@NonNull String permission) {
                PermissionUtils.requestPermissions(MainActivity.this, new String[]{permission}, this);
            }

            @Override
            public void onPermissionRequestCanceled(@NonNull String[] permission) {
                // Cancelling the system dialog immediately asks for the same permissions again, so
                // the request repeats until it is answered.
                PermissionUtils.requestPermissions(MainActivity.this, permission, this);
            }
        };
    }


    /**
     * Triggers the request for the desired permissions, which here is RECORD_AUDIO alone.
     */
    public void requestMicPermission() {
        requestDesiredPermissions();
    }


    /**
     * A custom {@link Handler} thread that provides a messaging queue for a worker thread.
     */
    public class MyWorkerThread extends HandlerThread {

        /**
         * Until onLooperPrepared runs, this handler is tied to the looper of the thread that built
         * the object, so tasks posted earlier run there and not on the worker.
         */
        private Handler mWorkerHandler = new Handler();

        public MyWorkerThread(String name) {
            super(name);
        }

        /**
         * Post a task to the message queue.
         *
         * @param task {@link Runnable} to be executed asynchronously.
         */
        public void postTask(Runnable task) {
            mWorkerHandler.post(task);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onLooperPrepared() {
            // Rebinds the handler to this thread's own looper once it exists, which moves later
            // postTask calls onto the worker.
            mWorkerHandler = new Handler(getLooper());
        }
    }

    /**
     * Uses the default posting thread mode, so it runs on whichever thread posted the event. A
     * null status or dialog error is caught and printed. "Started" shows the loader, "Error" or
     * "Completed" hide it in any case, and other statuses are ignored.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(UiEvent.UpdateServiceProgress event) {
        try {
            Log.d(TAG, "Status|" + event.getStatus());
            if (event.getStatus().equalsIgnoreCase("Started")) {
                showLoading();
            } else if (event.getStatus().equalsIgnoreCase("Error") || event.getStatus().equalsIgnoreCase("Completed")) {

                hideLoading();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoading() {
        try {
            // Any showing dialog is dismissed first, so repeated "Started" events never stack
            // loaders.
            if (progDailog != null && progDailog.isShowing()) {
                progDailog.dismiss();
            }
            // The loader shows only while show_initial_loading is true. For example, true makes
            // "Started" show it, "Completed" hides it and clears the flag, and the next "Started"
            // shows nothing.
            boolean showInitLoading = prefs.getBoolean("show_initial_loading", false);
            if (showInitLoading) {
                progDailog = ProgressDialog.show(MainActivity.this, "", getString(R.string.please_wait), true);
                progDailog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoading() {
        try {
            if (progDailog != null && progDailog.isShowing()) {

                // The flag is cleared only when a showing dialog is dismissed, so the initial
                // loader appears at most once per time the flag is set.
                prefs.edit().putBoolean("show_initial_loading", false).apply();

                progDailog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Finds the dial page by the tag FragmentPagerAdapter gives its fragments: the pager's view id
     * and item id 0. It returns null if that page is not attached or holds another type.
     */
    private DialFragment getDialFragment() {
        Fragment frag = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        return frag instanceof DialFragment ? (DialFragment) frag : null;
    }

    /**
     * Dials the number from the intent's data URI using the global VRS preferences. An intent
     * without data is ignored, and parsing errors are logged and recorded.
     */
    private void handleActionCall(Intent intent) {
        try {
            if (intent.getData() != null) {
                // Only the scheme-specific part is used, so for a "tel:" URI the "tel:" prefix is
                // already gone before the character class filters what is left.
                String num = intent.getData().getSchemeSpecificPart().replaceAll("[^0-9,^*#\\+,^[a-zA-Z]]", "");
                Log.i(TAG, "handleActionCall|" + num);
                eventBus.post(new UiEvent.MakeCall(Call.newInstance(num, vrsPreference)));
            }
        } catch (Exception e) {
            Log.d(TAG, "handleActionCall|" + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The dial page sees every touch first. If it reports that it hid its bottom sheet, the event
     * is consumed and goes no further into the view tree.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DialFragment dialFragment = getDialFragment();
        if (dialFragment != null) {
            return dialFragment.hideBottomSheetFromOutSide(ev) || super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Boolean extra keys that notifications and services set on intents for handleIntent, plus two
     * string keys carrying phone numbers.
     */
    public interface NotifcationIntentActions {
        String ANSWER_INCOMING_CALL = "ANSWER_INCOMING_CALL";
        String CANCEL_INCOMING_CALL = "CANCEL_INCOMING_CALL";
        String INCOMING_CAll = "INCOMING_CAll";
        String INCOMING_CAll_NUMBER = "INCOMING_CAll_NUMBER";
        String FROM_FOREGROUND_SERVICE = "FROM_FOREGROUND_SERVICE";
        String DEFAULT_MISS = "DEFAULT_MISS";
        String CHECKOUT_MISS_CALL = "CHECKOUT_MISS_CALL";
        /**
         * The stored key string differs from the constant's name, so senders must use the constant
         * rather than a literal key.
         */
        String CALL_TO_MISS_CALL_NUMBER = "MISS_CALL_NUMBER";
        String CALL_TO_MISS_CALL = "CALL_TO_MISS_CALL";
    }


    /**
     * Supplies the three pages in a fixed order, dial, contacts and history, with an icon tab for
     * each. Indexes 0 and 2 are assumed by getDialFragment and by handleIntent's history switches.
     */
    public class TabAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
        /**
         * Indexed by tab position, so its length must match getCount, which is 3.
         */
        private int[] ICONS = {R.drawable.dial_selector, R.drawable.contact_list_selector, R.drawable.recent_selector};


        public TabAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);

        }


        /**
         * Called only when the pager has no fragment for a position yet; the pager then reuses the
         * fragment under its generated tag.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new DialFragment();

                case 1:
                    return new ContactFragment();

                case 2:
                    return new HistoryFragment();

            }
            return null;
        }

        @Override
        public View getCustomTabView(int position) {
            // Inflated into mTabs without attaching, so the tab strip can add the view itself.
            View tab = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_tab, mTabs, false);
            TextView textView = tab.findViewById(R.id.tabView);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[position], 0, 0);
            return tab;
        }

        @Override
        public int getCount() {
            // Changing the count also requires matching entries in getItem and ICONS.
            return 3;
        }

    }

}

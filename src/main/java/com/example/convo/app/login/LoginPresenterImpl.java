/*
 * Runs the login screen. It checks the typed credentials, calls the backend login, and saves the
 * returned user and its phone numbers. It then navigates home only when a
 * RegistrationChangedToStateEvent on the event bus reports success. Backend failures are posted
 * back onto the same bus as LoginError events, so success and error both reach the view through
 * main-thread subscribers. The class is also an Observer of the stored user, so reloadUser can
 * replay saved credentials through validateCredentials. All Rx subscriptions go into one
 * CompositeDisposable that onDestroy disposes, and bus registration follows onResume and onStop.
 */
package com.example.convo.app.login;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.domain.BusinessRepository;
import com.example.convo.app.domain.CallRepository;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.DeafBusinessRepository;
import com.example.convo.app.domain.PhoneNumber;
import com.example.convo.app.domain.PhoneNumberRepository;
import com.example.convo.app.domain.RecentPhonenumber;
import com.example.convo.app.domain.RecentPhonenumberRepository;
import com.example.convo.app.domain.RestApi;
import com.example.convo.app.domain.RestApiError;
import com.example.convo.app.domain.SipCredentialsError;
import com.example.convo.app.domain.SipInitializationError;
import com.example.convo.app.domain.SipSetCredentialsError;
import com.example.convo.app.domain.SipStartError;
import com.example.convo.app.domain.User;
import com.example.convo.app.domain.UserNotVerifiedError;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.events.RegistrationChangedToStateEvent;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.receiver.NetworkChangeReceiver;
import com.example.convo.app.utils.GenericObserver;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;
import java.sql.SQLException;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPresenterImpl implements LoginPresenter, OnLoginFinishedListener,
        Observer<User> {

    private final static String TAG = LoginPresenterImpl.class.getSimpleName();

    @Inject RestApi restApi;
    @Inject EventBus eventBus;
    @Inject DeafBusinessRepository deafBusinessRepository;
    @Inject BusinessRepository businessRepository;
    @Inject ContactRepository contactRepository;
    @Inject CallRepository callRepository;
    @Inject UserRepository userRepository;
    @Inject RecentPhonenumberRepository recentPhonenumberRepository;
    @Inject PhoneNumberRepository phoneNumberRepository;
    @Inject ConnectivityManager connectivityManager;
    @Inject SharedPreferences prefs;
    @Inject ConvoApplication convoApplication;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private LoginView loginView;
    /**
     * Username from the latest validateCredentials call; it is read later, when a successful
     * registration event arrives, and recorded as a recent number.
     */
    private String phonenumber;
    /**
     * Set to true by every onNext from the stored user, whether or not a login follows.
     */
    boolean logged;

    /**
     * The view must be a LoginActivity, because its Application supplies the injection component;
     * any other LoginView throws ClassCastException here. Injection has to run before
     * eventBus.register, since eventBus is one of the injected fields and is null until then.
     */
    public LoginPresenterImpl(LoginView loginView) {
        //Dependency injection for repositories
        LoginActivity activity = (LoginActivity) loginView;
        ((ConvoApplication) activity.getApplication()).getMainComponent().inject(this);
        eventBus.register(this);
        this.loginView = loginView;
    }

    /**
     * Puts the view into a busy state and flags each blank field; both checks run, so a blank
     * username and a blank password are flagged together. The backend request starts only when
     * User.isEmpty returns false; otherwise the button and progress are restored straight away.
     */
    @Override
    public void validateCredentials(User user) {
        Log.i(TAG, "validateCredentials: ");
        phonenumber = user.getUsername();

        loginView.hideCurrentFocus();
        loginView.showProgress();
        loginView.disableLoginButton();

        if (StringUtils.isEmpty(user.getUsername())) {
            loginView.setUsernameError();
        }
        if (StringUtils.isEmpty(user.getPassword())) {
            loginView.setPasswordError();
        }
        if (!User.isEmpty(user)) {
            performLogin(user);
        } else {
            loginView.hideProgress();
            loginView.enableLoginButton();
        }
    }

    /**
     * Subscribes this presenter to the stored user: onSubscribe keeps the subscription in the
     * composite, and onNext may re-run the login with the saved credentials.
     */
    public void reloadUser() {
        userRepository.getCurrentSafe().subscribe(LoginPresenterImpl.this);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: ");
        // Unregistering stops bus events from reaching the view while the screen is stopped.
        if (eventBus.isRegistered(LoginPresenterImpl.this)) {
            eventBus.unregister(LoginPresenterImpl.this);
        }
    }

    @Override
    public void onResume() {
        // EventBus throws if a subscriber is registered twice, and the constructor already
        // registers, so this check keeps the first onResume from failing.
        if (!eventBus.isRegistered(LoginPresenterImpl.this)) {
            eventBus.register(LoginPresenterImpl.this);
        }
    }

    @Override
    public void onDestroy() {
        // After disposal the composite disposes anything added later at once, so subscriptions
        // made afterwards do not outlive the screen.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onFailed() {
        loginView.enableLoginButton();
        loginView.hideProgress();
    }

    /**
     * Reacts only to success or failure; any other state of the event is ignored. On success the
     * recent-number write's result is only logged, and navigateToHome is called right after
     * subscribing to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegistrationChangedToStateEvent event) {
        if (event.isLoginSucceed()) {
            Log.i(TAG, "onEventMainThread: " + phonenumber);
            //Register recent number
            recentPhonenumberRepository.create(RecentPhonenumber.newInstance(phonenumber))
                    .subscribe(new GenericObserver<RecentPhonenumber>(compositeDisposable) {
                        @Override
                        public void onNext(RecentPhonenumber recentPhonenumber) {
                            Log.d(TAG, "RecentPhonenumber number added");
                        }
                    });

            loginView.navigateToHome();
        } else if (event.isLoginFailed()) {
            onFailed();
        }
    }

    /**
     * Maps the failure to one message. The instanceof checks run in order, and the RestApiError
     * result is used only when none of them matches, with a default text when it is null. onFailed
     * runs for every error, so the button and progress always recover.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent.LoginError error) {
        Log.d(TAG, "onEventMainThread() called with: error = [" + error + "]");
        Throwable throwable = error.getThrowable();
        RestApiError apiError = RestApiError.fromException(throwable);
        if (throwable instanceof UserNotVerifiedError) {
            loginView.showMessage(R.string.update_required_title);
        } else if (throwable instanceof UnknownHostException) {
            loginView.showMessage(R.string.try_again_later);
        } else if (throwable instanceof SipCredentialsError) {
            loginView.showMessage(R.string.invalid_credentials);
        } else if (throwable instanceof SipSetCredentialsError ||
                throwable instanceof SipInitializationError ||
                throwable instanceof SipStartError) {
            loginView.showMessage(R.string.unable_connect_to_server);
        } else {
            if (apiError != null) {
                loginView.showMessage(apiError.getResultMessageId());
            } else {
                loginView.showMessage(R.string.default_error_message);
            }
        }

        onFailed();
    }

    /**
     * Registered without a thread mode, so by EventBus's default it runs on whichever thread
     * posted the event. A live connection re-enables login; otherwise the button stays disabled
     * until a later change event.
     */
    @Subscribe
    public void onEvent(NetworkChangeReceiver.NetworkChangedEvent event) {
        if (connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected()) {
            loginView.enableLoginButton();
            loginView.hideProgress();
            loginView.showMessage(R.string.connected_to_network);
        } else {
            loginView.disableLoginButton();
            loginView.hideProgress();
            loginView.showMessage(R.string.no_internet);
        }
    }

    /**
     * Returns whether an active network is connected; a false result also shows the no-internet
     * message as a side effect.
     */
    boolean isConnected() {
        if (connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            loginView.showMessage(R.string.no_internet);
            return false;
        }
    }

    /**
     * Error path of the stored-user stream from reloadUser: the error is logged and reported, with
     * no change to the view.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        compositeDisposable.add(d);
    }

    /**
     * Auto-login from stored data: credentials are copied into the fields and validated again only
     * when online and the user is non-empty, marked logged in, and has both username and password.
     * isConnected is tested first, so when offline the message appears even for an empty user.
     */
    @Override
    public void onNext(User user) {
        Log.d(TAG, "onNext: ");
        logged = true;
        if (isConnected() && !User.isEmpty(user) && user.isLogged() && user.getUsername() !=
                null && user.getPassword() != null) {
            loginView.setUsername(user.getUsername());
            loginView.setPassword(user.getPassword());
            //Verify credentials from backend
            validateCredentials(user);
        }
    }

    @Override
    public void onComplete() {
        //DO NOTHING
    }

    //Make backend request for requester user
    private void performLogin(User user) {
        // The login response is enriched before it is saved. fetchWhatsNew updates preferences
        // from it, the password and logged flag are copied onto it from the typed user, and
        // userRepository.replace then supplies the user emitted downstream.
        restApi.login(user)
                .concatMap(u -> {
                    fetchWhatsNew(u);
                    u.setPassword(user.getPassword());
                    u.setLogged(user.isLogged());
                    return userRepository.replace(u);
                }).subscribe(new Observer<User>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(User user) {
                        //Store phonenumbers
                        for (PhoneNumber phonenumber : user.getPhoneNumbers()) {
                            // The loop variable shadows the phonenumber field, so the field keeps
                            // the typed username. Each number is linked to the saved user; an
                            // SQLException is printed and the loop moves on, so one failing row
                            // does not block the rest or onLoginSucceed.
                            phonenumber.setUser(user);
                            try {
                                phoneNumberRepository.createFromDao(phonenumber);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        loginView.onLoginSucceed(user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        // Errors are not shown here; posting LoginError hands them to the
                        // main-thread subscriber above, which picks the message and calls
                        // onFailed.
                        eventBus.post(new UiEvent.LoginError(e));
                    }

                    @Override
                    public void onComplete() {
                        //DO NOTHING
                    }
                });
    }

    /**
     * Resets the stored notification id to 0, then stores the id of the last notification that
     * targets android (case-insensitive) and has showWhatsNew set. Example: android/shown id 7,
     * ios id 5, android/shown id 9 gives 9; with no match the value stays 0.
     */
    private void fetchWhatsNew(User u) {
        try {
            prefs.edit().putInt("whats_new_notification_id", 0).apply();
            if (u.getWhatsNew() != null && !u.getWhatsNew().isEmpty()) {
                compositeDisposable.add(Observable.fromIterable(u.getWhatsNew())
                        .filter(notification -> notification.getPlatform().equalsIgnoreCase("android") && notification.getShowWhatsNew())
                        .takeLast(1)
                        .subscribe(notification -> {
                            Log.d("OkHttp", "NotificationId: " + notification.getNotificationId());
                            prefs.edit().putInt("whats_new_notification_id", notification.getNotificationId()).apply();
                        }));
            }
        } catch (Exception e) {
            // Exceptions caught here are only logged and do not stop the login chain.
            Log.d(TAG, "fetchWhatsNew|" + e.getMessage());
        }
    }
}

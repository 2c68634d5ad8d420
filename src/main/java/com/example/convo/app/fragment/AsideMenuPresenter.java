/*
 * Backs the side menu: on construction it injects its dependencies, reads the current user and
 * pushes the name, numbers, language and the announce and VCO settings to the view. The other
 * methods turn menu actions into user repository or REST calls and report progress, success or
 * error back through AsideMenuView. Logout unregisters the SIP user and waits for a registration
 * event. A three second fallback calls onLogout if no event has set the loggedOut flag by then.
 * The fragment calls resume and stop to register and unregister for EventBus events, and
 * onDestroyView to dispose compositeDisposable.
 */
package com.example.convo.app.fragment;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;

import com.annimon.stream.Optional;
import com.example.convo.app.ConvoApplication;
import com.example.convo.app.domain.RestApi;
import com.example.convo.app.domain.RestApiError;
import com.example.convo.app.domain.SimpleResponse;
import com.example.convo.app.domain.User;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.events.RegistrationChangedToStateEvent;
import com.example.convo.app.sip.CNVSIPClient;
import com.example.convo.app.utils.ConvoString;
import com.example.convo.app.utils.GenericObserver;
import com.example.convo.app.utils.SpanishModeUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AsideMenuPresenter {

    private static final String TAG = AsideMenuPresenter.class.getSimpleName();

    /**
     * These are filled by the main component's inject call in the constructor; none of them is
     * usable before that line.
     */
    @Inject
    SharedPreferences prefs;
    @Inject
    ConnectivityManager connectivityManager;
    @Inject
    UserRepository userRepository;
    @Inject
    RestApi restApi;

    /**
     * Holds the presenter's subscriptions. Once onDestroyView disposes it, RxJava disposes
     * anything added later immediately.
     */
    private final CompositeDisposable compositeDisposable;
    AsideMenuView view;
    /**
     * Set by registration events and reset by resume; loggedOutObservable reads it lazily.
     */
    private boolean loggedOut;

    /**
     * The view must be an AsideMenuFragment attached to an activity. The cast fails otherwise, and
     * requireNonNull throws if getActivity is null. Injection has to happen before the subscribe
     * below, which uses userRepository.
     */
    public AsideMenuPresenter( AsideMenuView view ) {
        this.compositeDisposable = new CompositeDisposable();
        this.view = view;
        ( ( ConvoApplication ) Objects.requireNonNull( ( ( AsideMenuFragment ) view ).getActivity() ).getApplication() ).getMainComponent().inject( this );

        userRepository.getCurrent().subscribe( new GenericObserver< User >( compositeDisposable ) {
            @Override
            public void onNext( User user ) {
                AsideMenuPresenter.this.view.setUsername( user.getFirstName() + " " + user.getLastName() );
                AsideMenuPresenter.this.view.showHeaderEnglishNumber( ConvoString.Number.format( user.getUsername() ) );
                // The Spanish number comes from SpanishModeUtils rather than from a User getter,
                // and is passed to the view as returned.
                String esPhoneNumber = SpanishModeUtils.getEsPhoneNumber( user );
                AsideMenuPresenter.this.view.showHeaderSpanishNumber( esPhoneNumber );
                AsideMenuPresenter.this.view.showSelectedInterpreterLang( user.getDefaultLanguagePreference() );
                AsideMenuPresenter.this.view.showVrsAnnouncePreference( user.isVrsAnnounce() );
                AsideMenuPresenter.this.view.showVcoPreference( user.isVcoPreference() );
            }
        } );
    }

    /**
     * The guard makes repeated calls harmless. After disposal, new subscriptions added to the same
     * container are disposed at once.
     */
    void onDestroyView() {
        if ( !compositeDisposable.isDisposed() ) {
            compositeDisposable.dispose();
        }

    }

    /**
     * The isRegistered checks keep register and unregister paired, since EventBus throws when an
     * object that is already registered is registered again.
     */
    void stop() {
        if ( EventBus.getDefault() != null && EventBus.getDefault().isRegistered( this ) ) {
            EventBus.getDefault().unregister( this );
        }
    }

    /**
     * Resets the flag, so a logout started earlier does not suppress the fallback for the next
     * one.
     */
    public void resume() {
        this.loggedOut = false;
        if ( EventBus.getDefault() != null && !EventBus.getDefault().isRegistered( this ) ) {
            EventBus.getDefault().register( this );
        }
    }

    /**
     * defer reads loggedOut when the observable is subscribed, not when this method runs. That is
     * what lets the delayed subscription in logout see the later value.
     */
    public Observable< Boolean > loggedOutObservable() {
        return Observable.defer( () -> Observable.just( loggedOut ) );
    }

    public void logout() {
        Log.d( TAG, "logout: " );

        userRepository.getCurrent().subscribe( new GenericObserver< User >( compositeDisposable ) {
            @Override
            public void onNext( User user ) {
                // Failures from unregisterUser are logged and reported to Crashlytics but not
                // rethrown, so the delayed fallback below still runs.
                try {
                    CNVSIPClient.unregisterUser();
                } catch ( Exception e ) {
                    Log.e( TAG, "logout: error unregistering user", e );
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException( e );
                }
            }
        } );

        // The flag is read three seconds after this subscribes. onLogout runs only if it is still
        // false then. delaySubscription uses RxJava's computation scheduler by default, so this
        // onLogout call is not on the main thread.
        compositeDisposable.add(
                loggedOutObservable()
                        .delaySubscription( 3, TimeUnit.SECONDS )
                        .filter( isLoggedOut -> !isLoggedOut )
                        .subscribe( ignored -> view.onLogout() ) );
    }

    /**
     * EventBus delivers this on the main thread. A logging-out event ends the session at once. A
     * logged-out event only raises the flag, which makes the three second fallback in logout skip
     * its onLogout call.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onEventMainThread( RegistrationChangedToStateEvent event ) {
        if ( event.isLoggingOut() ) {
            this.loggedOut = true;
            view.onLogout();
        }

        if ( event.isLoggedOut() ) {
            this.loggedOut = true;
        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so the null check comes first
     * and the method returns false in that case.
     */
    boolean isConnected() {
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Shows progress, then hides it on both success and error; the Integer result is ignored.
     */
    public void setDefaultInterpreterLang( String selectedLang ) {
        view.showProgress();
        userRepository.updateLanguagePreference( selectedLang ).subscribe( new GenericObserver< Integer >( compositeDisposable ) {
            @Override
            public void onNext( Integer integer ) {
                view.hideProgress();
                view.vrsPreferenceUpdated();
            }

            @Override
            public void onError( Throwable e ) {
                super.onError( e );
                view.hideProgress();
                view.showErrorMessage();
            }
        } );
    }

    /**
     * Navigates only when the user has no Spanish number yet, passing the English username;
     * otherwise nothing happens.
     */
    public void getPhoneNumberForSpanishRegister() {
        userRepository.getCurrent().subscribe( new GenericObserver< User >( compositeDisposable ) {
            @Override
            public void onNext( User user ) {
                if ( !SpanishModeUtils.hasSpanishPhoneNumer( user ) ) {
                    view.goToRegisterSpanishPhoneNumber(user.getUsername());
                }
            }
        } );
    }

    public void toggleVRSAnnounce( boolean isOn ) {
        view.showProgress();
        userRepository.updateVRSAnnouncePreference( isOn ).subscribe( new GenericObserver< Integer >( compositeDisposable ) {
            @Override
            public void onNext( Integer integer ) {
                view.hideProgress();
                view.vrsPreferenceUpdated();
            }

            @Override
            public void onError( Throwable e ) {
                super.onError( e );
                view.hideProgress();
                view.showErrorMessage();
            }
        } );
    }

    /**
     * hideProgress is called on success and on error even when showProgress was false, so the view
     * must accept a hide without a preceding show.
     */
    public void toggleVCOPreference( boolean isOn, boolean showProgress ) {
        if ( showProgress ) {
            view.showProgress();
        }

        userRepository.updateVcoPreference( isOn ).subscribe( new GenericObserver< Integer >( compositeDisposable ) {
            @Override
            public void onNext( Integer integer ) {
                view.hideProgress();
                view.vrsPreferenceUpdated();
            }

            @Override
            public void onError( Throwable e ) {
                super.onError( e );
                view.hideProgress();
                view.showErrorMessage();
            }
        } );
    }

    /**
     * Looks up the current user, then posts the read mark for the given notification id. Only a
     * successful response reaches onNext, where the stored whats_new_notification_id is reset to
     * 0.
     */
    public void updateWhatsNewAsRead( int whatsNewNotificationID ) {
        userRepository.getCurrent().subscribe( new GenericObserver< User >( compositeDisposable ) {
            @Override
            public void onNext( User user ) {
                restApi.updateWhatsNewAsRead( user.getUsername(), whatsNewNotificationID )
                        .filter( SimpleResponse::isSuccess )
                        .subscribe( new GenericObserver< SimpleResponse >() {
                            @Override
                            public void onNext( SimpleResponse simpleResponse ) {
                                if ( simpleResponse.isSuccess() ) {
                                    prefs.edit().putInt( "whats_new_notification_id", 0 ).apply();
                                }
                            }

                            // Logs the code and message when RestApiError can parse the exception,
                            // and otherwise the word Error. For id 7 with code 404 and message Not
                            // Found, the line ends "NotificationId:7|404|Not Found".
                            @Override
                            public void onError( Throwable e ) {
                                Optional<String> optional = Optional.ofNullable( RestApiError.fromException( e ) )
                                        .map( restApiError -> restApiError.getCode() + "|" + restApiError.getMessage() );
                                Log.d( "OkHttp", "Error|NotificationId:" + whatsNewNotificationID + "|" + optional
                                        .orElse( "Error" ) );
                            }
                        } );
            }
        } );
    }
}

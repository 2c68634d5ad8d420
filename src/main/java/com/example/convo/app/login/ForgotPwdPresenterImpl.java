/*
 * Validates the entered email, sends the reset request through the injected RestApi and reports
 * the result to the activity. The presenter subscribes itself as the Observer. onSubscribe
 * collects each Disposable into one CompositeDisposable, which onDestroy disposes. onNext reports
 * success, while onError chooses a message, hides the progress bar and records the exception with
 * Crashlytics.
 */
package com.example.convo.app.login;

import com.annimon.stream.Optional;
import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.domain.RestApi;
import com.example.convo.app.domain.RestApiError;
import com.example.convo.app.domain.SimpleResponse;
import com.example.convo.app.domain.User;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;

import javax.inject.Inject;

public class ForgotPwdPresenterImpl implements ForgotPwdPresenter, Observer<SimpleResponse> {
    @Inject RestApi restApi;

    public static final String FORGOT_003 = "forgot_003";

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ForgotPaswordActivity forgotPwdView;

    public ForgotPwdPresenterImpl(ForgotPaswordActivity forgotView) {
        ((ConvoApplication)forgotView.getApplication()).getMainComponent().inject(this);
        this.forgotPwdView = forgotView;
    }

    @Override
    public void sendForm(User user) {
        String username = user.getUsername().replaceAll("\\s","");
        if (username.isEmpty()) {
            forgotPwdView.setUsernameError();
        }
        else {
            forgotPwdView.showProgress();
            restApi.forgot(username).subscribe(this);
        }
    }

    @Override
    public void onDestroy() {
        if (!compositeDisposable.isDisposed()) {
            // Once disposed, a CompositeDisposable also disposes anything added later, so a
            // subscription that starts after destroy ends at once.
            compositeDisposable.dispose();
        }
    }

    @Override public void onError(Throwable error) {
        // A host-lookup failure means the server could not be reached, so a generic retry message
        // is shown.
        if (error instanceof UnknownHostException) {
            forgotPwdView.showMessage(R.string.try_again_later);
        }
        else {
            // fromException may return null, which gives an empty Optional, and the view then
            // shows its try-again text.
            Optional<String> message = Optional
                    .ofNullable(RestApiError.fromException(error))
                    .map(this::getErrorMessage);

            forgotPwdView.showMessage(message);
        }
        forgotPwdView.hideProgress();
        error.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(error);
    }

    @Override public void onSubscribe(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(SimpleResponse forgetPasswordResponse) {
        forgotPwdView.onSuccess();
    }

    private String getErrorMessage(RestApiError error) {
        // The code forgot_003 is replaced by a local "not registered" string. Any other code shows
        // the server's own message.
        if (FORGOT_003.equals(error.getCode())) {
            return forgotPwdView.getString(R.string.email_is_not_registered);
        }

        return error.getMessage();
    }

}

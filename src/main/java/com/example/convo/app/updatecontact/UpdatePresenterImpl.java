package com.example.convo.app.updatecontact;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.RestApi;
import com.example.convo.app.domain.User;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.utils.GenericObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Saves and deletes the contact shown by ContactInfo through the API. After either, the lists
 * hear of it through UiEvent.EditContact and the screen closes.
 */
public class UpdatePresenterImpl implements UpdatePresenter {

    private UpdateView updateView;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Inject RestApi restApi;
    @Inject EventBus eventBus;
    @Inject ContactRepository contactRepository;
    @Inject UserRepository userRepository;

    /**
     * Throws ClassCastException for any view other than ContactInfo, since the application
     * component is reached through it.
     */
    public UpdatePresenterImpl(UpdateView updateView) {
        this.updateView = updateView;
        ((ConvoApplication) ((ContactInfo) updateView).getApplication()).getMainComponent().inject(this);
    }

    @Override
    public void validateForm(Contact contact) {
        updateView.showProgress();
        updateView.hideButton();

        if (!Contact.isEmpty(contact)) {
            userRepository.getCurrent()
                    .flatMap(user -> contactRepository.updateFromAPIV3(user, contact))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChangeObserver());
        } else {
            // Only one message is shown; a missing name takes precedence over a missing number.
            if (Contact.isUsernameEmpty(contact)) {
                updateView.showMessage(R.string.no_username_error);
            } else if (Contact.isPhoneNumberEmpty(contact)) {
                updateView.showMessage(R.string.no_phone_numbers_error);
            }
            updateView.hideProgress();
            updateView.showButton();
            updateView.enableButton();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void checkIndicatorsConfig() {
        userRepository.getCurrent()
                .subscribe(new GenericObserver<User>(compositeDisposable) {
                    @Override
                    public void onNext(User user) {
                        updateView.setIndicators(user);
                    }
                });
    }

    @Override
    public void deleteContact(Contact contact) {
        updateView.showProgress();
        userRepository.getCurrent()
                .flatMap(user -> contactRepository.removeFromApi(user, contact))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChangeObserver());
    }

    /**
     * A save or delete that went through closes the screen. One the server did not take leaves
     * the form as it was.
     */
    private class ChangeObserver extends GenericObserver<Object> {
        ChangeObserver() {
            super(compositeDisposable);
        }

        @Override
        public void onNext(Object result) {
            eventBus.post(new UiEvent.EditContact());
            updateView.navigateToContactList();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            updateView.hideProgress();
            updateView.showButton();
            updateView.enableButton();
            updateView.onError();
        }

        @Override
        public void onComplete() {
            updateView.hideProgress();
            updateView.showButton();
        }
    }
}

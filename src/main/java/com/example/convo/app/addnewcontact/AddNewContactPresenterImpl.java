/*
 * Validates a contact from the add-contact screen and, when it is not empty, saves it through the
 * API for the current user, then reports back through AddNewContactView. The presenter is its own
 * RxJava observer for the save: onSubscribe stores the subscription, onNext announces the new
 * contact on the event bus and leaves the screen, and onError restores the form and shows an
 * error. Subscriptions gather in one CompositeDisposable that destroy disposes.
 */
package com.example.convo.app.addnewcontact;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.RestApi;
import com.example.convo.app.domain.User;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.utils.GenericObserver;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class AddNewContactPresenterImpl implements AddNewContactPresenter, Observer<Integer> {

    private final static String TAG = AddNewContactPresenterImpl.class.getSimpleName();

    private AddNewContactView addNewContactView;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Inject RestApi restApi;
    @Inject
    EventBus eventBus;
    @Inject
    ContactRepository contactRepository;
    @Inject UserRepository userRepository;

    public AddNewContactPresenterImpl(AddNewContactView addNewContactView) {
        // The view must be an AddNewContact, because its application supplies the component that
        // injects the fields; any other view type fails the cast.
        this.addNewContactView = addNewContactView;
        ((ConvoApplication)((AddNewContact) addNewContactView).getApplication()).getMainComponent().inject(this);
    }

    @Override
    public void validateForm(Contact contact) {
        // Progress and the disabled button are set before either branch. The empty branch restores
        // them at once; the save path restores them from the observer callbacks, a failed save too.
        addNewContactView.showProgress();
        addNewContactView.disableButton();

        if(!Contact.isEmpty(contact)) {

            // Loads the current user, creates the contact in the API for that user, and delivers
            // the results on the main thread to this presenter's callbacks.
            userRepository.getCurrent()
                    .flatMap(user -> contactRepository.createInApi(user, contact))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this);

        } else {

            // At most one message is shown, and the username check takes priority over the phone
            // check.
            if(Contact.isUsernameEmpty(contact)) {
                addNewContactView.showMessage(R.string.no_username_error);
            }
            else if(Contact.isPhoneNumberEmpty(contact)) {
                addNewContactView.showMessage(R.string.no_phone_numbers_error);
            }

            addNewContactView.hideProgress();
            addNewContactView.enableButton();
        }
    }

    @Override
    public void checkIndicatorsConfig() {
        userRepository.getCurrent()
                .subscribe(new GenericObserver<User>(compositeDisposable) {
                    @Override
                    public void onNext(User user) {
                        addNewContactView.setIndicators(user);
                    }
                });
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        // Once disposed, the composite disposes anything added later at once, so a save started
        // afterwards gets no callbacks.
        if(!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onComplete() {
        addNewContactView.hideProgress();
    }

    @Override
    public void onError(Throwable e) {
        // The form is restored so the user can retry, and the error is recorded in Crashlytics.
        addNewContactView.hideProgress();
        addNewContactView.showMessage(R.string.error_occurred);
        addNewContactView.enableButton();
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        compositeDisposable.add(d);
    }

    @Override
    public void onNext(Integer result) {
        eventBus.post(new UiEvent.NewContact());
        addNewContactView.showMessage(R.string.contact_added);
        addNewContactView.enableButton();
        addNewContactView.navigateToContactList();
    }

}

/*
 * Loads all contacts from the repository, sorts them by last name (falling back to first name) and
 * pushes them to a ContactListView, then narrows that list as the search text changes.
 * Dependencies are injected through the application's main component in the constructor. The
 * presenter reloads on sticky new-contact, edit-contact and update-done events from the EventBus.
 * mContactList holds the last sorted load, and every search filters it. spanishRegistered comes
 * from the current user and is passed with each list shown. All subscriptions share one
 * CompositeDisposable, which onDestroyView disposes.
 */
package com.example.convo.app.fragment;

import android.util.Log;
import android.widget.EditText;

import com.annimon.stream.Optional;
import com.example.convo.app.ConvoApplication;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.User;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.login.LoginScope;
import com.example.convo.app.utils.GenericObserver;
import com.example.convo.app.utils.SpanishModeUtils;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@LoginScope
public class ContactListPresenterImpl implements ContactListPresenter, Comparator<Contact> {

    private static final String TAG = ContactListPresenterImpl.class.getSimpleName();
    @Inject
    ContactRepository repository;
    private List<Contact> mContactList = new ArrayList<>();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    @Inject
    EventBus eventBus;
    @Inject
    UserRepository userRepository;

    private ContactListView view;
    private Disposable disposable;
    private boolean spanishRegistered;

    public ContactListPresenterImpl(ContactListView view) {
        Log.d(TAG, "ContactListPresenterImpl: ");
        this.view = view;

        // The view must be a ContactList attached to an activity: the cast and requireNonNull
        // throw otherwise. Injection must finish before eventBus and userRepository are used
        // below.
        ContactList contactList = ((ContactList) view);
        ((ConvoApplication) Objects.requireNonNull(contactList.getActivity()).getApplication())
                .getMainComponent().inject(this);
        // As sticky subscribers, the handlers receive any earlier posted event during register,
        // which starts a load at once.
        if (eventBus != null&&!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        userRepository.getCurrent()
                .subscribe(new GenericObserver<User>(compositeDisposable) {
                    @Override
                    public void onNext(User user) {
                        spanishRegistered = SpanishModeUtils.hasSpanishPhoneNumer(user);
                    }
                });
    }

    public void getAllContacts() {
        Log.d(TAG, "getAllContacts: ");
        // toSortedList gathers the contacts from every list getAll emits and sorts them with
        // compare. It emits only when getAll completes, so a source that never completes never
        // reaches the view. Errors are only logged.
        Disposable contactDisposable = repository
                .getAll()
                .flatMapIterable(contacts -> contacts)
                .toSortedList(this)
                .toObservable()
                .subscribe(contacts -> {
                    Log.d(TAG, "getAllContacts: contact size: " + contacts.size());
                    view.populateContacts(contacts, spanishRegistered);
                    view.hideProgress();
                    view.showContent();
                    // A reload replaces the shown list with the full sorted one even while search
                    // text is present. Later searches then filter this new list.
                    mContactList = contacts;
                }, throwable -> Log.d(TAG, "getAllContacts: error", throwable), () -> Log.d(TAG, "getAllContacts: completed"));
        compositeDisposable.add(contactDisposable);
    }

    @Subscribe(sticky = true)
    public void onEvent(UiEvent.NewContact event) {
        Log.d(TAG, "onEvent() UiEvent.NewContact called with: event = [" + event + "]");
        getAllContacts();
    }

    @Subscribe(sticky = true)
    public void onEvent(UiEvent.EditContact event) {
        Log.d(TAG, "onEvent() called with: event = [" + event + "]");
        getAllContacts();
    }

    @Subscribe(sticky = true)
    public void onEvent(UiEvent.UpdateServiceDone event) {
        Log.d(TAG, "onEvent() called with: event = [" + event + "]");
        getAllContacts();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: presenter");
        // While unregistered, posted events are not delivered; sticky ones are picked up again
        // when resume registers.
        if(eventBus != null && eventBus.isRegistered(this)){
            eventBus.unregister(this);
        }
    }

    @Override
    public void resume() {
        Log.d(TAG, "resume: presenter");

        // Registers again after onStop, then shows progress and reloads. A sticky event delivered
        // during register can start one more load.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        if (view != null) {
            view.showProgress();
            getAllContacts();
        }
    }

    @Override
    public void onDestroyView() {
        // A disposed CompositeDisposable disposes anything added to it later, so this presenter
        // cannot load or search again after this call.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void initSearchTextListener(EditText search) {
        // textChanges also emits the current text on subscribe. Each value is lowercased, waits
        // 200 ms for typing to pause, and is handled on the main thread.
        Disposable searchDisposable = RxTextView.textChanges(search)
                .map(charSequence -> charSequence.toString().toLowerCase())
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(name -> {
                    List<Contact> filteredContactList = new ArrayList<>();
                    if (name.length() > 0) {
                        if (disposable != null) {
                            // remove also disposes the previous filter pass, so only the latest
                            // query's result reaches the view.
                            compositeDisposable.remove(disposable);
                        }
                        // Walks mContactList synchronously. A contact matches when its lowercased
                        // "first last" name contains the query or its tag starts with it. For Ana
                        // Lopez tagged work, "a l" and "wo" match, but "ork" does not. Completion
                        // shows the matches; an error shows the full list.
                        disposable = Observable
                                .fromIterable(mContactList)
                                .doOnNext(contact -> {
                                    String fullName = ((contact.getFirstName() != null ? contact.getFirstName() : "") + " " + (contact.getLastName() != null ? contact.getLastName() : ""))
                                            .toLowerCase();
                                    String tag = (contact.getTag() != null ? contact.getTag() : "").toLowerCase();
                                    if (fullName.contains(name) || tag.startsWith(name)) {
                                        filteredContactList.add(contact);
                                    }
                                })
                                .subscribe(
                                        contact -> {
                                        },
                                        e -> view.populateContacts(mContactList, spanishRegistered),
                                        () -> view.populateContacts(filteredContactList, spanishRegistered)
                                );
                        compositeDisposable.add(disposable);
                    } else {
                        // An empty search box restores the full last-loaded list.
                        view.populateContacts(mContactList, spanishRegistered);
                    }
                });
        compositeDisposable.add(searchDisposable);
    }

    /**
     * Orders by last name, or by first name when the last name is null or blank. Names are
     * compared lowercased, with null treated as empty. A blank last name with first name Zoe sorts
     * by "zoe", so it comes after Adams.
     */
    @Override
    public int compare(Contact contact, Contact other) {
        String lastNameA = Optional.ofNullable(contact.getLastName())
                .filter(name -> !StringUtils.isBlank(name))
                .orElse(contact.getFirstName());
        String lastNameB = Optional.ofNullable(other.getLastName())
                .filter(name -> !StringUtils.isBlank(name))
                .orElse(other.getFirstName());
        String lastName1 = Optional.ofNullable(lastNameA)
                .map(String::toLowerCase)
                .orElse("");
        String lastName2 = Optional.ofNullable(lastNameB)
                .map(String::toLowerCase)
                .orElse("");
        return lastName1.compareTo(lastName2);
    }
}

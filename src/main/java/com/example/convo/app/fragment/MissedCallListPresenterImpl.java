/*
 * Loads missed calls from CallRepository and pushes each emitted list to the view. The presenter
 * is itself the Observer for every missed-call query, so all results arrive in onNext and go to
 * populateCalls. Construction injects dependencies through the hosting fragment's activity, starts
 * the first query and registers on the event bus. After that, four UI events each re-run the
 * query. User actions (remove one call, remove all, place a call, edit) go to the repositories or
 * the bus. Disposables handed to onSubscribe collect in one CompositeDisposable, which is disposed
 * in onDestroyView.
 */
package com.example.convo.app.fragment;

import android.util.Log;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.CallRepository;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.utils.GenericObserver;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MissedCallListPresenterImpl implements HistoryListPresenter, Observer<List<Call>> {

    private final String TAG = MissedCallListFragment.class.getSimpleName();

    @Inject CallRepository repo;
    @Inject EventBus eventBus;
    @Inject UserRepository userRepository;
    @Inject ContactRepository contactRepository;

    private HistoryListView view;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public MissedCallListPresenterImpl(HistoryListView view) {
        this.view = view;
        ((ConvoApplication) Objects.requireNonNull(((MissedCallListFragment) view).getActivity()).getApplication())
                .getMainComponent().inject(this);
        // Subscribes this presenter itself, so the first list reaches the view through onNext.
        this.repo.getMissed().subscribe(this);
        this.eventBus.register(this);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Collects the disposable of each subscription made with this observer, so onDestroyView
        // can cancel them all together.
        compositeDisposable.add(d);
    }

    @Override
    public void onNext(List<Call> value) {
        this.view.populateCalls(value);
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged; the view keeps showing its last list.
        Log.e(TAG, "onError: ", e);
    }

    @Override
    public void onComplete() {

    }

    /**
     * New calls, contact edits, new contacts and recent-call updates each just re-run the
     * missed-call query.
     */
    @Subscribe
    public void onEvent(UiEvent.NewCall event) {
        fetchAll();
    }

    @Subscribe
    public void onEvent(UiEvent.EditContact event) {
        fetchAll();
    }

    @Subscribe
    public void onEvent(UiEvent.NewContact event) {
        fetchAll();
    }

    @Subscribe
    public void onEvent(UiEvent.RecentCallsUpdated event) {
        this.fetchAll();
    }

    @Override
    public void destroyItem(Call item) {
        // Removes one call and then switches to a fresh getMissed query, so the updated list
        // reaches onNext without posting an event. flatMap starts that query for each value the
        // removal emits.
        repo.removeRecentCall(item).flatMap(value -> repo.getMissed()).subscribe(this);
    }

    @Override
    public void makeCall(Call item) {
        // Posts a MakeCall event carrying a new Call built from the tapped item's number and the
        // item itself. The dialing is done by whichever subscriber handles MakeCall.
        eventBus.post(new UiEvent.MakeCall(Call.newInstance(item.getPhoneNumber(), item)));
    }

    @Override
    public void handleCallEdit(Call call, int position) {
        Contact contact = null;
        try {
            // On SQLException the error is printed and sent to Crashlytics, contact stays null,
            // and the dialog request still goes ahead with that null.
            contact = contactRepository.queryForNumber(call.getPhoneNumber());
        } catch (SQLException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // The chosen string id does two jobs: it labels the dialog's second button, and the
        // fragment compares it to choose between the add-contact and edit-contact screens.
        int editOrAdd = Contact.isEmpty(contact) ? R.string.add_new_contact : R.string.edit_contact;
        this.view.displayCallHandlingDialog(contact, editOrAdd, position);
    }

    @Override
    public void fetchAll() {
        repo.getMissed().subscribe(this);
    }

    @Override
    public void removeAll() {
        // Clears missed calls for the current user. When that completes, onComplete posts
        // UiEvent.NewCall instead of re-querying directly; this presenter's own NewCall handler
        // then calls fetchAll. The list therefore refreshes only while the presenter is still
        // registered on the bus.
        userRepository.getCurrent()
                .flatMap(user -> repo.clearMissingCalls(user))
                .subscribe(new GenericObserver<Integer>(compositeDisposable) {
                    @Override
                    public void onNext(Integer next) {
                        Log.d(TAG, "Call removed");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "Call removed completed, now fetch all calls");
                        eventBus.post(new UiEvent.NewCall());
                    }
                });

    }

    @Override
    public void onDestroy() {
        // EventBus only tracks registered objects, so the isRegistered check keeps an unregister
        // call from running for a presenter that is not registered.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onResume() {
        // EventBus rejects a second register of the same subscriber, and the constructor has
        // already registered once, so this only re-registers after onDestroy.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels every subscription collected through onSubscribe, including any refresh query
        // that is still running.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}

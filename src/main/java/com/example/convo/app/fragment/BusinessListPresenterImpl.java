/*
 * Loads businesses from the repository, sorts them by first name and shows them in a
 * BusinessListView, then filters that cached list as the user types into a search box.
 * fetchBusiness saves each successful sorted result in mList, and every search reads it. The
 * presenter registers with the EventBus on resume and unregisters on stop; while registered, an
 * UpdateServiceDone event triggers a fresh fetch. Subscriptions share one CompositeDisposable that
 * onDestroyView disposes, and onGroupExpand keeps one group open by collapsing the previous one.
 */
package com.example.convo.app.fragment;

import android.util.Log;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.annimon.stream.Optional;
import com.example.convo.app.ConvoApplication;
import com.example.convo.app.domain.Business;
import com.example.convo.app.domain.BusinessRepository;
import com.example.convo.app.events.UiEvent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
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

/**
 * Acts as its own Rx observer, group-expand listener and sort comparator; compare is what
 * fetchBusiness hands to toSortedList.
 */
public class BusinessListPresenterImpl implements BusinessListPresenter, Observer<List<Business>>, ExpandableListView.OnGroupExpandListener, Comparator<Business> {
    private static final String TAG = BusinessListPresenterImpl.class.getSimpleName();

    @Inject
    BusinessRepository businessRepository;
    @Inject
    EventBus eventBus;
    private Disposable disposable;
    /**
     * Starts empty, so a search before the first load completes with an empty result.
     */
    private List<Business> mList = new ArrayList<>();
    private int previousGroup = -1;
    private BusinessListView view;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The view must be a BusinessFragment attached to an activity, or the cast or requireNonNull
     * fails; injection sets businessRepository and eventBus before any other call.
     */
    public BusinessListPresenterImpl(BusinessListView view) {
        this.view = view;
        ((ConvoApplication) Objects.requireNonNull(((BusinessFragment) view).getActivity())
                .getApplication()).getMainComponent().inject(this);
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onCompleted() called with: ");
        view.hideProgress();
        view.showContent();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError: ", e);
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        compositeDisposable.add(d);
    }

    @Override
    public void onNext(List<Business> businesses) {
        Log.d(TAG, "onNext() called with: ");
        if (view != null)
            view.populateBusinessList(businesses);
    }

    @Override
    public void fetchBusiness() {
        Log.d(TAG, "fetchBusiness: ");
        // toSortedList waits for the repository stream to complete, gathering every business from
        // every emitted list before sorting, so the view updates once per finished load.
        compositeDisposable.add(businessRepository.getAll()
                .flatMapIterable(list -> list)
                .toSortedList(this)
                .toObservable()
                .subscribe(businesses -> {
                            view.populateBusinessList(businesses);
                            view.hideProgress();
                            view.showContent();
                            // Replaced only on success, so after a failed load searches keep using
                            // the previous list.
                            mList = businesses;
                        },
                        e -> {
                            Log.d(TAG, "getAllBusiness: error", e);
                            view.hideProgress();
                            view.showContent();
                        },
                        () -> Log.d(TAG, "getAllBusiness: completed")
                ));
        // Content stays hidden and progress shown until the sorted list arrives or the load fails.
        view.hideContent();
        view.showProgress();
    }

    @Override
    public void resume() {
        Log.d(TAG, "resume: ");
        // EventBus throws if a subscriber registers twice, hence the check; an UpdateServiceDone
        // posted as sticky before registration reaches onEvent as soon as this registers.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop: ");
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause: ");
    }

    @Override
    public void onDestroyView() {
        // dispose, unlike clear, also disposes anything added to the container afterwards,
        // including later fetches and searches on this instance.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void initSearchTextListener(EditText searchText) {
        // Text is lower-cased and debounced, so a filter runs only once 200 ms pass with no new
        // change; results arrive on the main thread for the view calls.
        compositeDisposable.add(RxTextView.textChanges(searchText)
                .map(charSequence -> charSequence.toString().toLowerCase())
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> {
                    List<Business> currentList = new ArrayList<>();
                    if (text.length() > 0) {
                        // drop the previous search before starting a new one
                        if (disposable != null) {
                            // Removing from the composite also disposes the previous filter
                            // subscription.
                            compositeDisposable.remove(disposable);
                        }
                        // Runs over mList, matching in doOnNext; completion shows the matches,
                        // while an error falls back to the full list.
                        disposable = Observable.fromIterable(mList)
                                .doOnNext(business -> {
                                    String firstName =
                                            business.getFirstName() != null ?
                                                    business.getFirstName() :
                                                    "";
                                    String lastName =
                                            business.getLastName() != null ?
                                                    business.getLastName() :
                                                    "";
                                    // Missing parts count as empty: first name "Ann" with a null
                                    // last name gives "ann ", which contains "an".
                                    String name =
                                            (firstName + " " + lastName).toLowerCase();
                                    String organizationName =
                                            (business.getTitle() != null ?
                                                    business.getTitle() :
                                                    "").toLowerCase();
                                    // Names match anywhere, titles only at the start: for "jo",
                                    // "John Smith" matches by name and "Joe's Cafe" by title, but
                                    // a title "Big Joe" alone does not.
                                    if (name.contains(text) || organizationName.startsWith(text)) {
                                        currentList.add(business);
                                    }
                                })
                                .subscribe(businesses -> {
                                },
                                        e -> view.populateBusinessList(mList),
                                        () -> view.populateBusinessList(currentList));
                        compositeDisposable.add(disposable);
                    } else {
                        // Empty text, as after clearing the box, restores the full cached list.
                        view.populateBusinessList(mList);
                    }
                }));
    }

    @Subscribe(sticky = true)
    public void onEvent(UiEvent.UpdateServiceDone event) {
        Log.d(TAG, "onEvent() called with: event = [" + event + "]");
        fetchBusiness();
    }

    // called when a group is expanded
    @Override
    public void onGroupExpand(int groupPosition) {
        Log.d(TAG, "onGroupExpand() called with: groupPosition = [" + groupPosition + "]");
        // Expanding 2 then 5 collapses 2; expanding the recorded group again skips the collapse.
        // The first expansion passes -1.
        if (groupPosition != previousGroup)
            //collapse the previously expanded group
            view.collapseGroup(previousGroup);
        previousGroup = groupPosition;
    }

    @Override
    public int compare(Business bc1, Business bc2) {
        String firstName1 = Optional.ofNullable(bc1.getFirstName())
                .filter(fName -> !StringUtils.isBlank(fName))
                .orElse(bc1.getFirstName());
        String firstName2 = Optional.ofNullable(bc2.getFirstName())
                .filter(fName -> !StringUtils.isBlank(fName))
                .orElse(bc2.getFirstName());

        // Compares lower-cased first names, a null name counting as "": "alice" sorts before
        // "Bob", and a null name sorts before any non-empty one.
        return Optional
                .ofNullable(firstName1)
                .map(String::toLowerCase)
                .orElse("")
                .compareTo(Optional
                        .ofNullable(firstName2)
                        .map(String::toLowerCase)
                        .orElse(""));
    }
}

/*
 * Loads and filters a list of deaf businesses for a list view, acting as the view's presenter. The
 * full list is fetched from the repository when asked. It is also fetched again whenever a sticky
 * UpdateServiceDone event arrives while the presenter is registered on the event bus, which is
 * between resume and stop. Results reach the view through onNext, or, for typed search text,
 * through a separate subscription that replaces the previous search. Every subscription is held in
 * one composite that onDestroyView disposes. Expanding a group in the expandable list collapses
 * the group expanded before it.
 */
package com.example.convo.app.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.ExpandableListView;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.domain.DeafBusiness;
import com.example.convo.app.domain.DeafBusinessRepository;
import com.example.convo.app.events.UiEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeafBusinessListPresenterImpl implements DeafBusinessListPresenter, Observer<List<DeafBusiness>>,
                                                      ExpandableListView.OnGroupExpandListener, TextWatcher {

    private static final String TAG = DeafBusinessListPresenterImpl.class.getSimpleName();
    @Inject DeafBusinessRepository repo;
    @Inject EventBus eventBus;
    DeafBusinessListView view;
    /**
     * Group expanded last; it is -1 until the first expansion, so the first call collapses
     * position -1.
     */
    int previousGroup = -1;
    private Disposable disposable;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The view must be a DeafBusinessFragment attached to an activity: the cast fails otherwise,
     * and requireNonNull throws if getActivity returns null. Injection fills repo and eventBus
     * here, so they are set before any other method runs.
     */
    public DeafBusinessListPresenterImpl(DeafBusinessListView view) {
        this.view = view;
        ((ConvoApplication) Objects.requireNonNull(((DeafBusinessFragment) view).getActivity()).getApplication())
            .getMainComponent().inject(this);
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
        view.hideProgress();
        view.showContent();
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void onNext(List<DeafBusiness> businesses) {
        Log.d(TAG, "onNext() called with: ");
        if (view != null) {
            view.populateDeafBusinessList(businesses);
        }
    }

    @Override
    public void fetchDeafBusiness() {
        Log.d(TAG, "fetchDeafBusiness: ");
        repo.getAll().subscribe(this);
        view.hideContent();
        view.showProgress();
    }

    @Override
    public void resume() {
        Log.d(TAG, "resume: ");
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
        // Disposing, not clearing, means any subscription added afterwards, by a later fetch or
        // keystroke, is disposed as soon as it is added.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    /**
     * Being sticky, the latest UpdateServiceDone already posted is delivered on register in
     * resume, so a refresh that finished earlier still triggers a fetch.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true)
    public void onEvent(UiEvent.UpdateServiceDone event) {
        Log.d(TAG, "onEvent() called with: event = [" + event + "]");
        fetchDeafBusiness();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        Log.d(TAG, "onGroupExpand() called with: groupPosition = [" + groupPosition + "]");
        // Expanding group 0 then group 3 collapses -1, then 0; re-expanding the same group
        // collapses nothing.
        if (groupPosition != previousGroup) {
            view.collapseGroup(previousGroup);
        }
        previousGroup = groupPosition;
    }

    @Override
    public void beforeTextChanged(CharSequence inputCharSequence, int start, int count, int after) {
        Log.d(TAG,
            "beforeTextChanged() called with: inputCharSequence = [" + inputCharSequence + "], start = [" + start + "], count = " +
            "[" + count + "], after = [" + after + "]");
    }

    @Override
    public void onTextChanged(CharSequence inputCharSequence, int start, int before, int count) {
        Log.d(TAG,
            "onTextChanged() called with: inputCharSequence = [" + inputCharSequence + "], start = [" + start + "], before = " +
            "[" + before + "], count = [" + count + "]");
        final Observable<List<DeafBusiness>> observable;
        // StringUtils.isEmpty is true for null or zero-length text, so clearing the field restores
        // the full list.
        if (StringUtils.isEmpty(inputCharSequence)) {
            observable = repo.getAll();
        } else {
            observable = repo.queryForNameAndDescription(inputCharSequence.toString());
        }
        // CompositeDisposable.remove also disposes, so the previous query stops before its results
        // can overwrite the new one.
        if (disposable != null) {
            compositeDisposable.remove(disposable);
        }
        disposable = observable.subscribe(businesses -> view.populateDeafBusinessList(businesses),
            throwable -> Log.e(TAG, "Failed to fetch deaf business", throwable), () -> {
            });
        compositeDisposable.add(disposable);
    }

    @Override
    public void afterTextChanged(Editable inputCharSequence) {
        Log.d(TAG, "afterTextChanged() called with: inputCharSequence = [" + inputCharSequence + "]");
    }
}

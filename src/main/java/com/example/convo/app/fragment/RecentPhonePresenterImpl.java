/*
 * Loads recent phone numbers from RecentPhonenumberRepository and forwards each list to the
 * fragment, with the presenter acting as Observer of every query. Clearing runs removeAll and then
 * chains a fresh getAll, so the emptied list reaches the view through onNext. Disposables handed
 * to onSubscribe collect in one CompositeDisposable, which is disposed in onDestroyView.
 */
package com.example.convo.app.fragment;

import android.util.Log;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.domain.RecentPhonenumber;
import com.example.convo.app.domain.RecentPhonenumberRepository;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

public class RecentPhonePresenterImpl implements RecentPhonePresenter, Observer<List<RecentPhonenumber>> {

    private final static String TAG = RecentPhonePresenterImpl.class.getSimpleName();
    private RecentPhoneFragment view;
    @Inject RecentPhonenumberRepository repository;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public RecentPhonePresenterImpl(RecentPhoneFragment view) {
        this.view = view;
        ((ConvoApplication) view.getActivity().getApplication()).getMainComponent().inject(this);
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onCompleted: ");
    }

    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "onError: ");
        e.printStackTrace();
        // Errors are logged, printed and reported to Crashlytics; the view keeps its current list.
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Every query subscribed with this observer is tracked here, so onDestroyView can cancel
        // them together.
        compositeDisposable.add(d);
    }

    @Override
    public void onNext(List<RecentPhonenumber> recentPhonenumbers) {
        Log.i(TAG, "onNext: GET RECENT PHONE NUMBER");
        view.updateRecentPhoneNumbers(recentPhonenumbers);
    }

    @Override
    public void onFillRecentPhonesList() {
        repository.getAll().subscribe(this);
    }

    @Override
    public void onClearRecentPhonesList() {
        // flatMap starts a getAll query for each value removeAll emits, and each resulting list
        // goes to onNext.
        repository.removeAll().flatMap(results -> repository.getAll()).subscribe(this);
    }

    @Override
    public void onDestroyView() {
        // Cancels all tracked queries, including a clear-then-reload chain that is still running.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}

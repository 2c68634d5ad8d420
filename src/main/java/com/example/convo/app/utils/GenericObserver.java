package com.example.convo.app.utils;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Observer whose subscriptions go into the given CompositeDisposable, if any, so disposing it
 * stops them. Errors are only logged; subclasses override what they need.
 */
public abstract class GenericObserver<T> implements Observer<T> {

    private final CompositeDisposable disposables;

    public GenericObserver() {
        this(null);
    }

    public GenericObserver(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (disposables != null) {
            disposables.add(d);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("GenericObserver", String.valueOf(e.getMessage()), e);
    }

    @Override
    public void onComplete() {
    }
}

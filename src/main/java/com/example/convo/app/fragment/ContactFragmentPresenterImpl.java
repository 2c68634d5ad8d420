/*
 * Fetches the current user from the injected UserRepository and hands the organization name to
 * ContactFragment.setOrganizationName, which builds the tab pager; the subscription stays in a
 * container that onDestroyView disposes.
 */
package com.example.convo.app.fragment;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.domain.UserRepository;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class ContactFragmentPresenterImpl implements ContactFragmentPresenter {
    @Inject
    UserRepository userRepository;
    private ContactFragment view;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public ContactFragmentPresenterImpl(ContactFragment view) {
        this.view = view;
        ((ConvoApplication) view.getActivity().getApplication())
                .getMainComponent().inject(this);
    }

    @Override
    public void setTabOrganizationName() {
        // An error is only logged and reported, and a stream ending with no user calls nothing, so
        // either way the pager gets no adapter.
        compositeDisposable.add(userRepository.getCurrent()
                .subscribe(
                        user -> view.setOrganizationName(user.getOrganizationName()),
                        e -> {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        },
                        () -> {
                        }));
    }

    @Override
    public void onDestroyView() {
        // Disposed rather than cleared, so anything this instance subscribes later is disposed as
        // soon as it is added.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}

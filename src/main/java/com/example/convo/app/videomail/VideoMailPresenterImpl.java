/*
 * Presents the video mail list by subscribing itself as an RxJava observer to the mail repository,
 * so every load, delete, sync or clear ends by pushing the latest list through onNext to the view.
 * Each subscription's disposable goes into one CompositeDisposable. An EventBus registration lets
 * a finished update service trigger a fresh sync. Placing a call first looks up the number's
 * contact to fill the call's announce, VCO and language settings, then posts the call on the bus.
 * onDestroy must be the last call: it unregisters, disposes and drops the view, after which
 * results are ignored.
 */
package com.example.convo.app.videomail;

import android.util.Log;

import com.annimon.stream.Optional;
import com.example.convo.app.ConvoApplication;
import com.example.convo.app.VrsPreference;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.domain.VideoMail;
import com.example.convo.app.domain.VideoMailRepository;
import com.example.convo.app.domain.VideoMailSeen;
import com.example.convo.app.domain.VideoMailSeenRepository;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.utils.GenericObserver;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoMailPresenterImpl implements VideoMailPresenter, Observer<List<VideoMail>> {

    private static final String TAG = VideoMailPresenterImpl.class.getSimpleName();
    /**
     * Holds the subscriptions from onSubscribe, update and removeAll so that onDestroy can cancel
     * them together.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Set to null in onDestroy, and each use of the view below checks it first.
     */
    private VideoMailView view;


    @Inject
    EventBus eventBus;
    @Inject
    UserRepository userRepository;
    @Inject
    VideoMailRepository videoMailRepository;
    @Inject
    VideoMailSeenRepository videoMailSeenRepository;
    @Inject
    ContactRepository contactRepository;
    @Inject
    VrsPreference vrsPreference;

    public VideoMailPresenterImpl(VideoMailView videoMailView) {
        this.view = videoMailView;
        ((ConvoApplication) Objects.requireNonNull(((VideoMailFragment) videoMailView).getActivity()).getApplication()).getMainComponent().inject(this);
        // The first load starts at construction, so the view receives data without calling
        // fetchAll.
        videoMailRepository.getAll().subscribe(this);
        eventBus.register(this);
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onCompleted: ");
    }

    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "onError: ");
        e.printStackTrace();
        if (view != null) {
            view.onError();
        }
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Each subscription that uses this presenter as its observer passes through here, which is
        // how fetchAll and destroyItem loads get cancelled by onDestroy.
        this.compositeDisposable.add(d);
    }

    @Override
    public void onNext(List<VideoMail> list) {
        // A null list or a detached view drops the result silently.
        if(view != null) Optional.ofNullable(list).ifPresent(view::populateVideoMail);
    }

    @Override
    public void destroyItem(VideoMail item) {
        // Deletes the item, then chains a fresh getAll so the view is repopulated without it; the
        // delete's integer result is ignored.
        videoMailRepository.removeVideoMail(item)
                .flatMap(integer -> videoMailRepository.getAll())
                .subscribe(this);
    }

    @Override
    public void makeCall(Call item) {
        // The call is posted whether the lookup succeeds or fails. Success copies the contact's
        // own settings, and failure falls back to the global preferences.
        this.contactRepository.queryForPhoneNumber(item.getPhoneNumber())
                .subscribe(new GenericObserver<Contact>(compositeDisposable) {
                    @Override
                    public void onNext(Contact contact) {
                        item.setVrsAnnounce(contact.isVrsAnnounce());
                        item.setVcoPreference(contact.isVcoPreference());
                        item.setLanguage(contact.getLanguage_preference());
                        eventBus.post(new UiEvent.MakeCall(item));
                    }

                    @Override
                    public void onError(Throwable e) {
                        item.setVrsAnnounce(vrsPreference.isGlobalVrsAnnounce());
                        item.setVcoPreference(vrsPreference.isGlobalVcoPreference());
                        item.setLanguage(vrsPreference.getGlobalLanguagePreference());
                        eventBus.post(new UiEvent.MakeCall(item));
                    }
                });
    }

    @Override
    public void fetchAll() {
        Log.d(TAG, "fetchAll: all video mails");
        videoMailRepository.getAll().subscribe(this);
    }

    @Override
    public void update() {
        // Runs the current user, then synchronize, then getAll, each step only after the previous
        // one emits. An error at any step shows the empty state rather than the error state.
        compositeDisposable.add(userRepository.getCurrent()
                .flatMap(user -> videoMailRepository.synchronize(user))
                .flatMap(user -> videoMailRepository.getAll())
                .subscribe(this::updateVideoMail, throwable -> {
                    throwable.printStackTrace();
                    if (view != null) view.onNoResults();
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                }, this::onComplete));
    }

    private void updateVideoMail(List<VideoMail> list) {
        // An empty list shows the empty state. With no view, onNext is reached but discards the
        // list, because the view is null.
        if (list.isEmpty()) {
            if (view != null) view.onNoResults();
            else onNext(list);
        } else onNext(list);
    }

    @Override
    public void removeAll() {
        compositeDisposable.add(userRepository.getCurrent()
                .flatMap(user -> videoMailRepository.clearVideoMails(user))
                .subscribe(integer -> fetchAll(), this::onError, this::onComplete));
    }

    @Override
    public void onDestroy() {
        if (eventBus.isRegistered(this)) eventBus.unregister(this);
        // Once disposed, an RxJava CompositeDisposable disposes anything added later at once, so
        // this presenter cannot load again after onDestroy.
        if (!compositeDisposable.isDisposed()) compositeDisposable.dispose();
        view = null;
    }

    @Override
    public void onResume() {
        // The guard is needed because EventBus throws if the same subscriber registers twice, and
        // the constructor has already registered once.
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
    }

    @Subscribe
    public void onEvent(UiEvent.UpdateServiceDone event) {
        Log.d(TAG, "onEvent() called with: event = [" + event + "]");
        // A finished background update service triggers a full sync and reload.
        update();
    }

    @Override
    public void createSeenVM(VideoMailSeen videoMailSeen) {
        // Failures are logged and recorded to Crashlytics but not shown to the view.
        try {
            videoMailSeenRepository.createFromDao(videoMailSeen);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}

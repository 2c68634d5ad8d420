/*
 * Loads and filters the community's deaf-business members for CommunityListView. It extends the
 * shared list presenter, whose onNext, onComplete and onError receive the member lists.
 * Dependencies are injected in the constructor from the application component reached through the
 * view's activity, so the view must be a DeafBusinessFragment that is already attached. Location
 * and membership-change events from the default EventBus, handled between resume and stop, refetch
 * the community name and members. Search text runs each member through filterValue, and the first
 * member of each category is marked as a group root.
 */
package com.example.convo.app.communities;

import android.content.SharedPreferences;
import android.text.Editable;
import android.util.Log;

import com.annimon.stream.Stream;
import com.example.convo.app.ConvoApplication;
import com.example.convo.app.LocationServiceConfig;
import com.example.convo.app.domain.Community;
import com.example.convo.app.domain.ConvoAPIV1;
import com.example.convo.app.domain.DeafBusiness;
import com.example.convo.app.domain.Membership;
import com.example.convo.app.domain.MembershipRepository;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.fragment.DeafBusinessFragment;
import com.example.convo.app.fragment.DeafBusinessListPresenterImpl;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityListPresenterImpl extends DeafBusinessListPresenterImpl implements CommunityListPresenter {
    private static final String TAG = CommunityListPresenterImpl.class.getSimpleName();
    /**
     * Holds the community-name lookups so that destroy can dispose them.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Inject @Named("backgroundThread") Scheduler backgroundThread;
    @Inject @Named("UIThread") Scheduler uiThread;
    @Inject MembershipRepository repo;
    @Inject ConvoAPIV1 api;
    @Inject SharedPreferences prefs;


    CommunityListView view;


    CommunityListPresenterImpl(CommunityListView view) {
        super(view);
        this.view = view;
        ((ConvoApplication) ((DeafBusinessFragment)view).getActivity().getApplication()).getMainComponent().inject(this);
    }

    @Override
    public void stop() {
        // The guard avoids unregistering a subscriber that is not registered, which would happen
        // when stop follows stop or runs before resume.
        if (EventBus.getDefault() != null && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.stop();
    }

    @Override
    public void resume() {
        if (EventBus.getDefault() != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onNext(List<DeafBusiness> value) {
        Log.d(TAG, "onNext: ");
        super.onNext(value);
        // A RecentCallsUpdated event is posted after every list delivery, including the filtered
        // lists from search.
        EventBus.getDefault().post(new UiEvent.RecentCallsUpdated());
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onCompleted: ");
        super.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError: error", e);
        super.onError(e);
    }

    @Override
    public void fetchDeafBusiness() {
        Log.d(TAG, "fetchDeafBusiness() called with: ");
        // The members are delivered to this presenter's onNext or onError. Meanwhile the view
        // hides its content and shows progress.
        repo.pullMembers().subscribe(this);
        view.hideContent();
        view.showProgress();
    }

    @Override
    @Subscribe(sticky = true)
    public void onEvent(UiEvent.UpdateServiceDone event) {
        Log.d(TAG, "onEvent() called with: event = [" + event + "]");
    }

    //Called from CommunityFragment.onResume()
    @Override
    public void getCommunity(CommunityListView view) {
        Log.d(TAG, "getCommunity() called with: view = [" + view + "]");
        // The membership is read on the background scheduler and the name is delivered to the view
        // on the UI scheduler. Errors are only printed, so the header keeps its previous text.
        compositeDisposable.add(repo.getMembership()
                .subscribeOn(backgroundThread)
                .observeOn(uiThread)
                .map(Membership::getCommunity)
                .map(Community::getName)
                .subscribe(view::setCommunityName,Throwable::printStackTrace));
    }

    @Override
    public void getCommunity(CommunityListView view, double latitude, double longitude) {
        Log.d(TAG, "getCommunity() called with: view = [" + view + "], latitude = [" + latitude + "], longitude = [" + longitude + "]");
        compositeDisposable.add(repo.getMembership(latitude, longitude)
                .subscribeOn(backgroundThread)
                .observeOn(uiThread)
                .map(Membership::getCommunity)
                .map(Community::getName)
                .subscribe(view::setCommunityName,Throwable::printStackTrace));
    }

    public static boolean filterValue(final DeafBusiness member, final String query) {
        Log.d(TAG, "filterValue() called with: member = [" + member + "], query = [" + query + "]");
        // A blank query matches every member.
        if (StringUtils.isBlank(query)) {
            return true;
        }
        // Each field is matched as a case-insensitive substring, and null fields never match. For
        // example, query "caf" matches the name "Cafe Sol".
        boolean match = StringUtils.containsIgnoreCase(member.getName(), query) ||
                StringUtils.containsIgnoreCase(member.getCategory(), query) ||
                StringUtils.containsIgnoreCase(member.getType(), query) ||
                StringUtils.containsIgnoreCase(member.getDescription(), query);

        if(!match){

            // Tags are separated by "|" and must equal the whole query, ignoring case. With tags
            // "Food|Deaf Owned", the query "food" matches but "foo" does not.
            String[] tags = StringUtils.split(member.getTags(), "|");

            long tCount = Stream.of(tags)
                    .map(String::toLowerCase)
                    .filter(t->StringUtils.equals(query.toLowerCase(),t))
                    .count();

            match = tCount>0?true:false;

        }

        return match;
    }

    @Override
    public void onTextChanged(CharSequence inputCharSequence, int start, int before, int count) {
        Log.d(TAG, "onTextChanged() called with: inputCharSequence = [" + inputCharSequence + "], start = [" + start + "], before = [" + before + "], count = [" + count + "]");
        // Every keystroke pulls the members again, filters them, and sorts them by their natural
        // order before marking group roots. The result reaches onNext.
        this.repo.pullMembers().flatMapIterable((members) -> {
            return members;
        }).filter((member) -> {
            return filterValue(member, inputCharSequence.toString());
        }).toSortedList().toObservable().doOnNext((members) -> {
            // Each member is checked against every category seen so far. For the sorted list
            // A(Food), B(Food), C(Shop), A and C become roots and B does not.
            List<String> categories = new ArrayList<>();
            Log.d(TAG, "pullMembers: setting categories");
            // the first member of each category becomes the group root
            for (DeafBusiness member : members) {
                if (!categories.contains(member.getCategory())) {
                    member.setRoot(true);
                    categories.add(member.getCategory());
                    continue;
                }
                member.setRoot(false);
            }

        }).subscribe(this);
    }

    @Override
    public void afterTextChanged(android.text.Editable s) {

    }


    @Subscribe(sticky = true)
    public void onEvent(LocationServiceConfig.LocationChangedEvent locationEvent) {
        Log.d(TAG, "onEvent() called with: locationEvent = [" + locationEvent + "]");
        // The community follows location only while no community has been fixed. Once a membership
        // change sets FIXED, later location events leave the community alone.
        boolean isNearest = !prefs.getBoolean(Community.FIXED, false);
        Log.d(TAG, "onEvent: Receivde (lat, lon)");
        if (locationEvent.hasCoordinates() && isNearest) {
            Log.d(TAG, "onEvent: updating community given lat lon");
            getCommunity(view, locationEvent.latitude, locationEvent.longitude);
            repo.pullMembers(locationEvent.latitude, locationEvent.longitude).subscribe(this);
            view.hideContent();
            view.showProgress();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent.MembershipChanged e) {
        Log.d(TAG, "onEventMainThread() called with: e = [" + e + "]");
        if (view != null) {
            // commit writes FIXED synchronously, before the name and members are refreshed.
            prefs.edit().putBoolean(Community.FIXED, true).commit();
            view.setCommunityName(e.getMembership().getCommunity().getName());
            fetchDeafBusiness();
        }
    }

    @Override
    public void destroy() {
        // The superclass view state is released first, and then the community-name lookups are
        // disposed.
        super.onDestroyView();
        if(!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}

/*
 * Loads the member's current community together with the sorted community list for a
 * CommunitySelectView, and changes the membership when a community is picked. Both calls run their
 * work on the injected background scheduler and deliver results on the UI scheduler. Every
 * subscription is kept in one CompositeDisposable so that onDestroyView can end them together. All
 * four injected fields must be set before either call.
 */
package com.example.convo.app.communities;

import android.util.Log;
import android.util.Pair;

import com.annimon.stream.Stream;
import com.example.convo.app.domain.Community;
import com.example.convo.app.domain.ConvoAPIV1;
import com.example.convo.app.domain.ListCommunity;
import com.example.convo.app.domain.MembershipRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;

public class CommunitySelectPresenterImpl implements CommunitySelectPresenter {


    private final static String TAG = CommunitySelectPresenterImpl.class.getSimpleName();
    
    @Inject
    MembershipRepository repo;
    /**
     * The names backgroundThread and UIThread choose between the two Scheduler bindings; without
     * them the two fields could not be told apart.
     */
    @Inject
    @Named("backgroundThread")
    Scheduler backgroundThread;
    @Inject
    @Named("UIThread")
    Scheduler uiThread;
    @Inject
    ConvoAPIV1 api;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();



    public CommunitySelectPresenterImpl() {
    }

    @Override
    public void fetchCommunities(final CommunitySelectView view) {
        Log.d(TAG, "fetchCommunities() called with: view = [" + view + "]");
        // Progress shows and content hides until the first pair or an error arrives. Each later
        // pair repeats the same visibility calls, which have no further effect.
        view.showProgress();
        view.hideContent();
        // Pairs the member's current community with each listed community. Names that are blank
        // are dropped, and the rest are sorted with String.compareTo, which is case-sensitive:
        // "Zeta" sorts before "alpha". The current community is paired with the whole sorted list,
        // whichever arrives first, and the pairs are then flattened so setItem runs once per
        // community.
        compositeDisposable.add(
                Observable.combineLatest(
                        repo.getMembership().flatMap(membership -> Observable.just(membership.getCommunity())),

                        api.getCommunities()
                                .flatMapIterable(ListCommunity::getCommunities)
                                .filter(c-> !StringUtils.isBlank(c.getName()))
                                .toSortedList((x, y) -> x.getName().compareTo(y.getName()))
                                .toObservable(),
                        (current, communities) -> Stream.of(communities).map(c -> new Pair<>(current, c)).toList())
                        .flatMapIterable(x -> x)

                        .subscribeOn(backgroundThread)
                        .observeOn(uiThread)
                        .subscribe(pair -> {
                            Log.d(TAG, "fetchCommunities: ");
                            view.hideProgress();
                            view.showContent();
                            view.setItem(pair.first, pair.second);
                        }, throwable -> {
                            // On failure the view still leaves the loading state and shows
                            // whatever rows were added before the error.
                            Log.e(TAG, "fetchCommunities: ", throwable);
                            view.hideProgress();
                            view.showContent();
                        })
        );
    }


    @Override
    public void setCommunity(final CommunitySelectView view, final Community community) {
        Log.d(TAG, "setCommunity() called with: view = [" + view + "], community = [" + community + "]");
        // unsubscribeOn makes disposal of this call run on the background scheduler. On success
        // the new membership goes to the view on the UI scheduler; on failure the error is printed
        // to standard output.
        compositeDisposable.add(repo.setCommunity(community)
                .subscribeOn(backgroundThread)
                .unsubscribeOn(backgroundThread)
                .observeOn(uiThread)
                .subscribe(view::onMembershipChanged, System.out::print));
    }

    @Override
    public void onDestroyView() {
        // Once disposed, the composite disposes anything added later at once, so this presenter
        // cannot start new work; the fragment makes a fresh one for each view.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

}

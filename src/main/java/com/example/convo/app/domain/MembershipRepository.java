/*
 * Provides the current membership through a lookup that tries the memory cache, then the local
 * database, then the network, and it also fetches that community's members. restoreWith is the one
 * place that persists a membership: it empties both tables, writes the new rows and updates the
 * cache, so later lookups stop at memory. setCommunity and the network step of getMembership both
 * go through it.
 */
package com.example.convo.app.domain;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class MembershipRepository {

    private static final String TAG = MembershipRepository.class.getSimpleName();
    private ConvoAPIV1 api;
    private Dao<Membership, Long> dao;
    private Dao<Community, UUID> communityLongDao;
    private final Scheduler uiThread;

    /**
     * Null until restoreWith succeeds; membershipInMemory reads it at subscription time.
     */
    private Membership membershipCache;
    private Scheduler backgroundThread;
    /**
     * Set by field injection after the constructor has run, so it cannot be used inside the
     * constructor.
     */
    @Inject
    CurrentCommunityMemberRepository currentCommunityMemberRepository;

    @Inject
    public MembershipRepository(ConvoAPIV1 api,
                                Dao<Membership, Long> dao,
                                Dao<Community, UUID> communityLongDao,
                                @Named("UIThread") Scheduler uiThread,
                                @Named("backgroundThread") Scheduler backgroundThread) {
        this.api = api;
        this.dao = dao;
        this.communityLongDao = communityLongDao;
        this.uiThread = uiThread;
        this.backgroundThread = backgroundThread;
        membershipCache = null;
    }

    /**
     * Deletes every row of both tables before inserting, so the database keeps only this
     * membership and its community. The community row is written only when present. The cache is
     * replaced only after all writes succeed, and on SQLException it keeps its old value.
     */
    private Observable<Membership> restoreWith(Membership membership) {
        Log.d(TAG, "restoreWith() called with: membership = [" + membership + "]");
        return Observable.create(emitter -> {
            try {

                dao.deleteBuilder().delete();
                communityLongDao.deleteBuilder().delete();

                dao.create(membership);
                if(membership.community != null) {
                    communityLongDao.create(membership.community);
                }
                membershipCache = membership;

                emitter.onNext(membership);
                emitter.onComplete();
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
        });
    }

    /**
     * Loads the current membership through the full lookup chain, swaps its community and persists
     * the result. The log line calls community.getUUID(), so a null community fails at once.
     */
    public Observable<Membership> setCommunity(Community community) {
        Log.d(TAG, "setCommunity() called with: community = [" + community.getUUID() + "]");
        return getMembership()
                .flatMap(membership -> {
                    membership.setCommunity(community);
                    return restoreWith(membership);
                });
    }

    /**
     * return a membership from database
     **/

    public Observable<Membership> getDaoMembership() {
        // Completes without emitting when the table is empty, which lets switchIfEmpty in
        // getMembership fall through to the network.
        return Observable.create(emitter -> {
            try {
                Membership membership = dao.queryBuilder().queryForFirst();
                if(membership != null) {
                    // Reloads the community's fields from the community table before emitting.
                    communityLongDao.refresh(membership.community);
                    emitter.onNext(membership);
                }
                emitter.onComplete();
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
        });
    }

    /**
     * return a membership from local memory
     * **/
    public Observable<Membership> membershipInMemory() {
        return Observable.create(emitter -> {
            // A cached membership without a community counts as absent, so the lookup moves on to
            // the database.
            if(membershipCache != null && membershipCache.getCommunity() != null) {
                emitter.onNext(membershipCache);
            }
            emitter.onComplete();
        });
    }

    /**
     * Get membership, first from local memory, then from database and finally from network
     */
    public Observable<Membership> getMembership() {
        // Each fallback is subscribed only if the source before it completes empty. A network
        // result passes through restoreWith, so it is stored and cached before it is emitted.
        return this.membershipInMemory()
                .switchIfEmpty(this.getDaoMembership())
                //We refresh the membership with the online data. We do this just one time!
                .switchIfEmpty(api.getMembership().concatMap(this::restoreWith));
    }


    /**
     * Goes straight to the network by location and neither stores nor caches the result.
     */
    public Observable<Membership> getMembership(double latitude, double longitude){
        return api.getMembership(latitude, longitude);
    }

    /**
     * Members are stored through currentCommunityMemberRepository, grouped by category and sorted
     * by name inside each group. They are then merged and sorted again by DeafBusiness's natural
     * order, which it must implement. toSortedList keeps equal elements in arrival order, so the
     * name order survives among members that the natural order treats as equal.
     */
    public Observable<List<DeafBusiness>> pullMembers() {
        return this.getMembership()
                .concatMap(membership -> {
                    return api.getCommunityMembers(
                            membership.getCommunity().getUUID().toString());
                })
                .flatMapIterable(membersList -> {
                    currentCommunityMemberRepository.createAllMembers(membersList.getCommunityMembersList());
                    return membersList.getCommunityMembersList();
                })
                .subscribeOn(backgroundThread)
                .flatMap(member -> {
                    return Observable.just(member);
                })
                .groupBy(communityMember -> communityMember.getCategory())
                .flatMap(category-> category.toSortedList((firstMember, secondMember) ->{
                            return firstMember.getName().compareTo(secondMember.getName());
                        }
                ).toObservable())
                .flatMapIterable(membersList -> membersList)
                .toSortedList()
                .toObservable()
                .doOnNext(membersList ->{
                    // Marks the first member of each category in the final order as root. For the
                    // list [A in Food, B in Food, C in Retail], A and C get setRoot(true) and B
                    // does not.
                    List<String> categories = new ArrayList<>();
                     for (DeafBusiness member : membersList){
                         if (!categories.contains(member.getCategory())){
                             member.setRoot(true);
                             categories.add(member.getCategory());
                         }
                     }
                })
                .subscribeOn(backgroundThread)
                .unsubscribeOn(backgroundThread)
                .observeOn(uiThread);
    }

    /**
     * Fetches membership by location from the network, stores its members and emits them unsorted
     * and without root flags; nothing is cached.
     */
    public Observable<List<DeafBusiness>> pullMembers(Double latitude, Double longitude) {
        return api.getMembership(latitude, longitude)
                .concatMap(membership -> {
                    return api.getCommunityMembers(
                            membership.getCommunity().getUUID().toString());
                })
                .map(membersList -> {
                    currentCommunityMemberRepository.createAllMembers(membersList.getCommunityMembersList());
                    return membersList.getCommunityMembersList();
                })
                .subscribeOn(backgroundThread)
                .unsubscribeOn(backgroundThread)
                .observeOn(uiThread);
    }


    /**
     * Prints, for each item passing through, whether the named source delivered data.
     */
    ObservableTransformer<DeafBusinessList, DeafBusinessList> logSource(final String source) {
        return upstream -> upstream.doOnNext(output -> {
            if (output == null) {
                System.out.println(source + " does not have any data.");
            } else {
                System.out.println(source + " has the data you are looking for!");
            }
        });
    }
}

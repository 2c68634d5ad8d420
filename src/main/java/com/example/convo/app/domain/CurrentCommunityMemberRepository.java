/*
 * Keeps a local copy of the current community's members in the CurrentCommunityMember table
 * through an ORMLite DAO. The Observable methods wrap single DAO calls for reactive callers, while
 * queryForNumber and createAllMembers run synchronously on the caller's thread. New rows are
 * always copies built from DeafBusiness objects through createFromDao.
 */
package com.example.convo.app.domain;

import com.example.convo.app.utils.ConvoString;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class CurrentCommunityMemberRepository {

    private final Scheduler ioThread;
    private final Scheduler uiThread;
    private Dao<CurrentCommunityMember, Long> dao;
    private static final String TAG = CurrentCommunityMemberRepository.class.getSimpleName();
    private RestApi restApi;

    @Inject
    public CurrentCommunityMemberRepository(Dao<CurrentCommunityMember, Long> dao,
                                            RestApi restApi,
                                            @Named("IOThread") Scheduler ioThread,
                                            @Named("UIThread") Scheduler uiThread) {
        this.dao = dao;
        this.restApi = restApi;
        this.ioThread = ioThread;
        this.uiThread = uiThread;
    }

    private int createFromDao(DeafBusiness member) throws SQLException {
        return dao.create(new CurrentCommunityMember(member));
    }

    private int removeAllFromDao() throws SQLException {
        DeleteBuilder<CurrentCommunityMember, Long> currentCommunityMemberLongDeleteBuilder = dao.deleteBuilder();
        return currentCommunityMemberLongDeleteBuilder.delete();
    }

    private List<CurrentCommunityMember> getAllFromDao() throws SQLException {
        return dao.queryForAll();
    }

    /**
     * Emits the number of deleted rows and runs on the IO scheduler. Unlike getAll, it does not
     * switch back to the UI scheduler, so subscribers receive the count on the IO thread.
     */
    public Observable<Integer> removeAll() {
        return Observable.<Integer>create(emitter -> {
            try {
                emitter.onNext(removeAllFromDao());
                emitter.onComplete();
            } catch (SQLException e) {
                emitter.onError(e);
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onComplete();
            }
        }).subscribeOn(ioThread);
    }

    /**
     * No scheduler is applied, so the insert runs on whichever thread subscribes. The raw
     * Observable emits the count returned by dao.create after the member is copied into a new
     * entity.
     */
    public Observable create(CurrentCommunityMember member) {
        return Observable.create(emitter -> {
            try {
                emitter.onNext(createFromDao(member));
                emitter.onComplete();
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
        });
    }

    /**
     * Reads every row on the IO scheduler and delivers the list on the UI scheduler. An empty
     * table emits an empty list rather than an error.
     */
    public Observable getAll() {
        return Observable.create(emitter -> {
            try {
                emitter.onNext(getAllFromDao());
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
        }).subscribeOn(ioThread).observeOn(uiThread);
    }

    /**
     * The number is normalized with cleanUSAPhoneNumber before an exact match on phoneNumber, so
     * stored numbers must be in that same form to be found. queryForFirst returns null when no row
     * matches.
     */
    public CurrentCommunityMember queryForNumber(String number) throws SQLException {
        QueryBuilder<CurrentCommunityMember, Long> builder = dao.queryBuilder();
        String numberParam = ConvoString.Number.cleanUSAPhoneNumber(number);
        builder.where().eq("phoneNumber", numberParam);
        PreparedQuery<CurrentCommunityMember> preparedQuery = builder.prepare();
        return dao.queryForFirst(preparedQuery);
    }

    /**
     * Replaces the table contents synchronously and without a transaction. A failed delete is only
     * printed and the inserts still run, and a failed insert skips just that member. An empty list
     * simply clears the table.
     */
    public void createAllMembers(List<DeafBusiness> deafBusinesses) {
        try {
            removeAllFromDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        for (DeafBusiness deafBusiness : deafBusinesses) {
            try {
                createFromDao(deafBusiness);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}

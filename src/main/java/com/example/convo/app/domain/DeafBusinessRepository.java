/*
 * Keeps a local ORMLite table of DeafBusiness rows in step with a REST source and answers searches
 * against it. Public methods wrap private DAO helpers in RxJava Observables that do the work when
 * subscribed, usually on the IO scheduler, and some deliver results on the UI scheduler.
 * synchronize fetches the remote list, empties the table, reinserts every row and then emits the
 * given user. SQL failures are printed, recorded to Crashlytics and passed on as onError, except
 * single insert failures during synchronize.
 */
package com.example.convo.app.domain;

import com.example.convo.app.utils.ConvoString;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class DeafBusinessRepository {

    private Dao<DeafBusiness, Long> dao;
    private RestApi restApi;
    /**
     * ioThread is where DAO work runs through subscribeOn; uiThread is added with observeOn only
     * where results must reach the UI.
     */
    private final Scheduler ioThread;
    private final Scheduler uiThread;

    @Inject
    public DeafBusinessRepository(Dao<DeafBusiness, Long> dao,
                                  RestApi restApi,
                                  @Named("IOThread") Scheduler ioThread,
                                  @Named("UIThread") Scheduler uiThread) {
        this.dao = dao;
        this.restApi = restApi;
        this.ioThread = ioThread;
        this.uiThread = uiThread;
    }

    private int createFromDao(DeafBusiness deafUser) throws SQLException {
        return dao.create(deafUser);
    }

      private List<DeafBusiness> getAllFromDao() throws SQLException {
        return dao.queryForAll();
    }

    /**
     * Emits the number of rows deleted; only subscribeOn is applied, so the count arrives on the
     * IO scheduler.
     */
    public Observable<Integer> removeAll() {
        return Observable.<Integer>create(emitter -> {
            try {
                emitter.onNext(removeAllFromDao());
                emitter.onComplete();
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
        }).subscribeOn(ioThread);
    }

    private int removeAllFromDao() throws SQLException {
        return dao.deleteBuilder().delete();
    }

    private List<DeafBusiness> queryForNameAndDescriptionFromDao(String searchText) throws SQLException {
        QueryBuilder<DeafBusiness, Long> queryBuilder = dao.queryBuilder();
        // The clause built below matches a row if any one column matches. tags must contain the
        // text as a whole pipe-delimited entry, while type, name and description may contain it
        // anywhere. For searchText "cafe", tags is tested with LIKE '%|cafe|%' and the others with
        // '%cafe%'; each doubled %% in a format string yields one literal percent sign.
        Where<DeafBusiness, Long> where = queryBuilder.distinct().where();
        where.or(where.like("tags", String.format("%%|%s|%%", searchText)),
                where.or(where.like("type", String.format("%%%s%%", searchText)),
                        where.or(where.like("name", String.format("%%%s%%", searchText)),
                                where.like("description", String.format("%%%s%%", searchText)))));

        return dao.query(queryBuilder.prepare());
    }

    /**
     * Runs the search on the IO scheduler and emits one result list, possibly empty, on the UI
     * scheduler.
     */
    public Observable<List<DeafBusiness>> queryForNameAndDescription(String searchText) {
        return Observable.<List<DeafBusiness>>create(emitter -> {
            try {
                emitter.onNext(queryForNameAndDescriptionFromDao(searchText));
                emitter.onComplete();
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
        }).subscribeOn(ioThread).observeOn(uiThread);
    }


    /**
     * Emits the count from dao.create; no scheduler is applied, so the insert runs on whichever
     * thread subscribes.
     */
    public Observable create(DeafBusiness deafUser) {
        return Observable.create(emitter -> {
            try {
                emitter.onNext(createFromDao(deafUser));
                emitter.onComplete();
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
        });
    }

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
     * Each list the API emits triggers a full wipe and then one insert per business, in that
     * order, so no stale rows remain. A failing insert is recorded and skipped while the other
     * rows are still written. A failing delete throws out of doOnNext and ends the stream with an
     * error. The list is then dropped and the passed user is emitted instead.
     */
    public synchronized Observable<User> synchronize(User user) {
        return restApi.getDeafBusiness()
                .doOnNext(deafUsers -> removeAllFromDao())
                .doOnNext(deafUsers -> {
                    for (DeafBusiness deafUser : deafUsers) {
                        try {
                            createFromDao(deafUser);
                        } catch (SQLException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                })
                .flatMap(deafUsers -> Observable.just(user));
    }

    /**
     * Runs synchronously on the caller's thread and returns the first row whose phoneNumber equals
     * the cleaned contactNumber, or null when none matches.
     */
    public DeafBusiness queryForNumber(String contactNumber) throws SQLException {
        QueryBuilder<DeafBusiness, Long> queryBuilder = dao.queryBuilder();
        Where where = queryBuilder.where();
        where.eq("phoneNumber", ConvoString.Number.cleanUSAPhoneNumber(contactNumber));
        return dao.queryForFirst(queryBuilder.prepare());
    }
}

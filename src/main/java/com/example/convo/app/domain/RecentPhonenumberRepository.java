/*
 * Keeps the list of recently used phone numbers in the local database through an ORMLite DAO and
 * wraps each operation in an RxJava Observable. The private and *FromDao helpers run the blocking
 * SQL. create, removeAll and getAll call those helpers on the IO scheduler when subscribed and
 * emit the single result. Each one reports an SQLException to Crashlytics before passing it to
 * onError. Only getAll moves delivery to the UI scheduler; create and removeAll deliver on the IO
 * thread. Nothing reaches the database until an Observable is subscribed.
 */
package com.example.convo.app.domain;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class RecentPhonenumberRepository {

    private final Scheduler ioThread;
    private final Scheduler uiThread;
    private Dao<RecentPhonenumber, Long> dao;

    @Inject
    public RecentPhonenumberRepository(Dao<RecentPhonenumber, Long> dao, @Named("IOThread") Scheduler ioThread, @Named("UIThread") Scheduler uiThread) {
        this.dao = dao;
        this.ioThread = ioThread;
        this.uiThread = uiThread;
    }

    // Inserts the number only if it is not stored yet
    private synchronized int createDao(RecentPhonenumber recentPhonenumber) throws SQLException {
        // The lookup and the insert run under this instance's lock, so two create subscriptions
        // for the same number through this repository cannot both see zero matches and insert
        // twice.
        List<RecentPhonenumber> recentPhonenumberList = queryForRecentPhonenumberFromDao(recentPhonenumber.getRecent_phonenumber());
        int size = recentPhonenumberList.size();
        // Inserts only when no row holds exactly this string. The match is literal, so "555 1234"
        // and "5551234" are stored as two separate rows.
        if (size == 0) {
            return dao.create(recentPhonenumber);
        } else {
            return 0;
        }
    }

    /**
     * The DeleteBuilder has no where clause, so every row is deleted; the count removed is
     * returned, which is 0 for an empty table.
     */
    synchronized public int removeAllFromDao() throws SQLException {
        DeleteBuilder<RecentPhonenumber, Long> deleteBuilder = dao.deleteBuilder();
        return deleteBuilder.delete();
    }

    /**
     * ORMLite deletes by the id field, so the object should come from a query. A fresh newInstance
     * object has id 0 and matches no stored row unless a row has id 0.
     */
    public int removeFromDao(RecentPhonenumber recentPhonenumber) throws SQLException {
        return dao.delete(recentPhonenumber);
    }

    /**
     * Sorts by the generated id, descending, so rows with larger ids come first and the newest
     * inserts lead when ids grow with each insert.
     */
    public List<RecentPhonenumber> getAllFromDao() throws SQLException {
        QueryBuilder<RecentPhonenumber, Long> queryBuilder =
                dao.queryBuilder();
        queryBuilder.orderBy(RecentPhonenumber.Fields.RECENT_PHONENUMBER_ID, false);
        PreparedQuery<RecentPhonenumber> preparedQuery = queryBuilder.prepare();

        return dao.query(preparedQuery);
    }

    /**
     * The raw Observable emits the Integer from createDao: the DAO's created-row count, or 0 when
     * the number is already stored.
     */
    public Observable create(RecentPhonenumber recentPhonenumber) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            try {
                emitter.onNext(createDao(recentPhonenumber));
                emitter.onComplete();
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
        }).subscribeOn(ioThread);
    }

    /**
     * Emits the number of deleted rows; on SQLException it logs the error and signals onError.
     */
    synchronized public Observable<Integer> removeAll() {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            try {
                emitter.onNext(removeAllFromDao());
                emitter.onComplete();
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
                emitter.onComplete();
            }
        }).subscribeOn(ioThread);
    }

    /**
     * Catches any Exception, not only SQLException. The list is delivered on the UI scheduler, so
     * subscribers can update views directly.
     */
    public Observable<List<RecentPhonenumber>> getAll() {
        return Observable.create((ObservableOnSubscribe<List<RecentPhonenumber>>) emitter -> {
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
     * Exact-match query on the number column, newest first; createDao uses only the size of the
     * result.
     */
    private List<RecentPhonenumber> queryForRecentPhonenumberFromDao(String recentPhonenumber) throws SQLException {
        QueryBuilder<RecentPhonenumber, Long> queryBuilder =
                dao.queryBuilder();
        queryBuilder.where().eq(RecentPhonenumber.Fields.RECENT_PHONENUMBER, recentPhonenumber);
        queryBuilder.orderBy(RecentPhonenumber.Fields.RECENT_PHONENUMBER_ID, false);
        PreparedQuery<RecentPhonenumber> preparedQuery = queryBuilder.prepare();

        return dao.query(preparedQuery);
    }
}

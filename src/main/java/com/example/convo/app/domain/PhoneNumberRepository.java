/*
 * Stores phone numbers in a local ORMLite table and offers create, update, delete, replace and
 * list operations as Observables that do the DAO work on the IO scheduler when subscribed. Private
 * helpers hold the SQL, and the public wrappers print each SQLException, record it to Crashlytics
 * and pass it on as onError. getAll is the only wrapper that moves its result to the UI scheduler.
 * queryForNumber and createFromDao run synchronously on the caller's thread.
 */
package com.example.convo.app.domain;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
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
public class PhoneNumberRepository {

    private static final String TAG = PhoneNumberRepository.class.getSimpleName();
    private Dao<PhoneNumber, Long> dao;
    private final Scheduler ioThread;
    private final Scheduler uiThread;
    private Scheduler backgroundThread;
    @Inject
    public PhoneNumberRepository(Dao<PhoneNumber, Long> dao,
                                 @Named("IOThread") Scheduler ioThread,
                                 @Named("UIThread") Scheduler uiThread,
                                 @Named("backgroundThread") Scheduler backgroundThread) {
        this.dao = dao;
        this.ioThread = ioThread;
        this.uiThread = uiThread;
        this.backgroundThread = backgroundThread;
    }

    /**
     * createIfNotExists returns the stored row when one with the same id already exists, and
     * otherwise inserts and returns the argument. This method and removeAllFromDao are both
     * synchronized on this instance, so an insert and a full wipe never overlap.
     */
    public synchronized PhoneNumber createFromDao(PhoneNumber phoneNumber) throws SQLException {
        return dao.createIfNotExists(phoneNumber);
    }

    private synchronized int removeAllFromDao() throws SQLException {
        return dao.deleteBuilder().delete();
    }

    private int updateFromDao(PhoneNumber phoneNumber) throws SQLException {
        return dao.update(phoneNumber);
    }

    private List<PhoneNumber> getAllFromDao() throws SQLException {
        Log.d(TAG, "getAllFromDao: ");
        QueryBuilder<PhoneNumber, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.orderBy("user_id", true);
        return dao.query(queryBuilder.prepare());
    }

    /**
     * Deletes every row whose phone_number column equals the number, so duplicates are removed
     * together; it returns how many rows were removed, 0 when none match.
     */
    private int removeFromDao(PhoneNumber phoneNumber) throws SQLException {
        DeleteBuilder<PhoneNumber, Long> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("phone_number", phoneNumber.getNumber());
        return deleteBuilder.delete();
    }

    /**
     * Unlike the other wrappers, this calls onError before logging, so the subscriber is told
     * first.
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
            }
        }).subscribeOn(ioThread);
    }


    /**
     * Emits the PhoneNumber that createIfNotExists returns, which may be the row already stored
     * rather than the argument.
     */
    public Observable create(PhoneNumber phoneNumber) {
        return Observable.create(emitter -> {
            try {
                emitter.onNext(createFromDao(phoneNumber));
                emitter.onComplete();
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
        }).subscribeOn(ioThread);
    }

    /**
     * flatMap starts the insert only after removeAll emits its count, so the table ends up holding
     * just this number. If the wipe fails, the insert never runs and the error is passed on.
     */
    public Observable<PhoneNumber> replace(PhoneNumber phoneNumber) {
        return this.removeAll().flatMap(removed -> {
            return this.create(phoneNumber);
        });
    }
    /**
     * Emits the number of rows changed, which is 0 when no row has this object's id.
     */
    public Observable<Integer> update(PhoneNumber phoneNumber) {
        return Observable.<Integer>create(emitter -> {
            try {
                emitter.onNext(updateFromDao(phoneNumber));
                emitter.onComplete();
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
        }).subscribeOn(ioThread);
    }

    public Observable<Integer> delete(PhoneNumber phoneNumber) {
        return Observable.<Integer>create(emitter -> {
            try {
                emitter.onNext(removeFromDao(phoneNumber));
                emitter.onComplete();
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
        }).subscribeOn(ioThread);
    }


    /**
     * Runs synchronously and matches user_id against the user's username, so rows are tied to a
     * user by username.
     */
    public List<PhoneNumber> queryForNumber(User user) throws SQLException {
        QueryBuilder<PhoneNumber, Long> queryBuilder = dao.queryBuilder();
        Where<PhoneNumber, Long> where = queryBuilder.where();
        where.eq("user_id", user.getUsername());
        return dao.query(queryBuilder.prepare());
    }


    /**
     * Catches any Exception, not only SQLException, and emits the list sorted by user_id on the UI
     * scheduler.
     */
    public Observable<List<PhoneNumber>> getAll() {
        Log.d(TAG, "getAll: ");
        return Observable.<List<PhoneNumber>>create(emitter -> {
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

}

/*
 * Keeps the local table of organization contacts in step with the directory fetched through
 * RestApi, and exposes table reads and writes as RxJava Observables. Private helpers make the raw
 * ORMLite calls. The public methods wrap them so that SQL failures are printed, recorded to
 * Crashlytics and passed on through onError. synchronize replaces the whole table with each
 * fetched list and then emits the user it was given, while queryForNumber looks up a contact by
 * phone number synchronously.
 */
package com.example.convo.app.domain;

import com.example.convo.app.utils.ConvoString;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class BusinessRepository {
    private static final String TAG = BusinessRepository.class.getSimpleName();

    private Dao<Business, Long> dao;
    private RestApi restApi;
    private final Scheduler ioThread;
    private final Scheduler uiThread;

    @Inject
     public BusinessRepository(Dao<Business, Long> dao,
                       RestApi restApi,
                       @Named("IOThread") Scheduler ioThread,
                       @Named("UIThread") Scheduler uiThread) {
        this.dao = dao;
        this.restApi = restApi;
        this.ioThread = ioThread;
        this.uiThread = uiThread;
    }

    private int createFromDao(Business business) throws SQLException {
        return dao.create(business);
    }

    private int removeAllFromDao() throws SQLException {
        // Deletes every row and returns the number of rows removed.
        return dao.deleteBuilder().delete();
    }

    private List<Business> getAllFromDao() throws SQLException {
        QueryBuilder<Business, Long> builder = dao.queryBuilder();
        // Sorted ascending by first name, using the column constant from Business.Fields.
        builder.orderBy(Business.Fields.FIRST_NAME, true);
        return dao.query(builder.prepare());
    }

    /**
     * Emits the deleted row count once and completes; the work runs on the IO scheduler.
     */
    public Observable<Integer> removeAll() {
        return Observable.create((ObservableEmitter<Integer> emitter) -> {
            try {
                emitter.onNext(removeAllFromDao());
                emitter.onComplete();

            } catch (SQLException exception) {
                exception.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(exception);
                emitter.onError(exception);
            }
        }).subscribeOn(ioThread);
    }

    /**
     * Has no subscribeOn, so the insert runs on whichever thread subscribes.
     */
    public Observable create(Business business) {
        return Observable.create((ObservableEmitter<Integer> emitter) -> {
            try {
                emitter.onNext(createFromDao(business));
                emitter.onComplete();

            } catch (SQLException exception) {
                exception.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(exception);
                emitter.onError(exception);
            }
        });
    }

    public Observable<List<Business>> getAll() {
        return Observable.create((ObservableEmitter<List<Business>> emitter) -> {
            try {
                emitter.onNext(getAllFromDao());
                emitter.onComplete();

            } catch (Exception exception) {
                exception.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(exception);
                emitter.onError(exception);
            }
        }).subscribeOn(ioThread)
                .observeOn(uiThread);
    }

    /**
     * For each list from getDirectory, first deletes all rows and then inserts every contact. A
     * failed delete ends the stream with an error, but a failed insert is logged and skipped so
     * the remaining contacts still load. Each list is then replaced by the given user.
     */
    public synchronized Observable<User> synchronize(final User user) {
        return restApi.getDirectory(user)
                .doOnNext(list -> removeAllFromDao())
                .doOnNext(list -> {
                    for (Business business : list) {
                        try {
                            createFromDao(business);
                        } catch (SQLException exception) {
                            exception.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(exception);
                        }
                    }
                })
                .flatMap(list -> Observable.just(user));
    }

    public Business queryForNumber(String number) throws SQLException {
        QueryBuilder<Business, Long> builder = dao.queryBuilder();
        Where<Business, Long> where = builder.where();
        // The number goes through cleanUSAPhoneNumber before matching, so stored values are
        // compared with that cleaned form.
        number = ConvoString.Number.cleanUSAPhoneNumber(number);
        where.or(where.eq(Business.Fields.HOME_PHONENUMBER, number), where.eq(Business.Fields.WORK_PHONENUMBER, number), where.eq(Business.Fields.MOBILE_PHONENUMBER, number));
        // Matches any of the three number columns and returns the first hit, or null when none
        // match.
        return dao.queryForFirst(builder.prepare());
    }
}

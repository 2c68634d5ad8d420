/*
 * Keeps the current user in the ORMLite users table and exposes reads and writes as RxJava
 * Observables. Each DAO call runs inside Observable.create on the IO scheduler, and an
 * SQLException is printed, recorded to Crashlytics and passed on as onError. The current user is
 * the first row that queryForAll returns, which is why replace clears the table before inserting.
 * The preference updates first send the value through the REST API and write it locally only after
 * the response reports success.
 */
package com.example.convo.app.domain;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Singleton scope gives the injector one repository, so the synchronized helpers below all lock
 * that one shared instance.
 */
@Singleton
public class UserRepository {

    private static final String TAG = UserRepository.class.getSimpleName();

    /**
     * Message of the RuntimeException that getCurrent emits when the table holds no user.
     */
    private static final String ERR_USER_404 = "user not found";
    private final Scheduler ioThread;
    private final Scheduler uiThread;
    /**
     * Used only as the unsubscribeOn scheduler of getCurrent and getCurrentSafe.
     */
    private Scheduler backgroundThread;

    /**
     * Set by field injection after the constructor returns, so it is still null inside the
     * constructor.
     */
    @Inject
    PhoneNumberRepository phoneNumberRepository;

    private Dao<User, Long> dao;

    private RestApi restApi;
    @Inject
    public UserRepository(Dao<User, Long> dao,
                          RestApi restApi,
                          @Named("IOThread") Scheduler ioThread,
                          @Named("UIThread") Scheduler uiThread,
                          @Named("backgroundThread") Scheduler backgroundThread) {
        this.dao = dao;
        this.ioThread = ioThread;
        this.uiThread = uiThread;
        this.backgroundThread = backgroundThread;
        this.restApi = restApi;
    }

     /**
      * Returns the first element of queryForAll, or null when the table is empty; that query has
      * no ORDER BY, so the table is expected to hold one user.
      */
     public User fetchFirstFromDao() throws SQLException {
        List<User> users = dao.queryForAll();
        if(users.size() > 0) return users.get(0);
        return null;
     }


    /**
     * Synchronized together with removeAllFromDao, so an insert and a full clear never run at the
     * same time on this instance; updateFromDao and removeFromDao take no lock.
     */
    private synchronized int createFromDao(User user) throws SQLException {
        return dao.create(user);
    }


    private synchronized int removeAllFromDao() throws SQLException {

        // A delete builder with no where clause removes every row and returns the number of rows
        // removed.
        return dao.deleteBuilder().delete();
    }

    private int updateFromDao(User user) throws SQLException {
        return dao.update(user);
    }

    private int removeFromDao(User user) throws SQLException {
            DeleteBuilder<User, Long> builder = dao.deleteBuilder();
            // Matches only the username column, the table's id, so the stored row goes even when
            // its other fields differ from user.
            builder.where().eq("username", user.getUsername());
            return builder.delete();
    }

    /**
     * Emits the number of rows removed and then completes. It has no observeOn, so subscribers
     * receive the count on the IO scheduler.
     */
    public Observable<Integer> removeAll() {

        return Observable.create((ObservableEmitter<Integer> emitter) -> {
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
     * Emits the stored user, or fails with ERR_USER_404 when the table is empty. The query runs on
     * the IO scheduler, results arrive on the UI scheduler, and disposal runs on the background
     * scheduler.
     */
    public Observable<User> getCurrent() {

        return Observable.create((ObservableEmitter<User> emitter) -> {
            try {
                User user =  fetchFirstFromDao();
                if(user != null) {
                    emitter.onNext(user);
                    emitter.onComplete();
                } else {
                    emitter.onError(new RuntimeException(ERR_USER_404));
                }
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
            emitter.onComplete();
        })
                .subscribeOn(ioThread)
                .unsubscribeOn(backgroundThread)
                .observeOn(uiThread);
    }

    // Like getCurrent(), but completes without emitting when no user is stored
    public Observable<User> getCurrentSafe() {

        return Observable.create((ObservableEmitter<User> emitter) -> {
            try {
                User user =  fetchFirstFromDao();
                if(user != null) {
                    emitter.onNext(user);
                    emitter.onComplete();
                }
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
            emitter.onComplete();
        })
                .subscribeOn(ioThread)
                .unsubscribeOn(backgroundThread)
                .observeOn(uiThread);
    }

    /**
     * Reads the current user, sets lastNumber and emits the update count; when no user is stored,
     * the ERR_USER_404 error passes through instead.
     */
    public Observable<Integer> setLastNumber(String number) {

        return getCurrent().flatMap(user -> {
            user.setLastNumber(number);
            return update(user);
        });
    }

    /**
     * Sends the value to the server for the current username. An unsuccessful response is filtered
     * out, so the stream completes without emitting and the local value is left unchanged. On
     * success the user is read again, the value is set, and update emits the number of rows
     * written. updateVRSAnnouncePreference and updateVcoPreference follow the same steps.
     */
    public Observable<Integer> updateLanguagePreference(String languagePreference) {

        return getCurrent().flatMap(user -> restApi.updateDefaultLanguagePreference(user.getUsername(), languagePreference))
                .filter(SimpleResponse::isSuccess)
                .flatMap(result -> getCurrent())
                .flatMap(user -> {
                    user.setDefaultLanguagePreference(languagePreference);
                    return update(user);
                }).observeOn(uiThread);
    }

    /**
     * Same steps as updateLanguagePreference, applied to the vrsAnnounce flag.
     */
    public Observable<Integer> updateVRSAnnouncePreference(boolean vrsAnnounce) {

        return getCurrent().flatMap(user -> restApi.updateVrsAnnouncePreference(user.getUsername(), vrsAnnounce))
                .filter(SimpleResponse::isSuccess)
                .flatMap(result -> getCurrent())
                .flatMap(user -> {
                    user.setVrsAnnounce(vrsAnnounce);
                    return update(user);
                }).observeOn(uiThread);
    }

    /**
     * Same steps as updateLanguagePreference, applied to the vcoPreference flag.
     */
    public Observable<Integer> updateVcoPreference(boolean vcoPreference) {

        return getCurrent().flatMap(user -> restApi.updateVcoPreference(user.getUsername(), vcoPreference))
                .filter(SimpleResponse::isSuccess)
                .flatMap(result -> getCurrent())
                .flatMap(user -> {
                    user.setVcoPreference(vcoPreference);
                    return update(user);
                }).observeOn(uiThread);
    }

    /**
     * Inserts user as a new row and emits the same object it was given, not a copy read back from
     * the table.
     */
    public Observable<User> create(User user) {

        return Observable.create((ObservableEmitter<User> emitter) -> {
            try {
                createFromDao(user);
                emitter.onNext(user);
                emitter.onComplete();
            } catch (SQLException e) {
                emitter.onError(e);
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }).subscribeOn(ioThread);
    }
    /**
     * Subscribes to create only after removeAll emits its count, so the given user becomes the
     * only row and the one that getCurrent returns.
     */
    public Observable<User> replace(User user) {

        return removeAll().flatMap(removed -> create(user));
    }



    /**
     * Writes every persisted field of user to the row with the same username and emits the number
     * of rows changed, which is 0 when no such row exists.
     */
    public Observable<Integer> update(User user) {
       return Observable.<Integer>create(emitter ->{
            try {
                emitter.onNext(updateFromDao(user));
                emitter.onComplete();
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
        }).subscribeOn(ioThread);
    }

    /**
     * Emits the number of rows deleted for user's username, which is 0 when none match.
     */
    public Observable<Integer> delete(User user) {
        return Observable.<Integer>create(emitter ->
        {
            try {
                emitter.onNext(removeFromDao(user));
                emitter.onComplete();
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }

        }).subscribeOn(ioThread);
    }

}

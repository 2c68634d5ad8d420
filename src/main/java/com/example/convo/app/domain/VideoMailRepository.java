/*
 * Caches video mails in the ORMLite videomails table and exposes reads and writes as RxJava
 * Observables that run on the IO scheduler. removeVideoMail and clearVideoMails call the REST API
 * first and change the local table only after a successful response. synchronize rebuilds the
 * cache by clearing the table, fetching the user's list and writing each item, then emits the
 * user. An SQLException is printed, recorded to Crashlytics and passed on as onError, except
 * inside synchronize, where a failed item is only printed.
 */
package com.example.convo.app.domain;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class VideoMailRepository {

    private static final String TAG = VideoMailRepository.class.getSimpleName();

    private final Scheduler ioThread;
    private final Scheduler uiThread;

    private Dao<VideoMail, Long> dao;

    private RestApi restApi;



    @Inject
    public VideoMailRepository(Dao<VideoMail, Long> dao,
                               RestApi restApi,
                               @Named("IOThread") Scheduler ioThread,
                               @Named("UIThread") Scheduler uiThread) {
        this.dao = dao;
        this.restApi = restApi;
        this.ioThread = ioThread;
        this.uiThread = uiThread;
    }

    /**
     * Inserts the model or updates the row that has the same id, and returns the number of rows
     * changed.
     */
    private synchronized int createOrUpdateFromDao(VideoMail model) throws SQLException {
        return dao.createOrUpdate(model).getNumLinesChanged();
    }

    /**
     * Returns the row already stored when one has the same id, otherwise the model it inserts; an
     * existing row is not overwritten.
     */
    private synchronized VideoMail createFromDao(VideoMail model) throws SQLException {
        return dao.createIfNotExists(model);
    }

    private synchronized int removeAllFromDao() throws SQLException {
        return dao.deleteBuilder().delete();
    }

    private int removeFromDao(VideoMail videoMail) throws SQLException {
        return dao.delete(videoMail);
    }

    /**
     * Sorting on RECORDED_AT with ascending set to false returns the newest mail first.
     */
    private List<VideoMail> getAllFromDao() throws SQLException {
        return dao.query(dao.queryBuilder()
                .orderBy(VideoMail.Fields.RECORDED_AT, false)
                .prepare());
    }

    public Observable<Integer> remove(VideoMail videoMail) {

        return Observable.create((ObservableEmitter<Integer> emitter) -> {
            try {
                emitter.onNext(removeFromDao(videoMail));
                emitter.onComplete();
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
        }).subscribeOn(ioThread);

    }

    /**
     * synchronized guards only the building of the Observable; the delete itself runs later on the
     * IO scheduler when something subscribes.
     */
    public synchronized Observable<Integer> removeAll() {

        return Observable.create((ObservableEmitter<Integer> emitter) -> {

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
     * An unsuccessful server response is filtered out, so nothing is deleted locally and the
     * stream completes without emitting; otherwise it emits the local delete count on the UI
     * scheduler.
     */
    public Observable<Integer> removeVideoMail(VideoMail videoMail) {

        return restApi.deleteVideoMail(videoMail)
                .filter(SimpleResponse::isSuccess)
                .flatMap(res -> remove(videoMail))
                .subscribeOn(ioThread)
                .observeOn(uiThread);
    }

    /**
     * Runs synchronously on the caller's thread, unlike the Observable methods. It writes the raw
     * expression 1 into is_seen for the row with the matching id and returns the number of rows
     * updated, which is 0 when the id is not stored.
     */
    public int setSeen(VideoMail v) throws SQLException {

        UpdateBuilder<VideoMail, Long> updateBuilder = dao.updateBuilder();
        updateBuilder.where()
                .eq("video_mail_id", v.getVideoMailId());

        updateBuilder.updateColumnExpression("is_seen", "1");

        return updateBuilder.update();

    }

    /**
     * Clears the local table only when the server reports success; otherwise the stream completes
     * without emitting.
     */
    public Observable<Integer> clearVideoMails(User user) {

        return restApi.clearVideoMail(user).filter(SimpleResponse::isSuccess)
               .flatMap(response -> removeAll());
    }

    /**
     * Declared with a raw Observable type; it emits whatever createIfNotExists returns, either the
     * stored row or the given model.
     */
    public Observable create(VideoMail model) {

        return Observable.create((ObservableEmitter<VideoMail> emitter) -> {
            try {
                emitter.onNext(createFromDao(model));
                emitter.onComplete();
            }  catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
        }).subscribeOn(ioThread);
    }

    /**
     * Emits every stored mail, newest first, on the UI scheduler; it catches any Exception, not
     * only SQLException.
     */
    public Observable<List<VideoMail>> getAll() {

        return Observable.create((ObservableEmitter<List<VideoMail>> emitter) -> {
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
     * Clears the table first and requests the user's list only after that. Each item is written
     * with createOrUpdate, so a repeated id in the list updates the earlier row. After the items
     * are stored, the list is replaced by user in the output.
     */
    public synchronized Observable<User> synchronize(User user) {
        Log.d(TAG, "synchronize: ");

        return removeAll().flatMap(
                integer -> restApi.getVideoMail(user))
                .doOnNext(models -> {
                    Log.d(TAG, "synchronize: size " + models.size());
                    for(VideoMail videoMail : models) {
                        try {
                            // A failure on one item is printed and skipped, so the remaining items
                            // are still written and the stream does not fail.
                            createOrUpdateFromDao(videoMail);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }

                }).flatMap(list -> Observable.just(user));
    }
}

/*
 * Keeps the local table of call records in step with the server, wrapping each database step in an
 * RxJava Observable that does its work on the injected IO scheduler. Private helpers touch the
 * ORMLite DAO directly. Public methods wrap those helpers, and the server-backed ones first call
 * the REST API and change the local table only when the response reports success. Missed calls
 * take a local-only path, and synchronize rebuilds the table from the server's list. The read
 * methods deliver results on the UI scheduler, while create and remove leave delivery on the IO
 * scheduler.
 */
package com.example.convo.app.domain;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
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
public class CallRepository {
	private static final String TAG = CallRepository.class.getSimpleName();
	private       Dao<Call, Long>      dao;
	private       RestApi              restApi;
	/**
	 * Database work is subscribed on ioThread. Only some public methods switch delivery to
	 * uiThread, so callers of the others must not assume they are called back on the UI thread.
	 */
	private final Scheduler            ioThread;
	private final Scheduler            uiThread;

	@Inject
	public CallRepository(Dao<Call, Long> dao, RestApi restApi, @Named("IOThread") Scheduler ioScheduler, @Named("UIThread") Scheduler uiThread) {
		this.dao = dao;
		this.restApi = restApi;
		this.ioThread = ioScheduler;
		this.uiThread = uiThread;
	}

	/*
	 * PRIVATE FUNCTIONS - These are functions that access the DAO directly.
	 */
	private synchronized int createFromDao(Call call) throws SQLException {
		// createOrUpdate inserts the call, or updates it if a row with its id already exists, so
		// adding the same call again does not duplicate it. The result is the number of rows
		// changed.
		return dao.createOrUpdate(call).getNumLinesChanged();
	}

	private synchronized int removeAllFromDao() throws SQLException {
		DeleteBuilder<Call, Long> deleteBuilder = dao.deleteBuilder();
		// There is no where clause, so every call row is deleted. Returns the number removed,
		// which is 0 on an empty table.
		return deleteBuilder.delete();
	}

	private synchronized int removeAllButFixedFromDao() throws SQLException {
		DeleteBuilder<Call, Long> deleteBuilder = dao.deleteBuilder();
		// Only rows whose fixed column is false are deleted, so a row with fixed true survives
		// whatever its missed value. SelectArg binds false as a query argument instead of inlining
		// it.
		deleteBuilder.where().eq("fixed", new SelectArg(false));
		return deleteBuilder.delete();
	}

	private int removeAllMissedFromDao() throws SQLException {
		DeleteBuilder<Call, Long> deleteBuilder = dao.deleteBuilder();
		Where<Call, Long> where = deleteBuilder.where();
		where.eq("missed", true);
		// Deletes every row whose missed column is true, via a prepared statement, and returns the
		// count.
		PreparedDelete<Call> preparedDelete = deleteBuilder.prepare();
		return dao.delete(preparedDelete);
	}

	private int removeFromDao(Call call) throws SQLException {
		return dao.delete(call);
	}

	private List<Call> queryForMissingFromDao() throws SQLException {
		QueryBuilder<Call, Long> queryBuilder = dao.queryBuilder();
		queryBuilder.where().eq("missed", true);
		// false means descending, so the newest missed call comes first.
		queryBuilder.orderBy("startedAt", false);
		PreparedQuery<Call> pq = queryBuilder.prepare();
		return dao.query(pq);
	}

	private List<Call> getAllFromDao() throws SQLException {
		QueryBuilder<Call, Long> queryBuilder = dao.queryBuilder();
		// Descending startedAt, so the newest call comes first.
		queryBuilder.orderBy("startedAt", false);
		PreparedQuery<Call> prepare = queryBuilder.prepare();
		return dao.query(prepare);
	}

	/*
	 * PUBLIC FUNCTIONS
	 */
	public Observable<Integer> remove(Call call) {
		// Observable.create defers the delete until someone subscribes. dao.delete matches on the
		// call's id and emits the count of rows removed.
		return Observable.<Integer>create(subscriber -> {
			try {
				subscriber.onNext(removeFromDao(call));
				subscriber.onComplete();
			} catch (SQLException e) {
				e.printStackTrace();
				// Errors are printed, reported to Crashlytics and then passed to the subscriber,
				// the same pattern most wrappers here follow.
				FirebaseCrashlytics.getInstance().recordException(e);
				subscriber.onError(e);
			}
		}).subscribeOn(ioThread);
	}

	/**
	 * The synchronized modifier only guards building this Observable. The delete itself is
	 * serialized by removeAllFromDao's own lock when it runs on ioThread.
	 */
	public synchronized Observable<Integer> removeAll() {
		return Observable.create((ObservableEmitter<Integer> subscriber) -> {
			try {
				subscriber.onNext(removeAllFromDao());
				subscriber.onComplete();
			} catch (SQLException e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				subscriber.onError(e);
				subscriber.onComplete();
			}
		}).subscribeOn(ioThread);

	}

	public Observable<Integer> removeAllMissed() {
		return Observable.<Integer>create((subscriber) -> {
			try {
				subscriber.onNext(removeAllMissedFromDao());
				subscriber.onComplete();
			} catch (SQLException e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				subscriber.onError(e);
			}
		}).subscribeOn(ioThread).observeOn(uiThread);
	}

	public Observable<Integer> addRecentCall(User user, Call call) {
		Log.d(TAG, "addRecentCall: add recent called");
		// A missed call is stored locally with no server call and returns create(call) directly.
		// An answered call is posted to the server first.
		if (call.isMissed()) {
			return create(call);
		} else {
			return restApi.addRecentCall(user, call)
			              .filter(SimpleResponse::isSuccess)
			              .flatMap((simpleResponse) -> {
				              // The server's recent call index becomes the local id before
				              // storing. An unsuccessful response is dropped by the filter, so the
				              // Observable completes without storing anything.
				              call.setId(simpleResponse.getRecentCallIndex());
				              return create(call);
			              });
		}
	}

	public Observable<Integer> removeRecentCall(Call call) {
		// Only a call that is both fixed and missed is removed locally alone. For example,
		// fixed=true with missed=false still goes to the server first, and its local row is
		// deleted only if the server reports success.
		if (call.isFixed() && call.isMissed()) {
			return remove(call);
		} else {
			return restApi.deleteRecentCall(call)
			              .filter(SimpleResponse::isSuccess)
			              .flatMap(id -> remove(call))
			              .subscribeOn(ioThread)
			              .observeOn(uiThread);
		}
	}

	public Observable clearRecentCalls(User user) {
		// Local rows are wiped only after the server confirms. An unsuccessful response leaves the
		// table untouched and emits nothing.
		return restApi.clearRecentCalls(user)
		              .filter(SimpleResponse::isSuccess)
		              .flatMap(response -> removeAll());
	}

	public Observable clearMissingCalls(User user) {
		// Same shape as clearRecentCalls, but only rows with missed true are deleted locally.
		return restApi.clearRecentMissedCall(user)
		              .filter(SimpleResponse::isSuccess)
		              .flatMap(response -> removeAllMissed());
	}

	public Observable<Integer> create(Call call) {
		return Observable.<Integer>create((subscriber) -> {
			try {
				// Emits the changed-row count from createOrUpdate.
				subscriber.onNext(createFromDao(call));
				subscriber.onComplete();
			} catch (SQLException e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				subscriber.onError(e);
			}
		}).subscribeOn(ioThread);
	}

	public Observable getMissed() {
		return Observable.create((subscriber) -> {
			try {
				// Emits the whole list once, newest first. An empty table gives an empty list, not
				// an error.
				subscriber.onNext(queryForMissingFromDao());
				subscriber.onComplete();
			} catch (Exception e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				subscriber.onError(e);
			}
		}).subscribeOn(ioThread).observeOn(uiThread);

	}

	public Observable<List<Call>> getAll() {
		return Observable.<List<Call>>create((subscriber) -> {
			try {
				subscriber.onNext(getAllFromDao());
				subscriber.onComplete();
			} catch (Exception e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				subscriber.onError(e);
			}
		}).subscribeOn(ioThread).observeOn(uiThread);
	}

	/**
	 * Every row but the fixed missed calls, which only this device holds, is cleared before the
	 * fetch, so if the fetch fails only those stay. A call that fails to insert is printed and
	 * skipped, and the rest are still stored.
	 */
	public synchronized Observable<User> synchronize(User user, boolean initialSync) {
		// fromCallable runs the delete on ioThread before the fetch and ignores its row count. A
		// thrown SQLException becomes an error, and the fetch never starts.
		return Observable.fromCallable(this::removeAllButFixedFromDao).subscribeOn(ioThread)
				.flatMap((integer) -> restApi.getRecentCalls(user))
				.doOnNext((listOfCalls) -> {
					for (Call call : listOfCalls) {
						try {
							createFromDao(call);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				})
				.flatMap((listOfCalls) -> Observable.just(user));
	}
}

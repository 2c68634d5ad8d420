/*
 * Keeps the local contact table in step with the server through the REST API and an ORMLite DAO.
 * Private helpers run the SQL, and public methods wrap them in Observables subscribed on the IO
 * scheduler. Server-backed methods change the local table only after a matching API result.
 * synchronize replaces the whole table with the server's list, and phone lookups compare a cleaned
 * form of the number. Some methods deliver results on the UI scheduler, while others leave them on
 * the IO scheduler.
 */
package com.example.convo.app.domain;

import android.util.Log;

import com.example.convo.app.utils.ConvoString;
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
public class ContactRepository {
	private static final String    TAG = ContactRepository.class.getSimpleName();
	private              Dao<Contact, Long> dao;
	private Scheduler   background;
	private RestApi     restApi;
	/**
	 * Database work is subscribed on ioThread. getAll, destroy, createInApi, queryForId and
	 * queryForPhoneNumber deliver on uiThread, and the other wrappers leave delivery on ioThread.
	 */
	private final Scheduler ioThread;
	private final Scheduler uiThread;

	@Inject
	public ContactRepository(Dao<Contact, Long> dao, RestApi restApi, @Named("backgroundThread") Scheduler background, @Named("IOThread") Scheduler ioThread, @Named("UIThread") Scheduler uiThread) {
		this.dao = dao;
		this.restApi = restApi;
		this.background = background;
		this.ioThread = ioThread;
		this.uiThread = uiThread;
	}

	/*
	 * PRIVATE FUNCTIONS - These are functions that access the DAO directly.
	 */
	private synchronized int createFromDao(Contact contact) throws SQLException {
		// A plain insert rather than create-or-update; returns the number of rows inserted.
		return dao.create(contact);
	}

	private int updateFromDao(Contact contact) throws SQLException {
		Log.d(TAG, "updateFromDao() called with: contact = [" + contact + "]");
		// update matches on the contact's id and returns the rows changed, which is 0 if no row
		// has that id.
		return dao.update(contact);
	}

	private synchronized int removeAllFromDao() throws SQLException {
		Log.d(TAG, "removeAllFromDao() called");
		DeleteBuilder<Contact, Long> deleteBuilder = dao.deleteBuilder();
		return deleteBuilder.delete();
	}

	private int removeFromDao(Contact contact) throws SQLException {
		Log.d(TAG, "removeFromDao() called with: contact = [" + contact + "]");
		DeleteBuilder<Contact, Long> deleteBuilder = dao.deleteBuilder();
		Where<Contact, Long> where = deleteBuilder.where();
		where.eq("id", contact.getId());
		// Deletes by the id column, so only the contact's id needs to be set.
		return deleteBuilder.delete();
	}

	private List<Contact> getAllFromDao() throws SQLException {
		Log.d(TAG, "getAllFromDao: ");
		QueryBuilder<Contact, Long> queryBuilder = dao.queryBuilder();
		// Ascending by lastName, so contacts come back in alphabetical order by surname.
		queryBuilder.orderBy("lastName", true);
		return dao.query(queryBuilder.prepare());
	}

	public Contact queryForNumber(String numberQuery) throws SQLException {
		QueryBuilder<Contact, Long> queryBuilder = dao.queryBuilder();
		// The stored phoneNumber is compared with the cleaned form of the query, not with the raw
		// string.
		String strippedNumber = ConvoString.Number.cleanUSAPhoneNumber(numberQuery);
		queryBuilder.where().eq("phoneNumber", strippedNumber);
		// Returns the first match or null. Runs on the caller's thread and throws SQLException to
		// the caller.
		return dao.queryForFirst(queryBuilder.prepare());
	}

	/*
	 * PUBLIC FUNCTIONS
	 */
	public synchronized Observable<Integer> removeAll() {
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

	public Observable<Integer> create(Contact newContact) {
		Log.d(TAG, "create() called with: contact = [" + newContact + "]");
		return Observable.<Integer>create(emitter -> {
			try {
				emitter.onNext(createFromDao(newContact));
				emitter.onComplete();
			} catch (SQLException e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				emitter.onError(e);
			}
		}).subscribeOn(ioThread);
	}

	public Observable<Integer> update(Contact upDatedContact) {
		return Observable.<Integer>create(subscriber -> {
			try {
				subscriber.onNext(updateFromDao(upDatedContact));
				subscriber.onComplete();
			} catch (SQLException e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				subscriber.onError(e);
			}
		}).subscribeOn(ioThread);
	}

	public Observable<Contact> updateContact(Contact upDatedContact) {
		return Observable.<Contact>create(emitter -> {
			try {
				updateFromDao(upDatedContact);
				// Emits the contact object itself rather than the row count that update() gives,
				// so callers can chain on it.
				emitter.onNext(upDatedContact);
				emitter.onComplete();
			} catch (SQLException e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				emitter.onError(e);
			}
			emitter.onComplete();
		}).subscribeOn(ioThread);
	}

	public Observable<Integer> destroy(Contact contact) {
		Log.d(TAG, "destroy() called with: contact = [" + contact + "]");
		return Observable.<Integer>create(subscriber -> {
			try {
				subscriber.onNext(removeFromDao(contact));
				subscriber.onComplete();
			} catch (SQLException e) {
				Log.d(TAG, "destroy() call() called with: subscriber = [" + subscriber + "]");
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				subscriber.onError(e);
			}
		}).subscribeOn(ioThread).observeOn(uiThread);
	}

	public Observable createInApi(User user, Contact contact) {
		return restApi.createContact(user, contact)
		              .flatMap(this::create)
		              .subscribeOn(ioThread).observeOn(uiThread);
	}

	public Observable updateFromAPIV3(User user, Contact contact) {
		return restApi.updateContact(user, contact)
		              .flatMap((remoteContact) -> {
			              // The local row is updated from the argument only if the server's reply
			              // is non-empty according to Contact.isEmpty. Otherwise the stream
			              // completes with no item.
			              if (!Contact.isEmpty(remoteContact)) {
				              return update(contact);
			              }
			              return Observable.<Integer>empty();
		              });
	}

	public Observable removeFromApi(User user, Contact contact) {
		return restApi.deleteContact(user, contact)
		              .flatMap(response -> {
			              Log.d(TAG, "call: " + response);
			              // Only HTTP 204 deletes the local row. Any other code, for example 404,
			              // emits 1 and leaves the table unchanged.
			              if (response.code() == 204) {
				              return destroy(contact);
			              }
			              return Observable.just(1);
		              });
	}

	public Observable<List<Contact>> getAll() {
		Log.d(TAG, "getAll: ");
		return Observable.<List<Contact>>create(emitter -> {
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

	public Observable<Contact> queryForId(int id) {
		return Observable.<Contact>create(subscriber -> {
			try {
				QueryBuilder<Contact, Long> queryBuilder = dao.queryBuilder();
				queryBuilder.where().eq("id", id);
				subscriber.onNext(dao.queryForFirst(queryBuilder.prepare()));
				subscriber.onComplete();
			} catch (SQLException e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				subscriber.onError(e);
			}
		}).subscribeOn(ioThread).observeOn(uiThread);
	}

	public Observable<Contact> queryForPhoneNumber(final String phoneNumber) {
		return Observable.<Contact>create(subscriber -> {
			try {
				// An unknown number is reported as an error rather than as an empty result, so
				// subscribers must handle onError for it.
				final Contact contact = queryForNumber(phoneNumber);
				if (contact != null) {
					subscriber.onNext(contact);
				} else {
					subscriber.onError(new SQLException("No contact found for number: " + phoneNumber));
				}
			} catch (SQLException e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				subscriber.onError(e);
			}
			subscriber.onComplete();
		}).subscribeOn(ioThread).observeOn(uiThread);
	}

	public synchronized Observable<User> synchronize(User user) {
		return restApi.getContactsV3(user)
		              .doOnNext(listOfContacts -> removeAllFromDao())
		              .doOnNext((listOfContacts) -> {
			              for (Contact contact : listOfContacts) {
				              try {
					              // A contact that fails to insert is reported and skipped, and
					              // the loop goes on with the rest.
					              createFromDao(contact);
				              } catch (SQLException e) {
					              e.printStackTrace();
					              FirebaseCrashlytics.getInstance().recordException(e);
				              }
			              }
		              })
		              .flatMap((listOfContacts) -> Observable.just(user));
	}
}

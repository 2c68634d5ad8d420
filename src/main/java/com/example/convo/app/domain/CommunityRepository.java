/*
 * Stores the single current community locally. It reads the community synchronously and writes it
 * through an Observable on the IO scheduler. detect fetches the membership from the API on a new
 * thread, stores that membership's community, and delivers the result on the UI scheduler.
 */
package com.example.convo.app.domain;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class CommunityRepository {

	ConvoAPIV1 api;
	private Dao<Location, Long>   locationDao;
	private Dao<Community, UUID> communityDao;
	private final Scheduler ioThread;
	private final Scheduler uiThread;

	@Inject
	public CommunityRepository(ConvoAPIV1 api, Dao<Location, Long> locationDao, Dao<Community, UUID> communityDao, @Named("IOThread") Scheduler ioThread, @Named("UIThread") Scheduler uiThread) {
		this.api = api;
		this.locationDao = locationDao;
		this.communityDao = communityDao;
		this.ioThread = ioThread;
		this.uiThread = uiThread;
	}

	/**
	 * Runs synchronously on the caller's thread and returns null if the table is empty or the query
	 * throws SQLException.
	 */
	public Community getCommunity() {
		try {
			return communityDao.queryBuilder().queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Observable storeCommunity(Community community) {
		return Observable.create(emitter -> {
			try {
				// Clearing the table before the insert keeps at most one community stored. If
				// create throws after the delete, the table is left empty and the error is
				// emitted.
				communityDao.deleteBuilder().delete();
				// Every stored community is marked active before it is inserted.
				community.setActive(true);
				communityDao.create(community);
				emitter.onNext(community);
				emitter.onComplete();
			} catch (SQLException e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
				emitter.onError(e);
			}
		}).subscribeOn(ioThread);
	}

	public Observable createCommunityFromMembership(Membership membership) {
		return storeCommunity(membership.getCommunity());
	}

	public Observable detect() {
		return api.getMembership()
		          .subscribeOn(Schedulers.newThread())
		          .flatMap((this::createCommunityFromMembership))
		          .observeOn(uiThread);
	}
}

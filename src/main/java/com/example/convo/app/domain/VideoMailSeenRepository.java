/*
 * Reads and writes VideoMailSeen rows through an injected ORMLite DAO. createFromDao inserts a row
 * unless one with the same id already exists, and queryForVideoMailSeenFromDao looks one up by a
 * VideoMail's id. Both methods pass SQLException on to the caller.
 */
package com.example.convo.app.domain;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import io.reactivex.Scheduler;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Named;

public class VideoMailSeenRepository {
    private static final String TAG = VideoMailSeenRepository.class.getSimpleName();

    private Dao<VideoMailSeen, Long> dao;
    private final Scheduler ioThread, uiThread;

    @Inject
    public VideoMailSeenRepository(Dao<VideoMailSeen, Long> dao, @Named("IOThread") Scheduler ioThread, @Named("UIThread") Scheduler uiThread) {
        Log.d(TAG, "VideoMailSeenRepository: ");
        this.dao = dao;
        this.ioThread = ioThread;
        this.uiThread = uiThread;
    }

    /**
     * Synchronized, so calls on one repository run one at a time. createIfNotExists returns the
     * row already stored when the id is present, and the new row otherwise.
     */
    public synchronized VideoMailSeen createFromDao(VideoMailSeen entity) throws SQLException {
        Log.d(TAG, "createFromDao: ");
        return dao.createIfNotExists(entity);
    }

    public VideoMailSeen queryForVideoMailSeenFromDao(VideoMail videoMail) throws SQLException {
        QueryBuilder<VideoMailSeen, Long> query = dao.queryBuilder();
        query.where().eq(VideoMailSeen.Fields.VIDEO_MAIL_ID, videoMail.getVideoMailId());
        // queryForFirst returns null when no row holds that id.
        return dao.queryForFirst(query.prepare());
    }
}

/*
 * ORMLite row holding one video mail id. The id column is the table's primary key, so a given id
 * is stored at most once.
 */
package com.example.convo.app.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "videomailseen")
public class VideoMailSeen {
    public interface Fields {
        String VIDEO_MAIL_ID = "video_mail_id";
    }

    @DatabaseField(id = true)
    private String video_mail_id;

    public void setVideo_mail_id(String video_mail_id) {
        this.video_mail_id = video_mail_id;
    }

}

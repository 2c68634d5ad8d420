/*
 * A video mail that Jackson fills from a JSON response and ORMLite stores in the "videomails"
 * table, keyed by the JSON id. recorded_at is parsed from a "yyyy-MM-dd HH:mm" string in UTC, and
 * is_seen exists only in the table.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("response")
@DatabaseTable(tableName = "videomails")
public class VideoMail {

    /**
     * Column name that VideoMailRepository sorts on; it equals the field name recorded_at, which
     * ORMLite uses as the column name when none is given.
     */
    public interface Fields {
        String RECORDED_AT = "recorded_at";
    }

    @JsonProperty("id")
    @DatabaseField(id = true)
    private String video_mail_id;

    @JsonProperty("call_from_number")
    @DatabaseField
    private String call_from_number;

    @JsonProperty("video_url")
    @DatabaseField
    private String video_url;

    @JsonProperty("thumbnail_url")
    @DatabaseField
    private String thumbnail_url;

    /**
     * Parsed with the US locale in UTC, so the stored Date does not depend on the device's time
     * zone; the pattern has no seconds, so they are always zero.
     */
    @JsonProperty("recorded_at")
    @JsonFormat(locale="US", shape = JsonFormat.Shape.STRING, pattern="yyyy-MM-dd HH:mm", timezone = "UTC")
    @DatabaseField
    private Date recorded_at;

    /**
     * Has no JSON property, so a parsed mail holds false; VideoMailRepository.setSeen changes only
     * the stored column, not any object already loaded.
     */
    @DatabaseField
    private boolean is_seen;

    public String getVideoMailId() {
        return video_mail_id;
    }

    public String getCall_from_number() {
        return call_from_number;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public Date getRecorded_at() {
        return recorded_at;
    }
}

/*
 * ORMLite entity for the "recentphonenumber" table, where each row holds a generated integer id
 * and a phone number string. newInstance builds an unsaved row with only the number set, and its
 * id stays 0 until the DAO inserts it.
 */
package com.example.convo.app.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "recentphonenumber")
public class RecentPhonenumber {

    public static RecentPhonenumber newInstance(String recent_phonenumber) {
        RecentPhonenumber item = new RecentPhonenumber();
        item.setRecent_phonenumber(recent_phonenumber);
        return item;
    }

    public int getPhonenumber_id() {
        return phonenumber_id;
    }

    public String getRecent_phonenumber() {
        return recent_phonenumber;
    }

    public void setRecent_phonenumber(String recent_phonenumber) {
        this.recent_phonenumber = recent_phonenumber;
    }

    public interface Fields {
        String RECENT_PHONENUMBER_ID = "phonenumber_id";
        String RECENT_PHONENUMBER = "recent_phonenumber";
    }

    /**
     * With allowGeneratedIdInsert, ORMLite keeps an id that is already set on insert instead of
     * generating a new one.
     */
    @DatabaseField(columnName = Fields.RECENT_PHONENUMBER_ID, generatedId = true, allowGeneratedIdInsert=true)
    private int phonenumber_id;


    /**
     * No column name is given, so the column takes the field name, which matches
     * Fields.RECENT_PHONENUMBER used in queries.
     */
    @DatabaseField()
    private String recent_phonenumber;

}

/*
 * Stores the same fields as DeafBusiness in its own current_community_member table, copying from a
 * DeafBusiness through the superclass constructor.
 */
package com.example.convo.app.domain;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "current_community_member")
public class CurrentCommunityMember extends DeafBusiness {

    public CurrentCommunityMember() {
    }

    public CurrentCommunityMember(DeafBusiness deafBusiness) {
        super(deafBusiness);
    }
}

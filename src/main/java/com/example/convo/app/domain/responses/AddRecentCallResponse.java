/*
 * Extends SimpleResponse with a recentCallIndex string, which has a getter but no setter here.
 */
package com.example.convo.app.domain.responses;

import com.example.convo.app.domain.SimpleResponse;

public class AddRecentCallResponse extends SimpleResponse {

    protected String recentCallIndex;

    public String getRecentCallIndex() {
        return recentCallIndex;
    }
}

/*
 * Exposes the API key and app id held in response; every accessor and toString need response to be
 * non-null.
 */
package com.example.convo.app.domain;

public class IntercomKeys {

    public Response response;

    public String getApiKey() {
        return response.api_key;
    }

    public String getAppId() {
        return response.app_id;
    }

    @Override
    public String toString() {
        return response.toString();
    }
}

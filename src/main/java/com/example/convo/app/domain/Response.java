/*
 * Holds an api_key and app_id pair, and its toString prints both values.
 */
package com.example.convo.app.domain;

class Response {

    public String api_key;
    public String app_id;

    @Override
    public String toString() {
        return "{api_key:" + api_key + ", app_id:" + app_id + "}";
    }

}

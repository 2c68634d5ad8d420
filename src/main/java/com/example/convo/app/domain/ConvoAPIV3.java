/*
 * Declares the contact endpoints of a newer REST API as a Retrofit interface. Each request carries
 * the session cookie in a Convo-Cookie header instead of a username field. Create and update send
 * the same snake_case form fields, while update and delete address one contact through the
 * contactId path segment.
 */
package com.example.convo.app.domain;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONObject;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ConvoAPIV3 {

    @POST("/v1/contacts")
    @FormUrlEncoded
    Observable<Contact> createContact(
            @Header("Convo-Cookie") String convoCookie,
            @Field("first_name") String firstName,
            @Field("last_name") String lastName,
            @Field("phone_number") String phoneNumber,
            @Field("tags") String tags,
            @Field("language_preference") String language,
            @Field("vrs_announce") Boolean announceInVRS,
            @Field("vco_preference") Boolean vcoCall
    );

    @PUT("/v1/contacts/{contactId}")
    @FormUrlEncoded
    Observable<Contact> updateContact(
            @Header("Convo-Cookie") String convoCookie,
            @Path("contactId") String contactUid,
            @Field("first_name") String firstName,
            @Field("last_name") String lastName,
            @Field("phone_number") String phoneNumber,
            @Field("tags") String tags,
            @Field("language_preference") String language,
            @Field("vrs_announce") Boolean announceInVRS,
            @Field("vco_preference") Boolean vcoCall
    );

    @GET("/v1/contacts")
    Observable<List<Contact>> allContacts(@Header("Convo-Cookie") String convoCookie);

    /**
     * Wrapping the result in retrofit2.Response exposes the HTTP status and headers, so callers
     * can check the outcome of the delete rather than only a parsed body.
     */
    @DELETE("/v1/contacts/{contactId}")
    Observable<retrofit2.Response<JSONObject>> deleteContact(
            @Header("Convo-Cookie") String convoCookie,
            @Path("contactId") String contactUid
    );

}

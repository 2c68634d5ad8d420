/*
 * Declares the version-one REST endpoints as a Retrofit interface. Retrofit builds an
 * implementation whose methods each send one HTTP request and return an RxJava Observable of the
 * parsed body. GET methods pass their arguments as URL query parameters. Methods marked
 * FormUrlEncoded POST their arguments as form fields named by each Field annotation. The endpoints
 * cover login, directory and deaf-business lists, community detection, contacts, recent calls,
 * video mails, user preferences and configuration keys. A request goes out only when its
 * Observable is subscribed, so callers pick threads through their own schedulers.
 */
package com.example.convo.app.domain;

import com.example.convo.app.domain.responses.AddRecentCallResponse;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ConvoAPIV1 {
    /**
     * Sends the credentials plus the client platform, app version and product name as form fields.
     * The response body is mapped straight onto the User entity that the local database also
     * stores.
     */
    @FormUrlEncoded @POST("/v1/user/login.json")
    Observable<User> login(@Field("username") String username, @Field("password") String password,
                           @Field("platform") String platform, @Field("appVersion") String appVersion,
                           @Field("productName") String productName);

    @GET("/v1/user/deafBusinesses/all.json")
    Observable<DeafBusinessList> getDeafBusiness();

    /**
     * Shares the DeafBusinessList response type with getDeafBusiness. That class holds both a
     * deafBusinesses and a communityMembers list, and whichever key a response lacks stays null.
     */
    @GET("/v1/user/community/members.json")
    Observable<DeafBusinessList> getCommunityMembers(@Query("community_uuid") String communityUuid);

    /**
     * Two overloads share this name: this one sends no parameters, and the next sends latitude and
     * longitude as query values. Retrofit leaves out a query parameter whose boxed value is null.
     */
    @GET("/v1/user/community/detect.json")
    Observable<Membership> getMembership();

    @GET("/v1/user/community/getByCoordinates.json")
    Observable<Membership> getMembership(@Query("latitude") Double latitude,
                                                   @Query("longitude") Double longitude);

    @GET("/v1/user/directory/all.json")
    Observable<BusinessList> getDirectory(@Query("username") String username);

    @GET("/v1/user/contacts/all.json")
    Observable<ContactList> allContacts(@Query("username") String username);

    @GET("/v1/user/recent_calls/all.json")
    Observable<CallList> getRecentCalls(@Query("username") String username);

    @GET("/v1/vrs/user/voice.json")
    Observable<String> enableVoice();

    /**
     * Returns the raw OkHttp ResponseBody rather than a mapped type, so the caller reads and
     * parses the keys itself and must close the body.
     */
    @GET("/v1/configurations/intercom/keys.json")
    Observable<ResponseBody> getIntercomKeys(@Query("platform") String platform);

    /**
     * Returns the raw body, {"response":{"deploymentId":"...","buttonId":"..."}}; the caller parses
     * it.
     */
    @GET("/v1/configurations/salesforce/keys.json")
    Observable<ResponseBody> getSalesforceDeploymentId();

    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it relative to
     * the base URL's path instead of from the host root. The two forms agree only when the base
     * URL has no path segment.
     */
    @GET("v1/user/videomails/all.json")
    Observable<VideoMailList> getVideoMail(@Query("username") String username);

    @FormUrlEncoded @POST("/v1/user/forgot.json")
    Observable<SimpleResponse> forgot(@Field("email") String email);

    /**
     * notificationId is a boxed Integer, and Retrofit omits a form field whose value is null, so
     * passing null sends only username and platform.
     */
    @FormUrlEncoded @POST("/v1/user/markAsRead")
    Observable<SimpleResponse> postMarkAsRead(@Field("username") String username,
                                             @Field("platform") String platform,
                                             @Field("notificationId") Integer notificationId);
    
    @FormUrlEncoded @POST("/v1/user/changeDefaultLanguage.json")
    Observable<SimpleResponse> postChangeDefaultLanguage(@Field("username") String username,
                                                         @Field("defaultLanguage") String defaultLanguage);

    /**
     * A primitive boolean is written into the form body as the text true or false.
     */
    @FormUrlEncoded @POST("/v1/user/updateVRSAnnounce")
    Observable<SimpleResponse> postChangeVrsAnnounce(@Field("username") String username,
                                           @Field("vrsAnnounce") boolean vrsAnnounce);
  
    @FormUrlEncoded @POST("/v1/user/updateVCOpreference")
    Observable<SimpleResponse> postChangeVcoPreference(@Field("username") String username,
                                                       @Field("vcoPreference") boolean vcoPreference);

    /**
     * This and the index-based edit and delete calls below send the identifier as a String field,
     * so callers pass the index already converted to text.
     */
    @FormUrlEncoded @POST("/v1/user/videomails/delete.json")
    Observable<SimpleResponse> deleteVideoMailWithIndex(@Field("id") String id);

    @FormUrlEncoded @POST("/v1/user/videomails/clear.json")
    Observable<SimpleResponse> clearVideoMails(@Field("username") String username);

    @FormUrlEncoded @POST("/v1/user/contacts/phoneNumbers/edit.json")
    Observable<SimpleResponse> editPhoneNumberWithIndex(@Field("phoneNumberIndex") String phoneNumberIndex,
                                                 @Field("phoneNumber") String phoneNumber);

    @FormUrlEncoded @POST("/v1/user/contacts/phoneNumbers/add.json")
    Observable<SimpleResponse> addPhoneNumberToContactBook(@Field("contactBookIndex") String contactBookIndex,
                                                        @Field("type") String type,
                                                        @Field("phoneNumber") String phoneNumber);

    @FormUrlEncoded @POST("/v1/user/contacts/delete.json")
    Observable<SimpleResponse> deleteContactBookWithIndex(@Field("contactBookIndex") String contactBookIndex);

    @FormUrlEncoded @POST("/v1/user/contacts/edit.json")
    Observable<SimpleResponse> editContactBookWithIndex(@Field("contactBookIndex") String contactBookIndex,
                                                        @Field("firstName") String firstName,
                                                        @Field("lastName") String lastName);

    @FormUrlEncoded @POST("/v1/user/contacts/create.json")
    Observable<Contact> createContact(@Field("username") String username,
                                                                  @Field("firstName") String firstName,
                                                                  @Field("lastName") String lastName,
                                                                  @Field("homePhoneNumber") String homePhoneNumber,
                                                                  @Field("workPhoneNumber") String workPhoneNumber,
                                                                  @Field("mobilePhoneNumber") String mobilePhoneNumber);

    /**
     * The Java parameter names differ from the wire names: automatedMessage is sent as vrsAnnounce
     * and vcoRecentCallInitiated as vcoPreference. isMissed, startedAt and endedAt travel as
     * strings the caller formats.
     */
    @FormUrlEncoded @POST("/v1/user/recent_calls/create.json")
    Observable<AddRecentCallResponse> addRecentCallToUser(@Field("username") String username,
                                                          @Field("callType") String callType,
                                                          @Field("isMissed") String isMissed,
                                                          @Field("phoneNumber") String phoneNumber,
                                                          @Field("startedAt") String startedAt,
                                                          @Field("endedAt") String endedAt,
                                                          @Field("clientProduct") String clientProduct,
                                                          @Field("languagePreference") String languagePreference,
                                                          @Field("vrsAnnounce") Boolean automatedMessage,
                                                          @Field("vcoPreference") Boolean vcoRecentCallInitiated,
                                                          @Field("callerId") String callerId);

    /**
     * clearRecentCalls and clearMissedRecentCalls differ only in path, and both pick the target by
     * username rather than by call index.
     */
    @FormUrlEncoded @POST("/v1/user/recent_calls/clear.json")
    Observable<SimpleResponse> clearRecentCalls(@Field("username") String username);

    @FormUrlEncoded @POST("/v1/user/recent_calls/clear_missed.json")
    Observable<SimpleResponse> clearMissedRecentCalls(@Field("username") String username);

    @FormUrlEncoded @POST("/v1/user/recent_calls/delete.json")
    Observable<SimpleResponse> deleteRecentCallsWithIndex(@Field("recentCallIndex") String recentCallIndex);

    @GET("/v1/user/community/list.json")
    Observable<ListCommunity> getCommunities();
}

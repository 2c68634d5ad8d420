/*
 * Turns domain objects into request arguments for two API interfaces, ConvoAPIV1 and ConvoAPIV3,
 * and returns the results as Observables. Each method calls one endpoint and may map the response
 * wrapper to its inner list or object. It then composes applySchedulers, so the request runs on
 * the background scheduler and results arrive on the UI scheduler. V1 calls identify the user
 * mostly by username, while V3 calls pass the cookie from User.getConvoCookie. The instance is a
 * Singleton and keeps no per-request state, so its methods can be called in any order.
 */
package com.example.convo.app.domain;

import android.os.Build;

import com.example.convo.app.domain.responses.AddRecentCallResponse;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class RestApi {

    /**
     * Sent only by login, as the version argument.
     */
    final String APP_VERSION = "2.13.6-1892";

    /**
     * Built once per instance from device properties: for maker X, model Y and release 12 it gives
     * "X Y, Android 12". Only login sends it.
     */
    final String PLATFORM = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;

    /**
     * Product argument for login; addRecentCall passes the same literal separately.
     */
    final String APP_PRODUCT = "CMA";

    Scheduler uiThread;
    Scheduler backgroundThread;

    ConvoAPIV1 convoAPIV1;
    ConvoAPIV3 convoAPIV3;

    @Inject
    public RestApi(ConvoAPIV1 convoAPIV1, ConvoAPIV3 convoAPIV3, @Named("UIThread") Scheduler uiThread, @Named("backgroundThread") Scheduler backgroundThread) {
        this.convoAPIV1 = convoAPIV1;
        this.convoAPIV3 = convoAPIV3;
        this.uiThread = uiThread;
        this.backgroundThread = backgroundThread;
    }

    <T> ObservableTransformer<T, T> applySchedulers() {
        // Subscribing and unsubscribing on the background scheduler keeps both the start of a
        // request and its cancellation off the UI thread. observeOn places onNext and onError on
        // the UI scheduler, so callers can update views.
        return upstream -> upstream
                .subscribeOn(backgroundThread)
                .unsubscribeOn(backgroundThread)
                .observeOn(uiThread);
    }

    /**
     * Sends the credentials together with the fixed platform, version and product values.
     */
    public Observable<User> login(User user) {
        return convoAPIV1.login(user.getUsername(), user.getPassword(), PLATFORM, APP_VERSION, APP_PRODUCT)
                .compose(applySchedulers());
    }

    public Observable<Contact> createContact(User user, Contact contact) {
        return convoAPIV3.createContact(user.getConvoCookie(), contact.getFirstName(), contact.getLastName(), contact.getPhoneNumber()
                , contact.getTag(), contact.getLanguage_preference(), contact.isVrsAnnounce(), contact.isVcoPreference())
                .compose(applySchedulers());
    }

    public Observable<List<Contact>> getContactsV1(User user) {
        // The V1 wrapper is reduced to its contactList before observeOn, so the mapping runs off
        // the UI thread.
        return convoAPIV1.allContacts(user.getUsername())
                .map(list -> list.contactList).compose(applySchedulers());
    }

    public Observable<List<Contact>> getContactsV3(User user) {
        return convoAPIV3.allContacts(user.getConvoCookie())
                .compose(applySchedulers());
    }

    public Observable<SimpleResponse> addPhoneNumberToContactBook(Contact contact, PhoneNumber phoneNumber) {
        return
                convoAPIV1.addPhoneNumberToContactBook(contact.getId(), phoneNumber.getType(), phoneNumber.getNumber())
                        .compose(applySchedulers());
    }


    public Observable<SimpleResponse> editContact(Contact contact) {
        return
                convoAPIV1.editContactBookWithIndex(contact.getId(), contact.getFirstName(), contact.getLastName())
                        .compose(applySchedulers());
    }

    public Observable<Contact> updateContact(User user, Contact contact) {
        // The update sends every contact field, keyed by the contact id, not just the fields that
        // changed.
        return
                convoAPIV3.updateContact(user.getConvoCookie(), contact.getId(), contact.getFirstName(), contact.getLastName()
                        , contact.getPhoneNumber(), contact.getTag(), contact.getLanguage_preference(), contact.isVrsAnnounce(), contact.isVcoPreference())
                        .compose(applySchedulers());
    }

    public Observable<SimpleResponse> editPhoneNumberWithIndex(PhoneNumber phoneNumber) {
        return
                convoAPIV1.editPhoneNumberWithIndex(phoneNumber.getId(), phoneNumber.getNumber())
                        .compose(applySchedulers());
    }

    /**
     * Returns the raw retrofit2.Response rather than a parsed body, so callers check the HTTP
     * status themselves.
     */
    public Observable<retrofit2.Response<JSONObject>> deleteContact(User user, Contact contact) {
        return
                convoAPIV3.deleteContact(user.getConvoCookie(), contact.getId())
                        .compose(applySchedulers());
    }

    public Observable<List<Call>> getRecentCalls(User user) {
        return convoAPIV1.getRecentCalls(user.getUsername())
                .map(list -> list.callList).compose(applySchedulers());
    }

    public Observable<List<VideoMail>> getVideoMail(User user) {
        return convoAPIV1.getVideoMail(user.getUsername())
                .map(list -> list.videoMailList).compose(applySchedulers());
    }

    public Observable<SimpleResponse> deleteRecentCall(Call callItem) {
        return convoAPIV1.deleteRecentCallsWithIndex(callItem.getId())
                .compose(applySchedulers());
    }

    public Observable<SimpleResponse> deleteVideoMail(VideoMail videoMail) {
        return convoAPIV1.deleteVideoMailWithIndex(videoMail.getVideoMailId())
                .compose(applySchedulers());
    }

    public Observable<SimpleResponse> clearVideoMail(User user) {
        return convoAPIV1.clearVideoMails(user.getUsername())
                .compose(applySchedulers());
    }

    public Observable<AddRecentCallResponse> addRecentCall(User user, Call item) {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        // The English locale makes months three-letter names such as "Mar" on any device, and
        // times are in UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The missed flag is sent as the string "true" or "false", and the product as the literal
        // "CMA".
        return convoAPIV1.addRecentCallToUser(user.getUsername(), item.getType(),
                String.valueOf(item.isMissed()), item.getPhoneNumber(), format.format(item.getStartedAt()), format.format(item.getEndedAt()),
                "CMA", item.getLanguage(), item.isVrsAnnounce(), item.isVcoPreference(), item.getCallerId())
                .compose(applySchedulers());
    }

    public Observable<SimpleResponse> clearRecentCalls(User user) {
        return convoAPIV1.clearRecentCalls(user.getUsername())
                .compose(applySchedulers());
    }

    public Observable<SimpleResponse> clearRecentMissedCall(User user) {
        return convoAPIV1.clearMissedRecentCalls(user.getUsername())
                .compose(applySchedulers());
    }

    public Observable<List<DeafBusiness>> getDeafBusiness() {
        return convoAPIV1.getDeafBusiness()
                .map(list -> list.deafBusinessList).compose(applySchedulers());
    }

    public Observable<List<Business>> getDirectory(User user) {
        return convoAPIV1.getDirectory(user.getUsername())
                .map(list -> list.businessList).compose(applySchedulers());
    }

    /**
     * Raw Observable, so the element type is whatever the interface method returns.
     */
    public Observable forgot(String username) {
        return convoAPIV1.forgot(username)
                .compose(applySchedulers());
    }


    public Observable<SimpleResponse> updateDefaultLanguagePreference(String username, String languagePreference) {
        return convoAPIV1.postChangeDefaultLanguage(username, languagePreference)
                .compose(applySchedulers());
    }

    public Observable<SimpleResponse> updateVrsAnnouncePreference(String username, boolean vrsAnnouncePreference) {
        return convoAPIV1.postChangeVrsAnnounce(username, vrsAnnouncePreference)
                .compose(applySchedulers());
    }

    public Observable<SimpleResponse> updateWhatsNewAsRead(String username, Integer id) {
        // The platform is sent as lowercase "android" here, while getIntercomKeys sends "Android".
        return convoAPIV1.postMarkAsRead(username, "android", id)
                .compose(applySchedulers());
    }

    public Observable<SimpleResponse> updateVcoPreference(String username, boolean vcoPreference) {
        return convoAPIV1.postChangeVcoPreference(username, vcoPreference)
                .compose(applySchedulers());
    }

    public Observable<IntercomKeys> getIntercomKeys() {
        // The response body is read as a string and parsed with Gson; a parse failure reaches
        // subscribers as onError.
        return convoAPIV1.getIntercomKeys("Android")
                .map(item -> new Gson().fromJson(item.string(), IntercomKeys.class))
                .compose(applySchedulers());
    }
}

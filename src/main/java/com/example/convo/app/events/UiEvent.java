/*
 * Defines the event payload types, each as a static nested class of UiEvent. Most wrap one value
 * that is set in the constructor and read back through a getter, and several carry no data at all.
 * Two types have a pair of constructors that each fill only some of the fields, so which getters
 * hold values depends on the constructor used. MakeCall can also format its number into an address
 * string.
 */
package com.example.convo.app.events;

import android.util.Log;

import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.Membership;
import com.example.convo.app.domain.VideoMail;

/**
 * UiEvent holds no state of its own; every member is a static nested class, so each event can be
 * built without an outer instance.
 */
public class UiEvent {

    public static class OnVideoMailSelected {

        private VideoMail videoMail;

        public OnVideoMailSelected(VideoMail videoMail) {
            this.videoMail = videoMail;
        }

        public VideoMail getVideoMail() {
            return videoMail;
        }

    }

    public static class OnUserPresence {

        /**
         * present is public and final, so it can be read directly as well as through isPresent,
         * and it cannot change after construction.
         */
        public final boolean present;

        public OnUserPresence(boolean present) {
            this.present = present;
        }

        public boolean isPresent() {
            return present;
        }

    }

    public static class VrsCall {

        private String phoneNumber;

        public VrsCall(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

    }

    /**
     * This class, like the other empty ones here, carries no data; a receiver can tell these
     * events apart only by their class.
     */
    public static class RecentCallsUpdated {

    }

    public static class Logging {

    }

    public static class MembershipChanged {
        Membership membership;

        public MembershipChanged(Membership membership) {
            this.membership = membership;
        }

        public Membership getMembership() {
            return membership;
        }
    }

    public static class UpdateServiceProgress {

        private String status;

        public UpdateServiceProgress(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

    }

    public static class UpdateServiceDone {

        private final static String TAG = UpdateServiceDone.class.getSimpleName();

        public UpdateServiceDone() {
            // Writes a debug log entry each time the event is constructed.
            Log.d(TAG, "UpdateServiceDone() called with: " + "");
        }

    }

    public static class AnsweredCallConnected {

    }

    public static class OutgoingCallRinging {

    }

    public static class AnswerIncomingCall {

    }

    public static class IncomingCallRejected {

    }

    public static class IncomingCallRingingNotification {

        private Call call;

        public IncomingCallRingingNotification(Call call) {
            this.call = call;
        }

        public Call getCall() {
            return call;
        }

    }

    public static class IncomingCallRinging {

        String phoneNumber;
        Contact contact;

        /**
         * Each constructor sets only one of phoneNumber and contact, so the other getter returns
         * null; receivers must check which one was supplied.
         */
        public IncomingCallRinging(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public IncomingCallRinging(Contact contact) {
            this.contact = contact;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public Contact getContact() {
            return contact;
        }

    }

    public static class IncomingCallMissed {

        private Call call;

        public IncomingCallMissed(Call call) {
            this.call = call;
        }

        public Call getCall() {
            return call;
        }

    }

    public static class RejectIncomingCall {

    }

    public static class HangedUpCall {

    }

    public static class HangUpCall {

    }

    public static class OnCall {

        String phoneNumber;
        Call call;

        /**
         * The only constructor sets phoneNumber, so getCall returns null unless code in the same
         * package assigns the package-private call field.
         */
        public OnCall(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public Call getCall() {
            return call;
        }

    }

    public static class MakeCall {

        String phoneNumber;
        Call call;

        public MakeCall(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        /**
         * Copies the number out of call once, at construction, so a null call throws
         * NullPointerException here, and a later change to the call's number does not reach
         * phoneNumber.
         */
        public MakeCall(Call call) {
            this.call = call;
            this.phoneNumber = call.getPhoneNumber();
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        /** Builds the SIP-style address "number@host:5066". */
        public String getPhoneNumber(String externalNetworkIpAddress) {
            return String.format("%s@%s:5066", phoneNumber, externalNetworkIpAddress);
        }

        public Call getCall() {
            return call;
        }

    }

    public static class NewCall {

    }

    public static class EditContact {

    }

    public static class NewContact {

    }

    public static class LoginError {

        Throwable error;

        public LoginError(Throwable error) {
            this.error = error;
        }

        /**
         * Returns whatever Throwable was passed in, which may be null.
         */
        public Throwable getThrowable() {
            return error;
        }

    }

    public static class VrsVoice {

        private boolean enabled = false;

        public VrsVoice(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

    }

}

/*
 * Turns raw integer call-state callbacks into an event that answers the CallStateChangedStates
 * queries. The public constructor maps state and reason by enum ordinal and maps call type by its
 * explicit code, then delegates to the private constructor that stores the values. Each query
 * tests a state and reason pair, and some queries share the same test: isConnecting and
 * isIncomingCallRinging both check Offering with Idle, and isConnected matches isCallConnected.
 * Only isOutgoingCallRinging reads the outgoing flag.
 */
package com.example.convo.app.events;

public class CallStateChangedToStateEvent implements CallStateChangedStates {

    private static final String TAG = CallStateChangedToStateEvent.class.getSimpleName();
    private RvV2oipCallState state;
    private RvV2oipCallStateReason reason;
    private RvV2oipCallType callType;
    private String remoteDisplay;
    private boolean bIsOutgoing;

    public CallStateChangedToStateEvent(int state, int reason,
                                        int callType, String remoteDisplay, boolean bIsOutgoing) {
        // State and reason are array indexes, so the constant order of the two enums below must
        // match the integer codes the caller sends: state 4 selects RvV2oipCallStateProceeding. A
        // value out of range throws ArrayIndexOutOfBoundsException, whereas callType goes through
        // fromValue and becomes null when unmatched, for example 2.
        this(RvV2oipCallState.values()[state],
                RvV2oipCallStateReason.values()[reason],
                RvV2oipCallType.fromValue(callType), remoteDisplay, bIsOutgoing);
    }

    private CallStateChangedToStateEvent(RvV2oipCallState state, RvV2oipCallStateReason reason,
                                         RvV2oipCallType callType, String remoteDisplay, boolean bIsOutgoing) {
        this.state = state;
        this.reason = reason;
        this.callType = callType;
        this.remoteDisplay = remoteDisplay;
        this.bIsOutgoing = bIsOutgoing;
    }

    @Override
    public boolean isOutgoingCallRinging() {
        // Outgoing ringing is the Proceeding state with Idle reason, and the same pair on an
        // incoming call returns false.
        return bIsOutgoing && RvV2oipCallState.RvV2oipCallStateProceeding.equals(state)
                && RvV2oipCallStateReason.RvV2oipCallStateReasonIdle.equals(reason);
    }

    @Override
    public boolean isCallConnected() {
        return RvV2oipCallState.RvV2oipCallStateConnected.equals(state)
                && RvV2oipCallStateReason.RvV2oipCallStateReasonIdle.equals(reason);
    }

    @Override
    public boolean isLocalCallDisconnected() {
        // A disconnect counts as local for a local hang-up, no reply or remote busy, while a
        // remote hang-up is reported only by isCallDisconnected.
        return RvV2oipCallState.RvV2oipCallStateDisconnected.equals(state)
                && (RvV2oipCallStateReason.RvV2oipCallStateReasonLocalDisconnect.equals(reason)
                || RvV2oipCallStateReason.RvV2oipCallStateReasonNoReply.equals(reason)
                || RvV2oipCallStateReason.RvV2oipCallStateReasonRemoteBusy.equals(reason));
    }

    @Override
    public boolean isIncomingCallRinging() {
        return RvV2oipCallState.RvV2oipCallStateOffering.equals(state)
                && RvV2oipCallStateReason.RvV2oipCallStateReasonIdle.equals(reason);
    }

    @Override
    public boolean isCallDisconnected() {
        // Accepts a remote hang-up but not no-reply or busy; a local hang-up satisfies both this
        // and isLocalCallDisconnected.
        return RvV2oipCallState.RvV2oipCallStateDisconnected.equals(state)
                && (RvV2oipCallStateReason.RvV2oipCallStateReasonLocalDisconnect.equals(reason)
                || RvV2oipCallStateReason.RvV2oipCallStateReasonRemoteDisconnect.equals(reason));
    }

    @Override
    public boolean isConnecting() {
        return RvV2oipCallState.RvV2oipCallStateOffering.equals(state)
                && RvV2oipCallStateReason.RvV2oipCallStateReasonIdle.equals(reason);
    }

    @Override
    public boolean isConnected() {
        return RvV2oipCallState.RvV2oipCallStateConnected.equals(state)
                && RvV2oipCallStateReason.RvV2oipCallStateReasonIdle.equals(reason);
    }

    @Override
    public boolean isDisconnected() {
        // True for the Disconnected state with any of four reasons: local or remote disconnect, no
        // reply, or remote busy. For example, Disconnected with AuthFailed returns false.
        return isLocalCallDisconnected() || isCallDisconnected();
    }

    @Override
    public String toString() {
        // State and reason come from values() indexing in the only public constructor, so they are
        // non-null here.
        return "name: " + state.name() + ", reason: " + reason.name();
    }

    /**
     * The ordinal position is the code: Idle is 0 and Unknown is 10, so new constants can only be
     * appended without shifting existing codes.
     */
    enum RvV2oipCallStateReason {
        RvV2oipCallStateReasonIdle,
        RvV2oipCallStateReasonLocalDisconnect,
        RvV2oipCallStateReasonRemoteDisconnect,
        RvV2oipCallStateReasonLocalRejected,
        RvV2oipCallStateReasonRemoteRejected,
        RvV2oipCallStateReasonRemoteBusy,
        RvV2oipCallStateReasonNoReply,
        RvV2oipCallStateReasonAuthFailed,
        RvV2oipCallStateReasonNetworkError,
        RvV2oipCallStateReasonInternalError,
        RvV2oipCallStateReasonUnknown
    }

    enum RvV2oipCallState {
        RvV2oipCallStateIdle,
        RvV2oipCallStateOffering,
        RvV2oipCallStateInviting,
        RvV2oipCallStateAuthenticating,
        RvV2oipCallStateProceeding,
        RvV2oipCallStateConnected,
        RvV2oipCallStateDropping,
        RvV2oipCallStateDisconnected,
        RvV2oipCallStateRedirected
    }

    /**
     * Unlike the two enums above, call types carry explicit codes starting at -1, so they are
     * found by value and not by ordinal.
     */
    enum RvV2oipCallType {
        RvV2oipCallTypeNone(-1),
        RvV2oipCallTypeAudio(0),
        RvV2oipCallTypeVideo(1);
        int callType;

        private RvV2oipCallType(int type) {
            this.callType = type;
        }

        static RvV2oipCallType fromValue(int value) {
            for (RvV2oipCallType type : values()) {
                if (type.callType == value) {
                    return type;
                }
            }
            // An unknown code yields null, and the constructor stores that null as it is.
            return null;
        }
    }


}

package com.example.convo.app.events;

/**
 * Wraps a native registration state and reason as integers. The four checks below each match one
 * exact state and reason pair, so most combinations answer false to all of them.
 */
public class RegistrationChangedToStateEvent implements RegistrationChangedStates {

    public RvV2oipIdentityRegState state;
    public RvV2oipIdentityRegReason reason;

    private RegistrationChangedToStateEvent(RvV2oipIdentityRegState state, RvV2oipIdentityRegReason reason) {
        this.state = state;
        this.reason = reason;
    }

    public RegistrationChangedToStateEvent(int rvIdentityRegistrationStateChangedState, int rvIdentityRegistrationStateChangedReason) {
        // State is looked up by its stored value and becomes null when nothing matches. Reason is
        // indexed by ordinal, so a value outside 0..8 throws ArrayIndexOutOfBoundsException.
        this(RvV2oipIdentityRegState.fromValue(rvIdentityRegistrationStateChangedState), RvV2oipIdentityRegReason.values()[rvIdentityRegistrationStateChangedReason]);
    }

    @Override
    public boolean isLoginSucceed() {
        // The constant is the receiver of equals, so a null state or reason yields false rather
        // than a NullPointerException.
        return RvV2oipIdentityRegReason.RvV2oipIdentityRegReasonIdle.equals(reason)
                && RvV2oipIdentityRegState.RvV2oipIdentityRegStateRegistered.equals(state);
    }

    @Override
    public boolean isLoginFailed() {
        // Only AuthFailed counts as a failure. NotRegistered with another non-idle reason, such as
        // NoReply, matches none of the four checks.
        return RvV2oipIdentityRegReason.RvV2oipIdentityRegReasonAuthFailed.equals(reason)
                && RvV2oipIdentityRegState.RvV2oipIdentityRegStateNotRegistered.equals(state);
    }

    @Override
    public boolean isLoggingOut() {
        return RvV2oipIdentityRegReason.RvV2oipIdentityRegReasonIdle.equals(reason)
                && RvV2oipIdentityRegState.RvV2oipIdentityRegStateUnregistering.equals(state);
    }

    @Override
    public boolean isLoggedOut() {
        return RvV2oipIdentityRegReason.RvV2oipIdentityRegReasonIdle.equals(reason)
                && RvV2oipIdentityRegState.RvV2oipIdentityRegStateNotRegistered.equals(state);
    }

    /**
     * Stored values start at -1, so each value is one less than its ordinal. For example,
     * Registered is 2 but has ordinal 3, which is why lookup goes through fromValue and not
     * values().
     */
    public enum RvV2oipIdentityRegState {
        /** initial status \hideinitializer */
         RvV2oipIdentityRegStateInitialized(-1),
         RvV2oipIdentityRegStateIdle(0),
         RvV2oipIdentityRegStateRegistering(1),
         RvV2oipIdentityRegStateRegistered(2),
         RvV2oipIdentityRegStateNotRegistered(3),
         RvV2oipIdentityRegStateAuthenticating(4),
         RvV2oipIdentityRegStateUnregistering(5),
         RvV2oipIdentityRegStateRedirected(6),
         RvV2oipIdentityRegStateTerminated(7),
        /* always last \private */
         RvV2oipIdentityRegStateMax(8);

        int identityRegState;

        RvV2oipIdentityRegState(int identityRegState) {
            this.identityRegState = identityRegState;
        }

        /** Returns the state with the given native value, or null if none matches. */
        static RvV2oipIdentityRegState fromValue(int value) {
            for (RvV2oipIdentityRegState regState : values()) {
                if (regState.identityRegState == value) {
                    return regState;
                }
            }

            // Any value outside -1..8 ends here.
            return null;
        }
    }

    /**
     * Reasons are looked up by ordinal, so the declaration order must match the native integers.
     * Reordering or inserting a constant silently shifts every mapping.
     */
    public enum RvV2oipIdentityRegReason {
        /** no status to report \hideinitializer */
        RvV2oipIdentityRegReasonIdle,
        /** registration due to refresh timer expiry \hideinitializer */
        RvV2oipIdentityRegReasonRefresh,
        /** no server address has been configured \hideinitializer */
        RvV2oipIdentityRegReasonServerAddressNotConfigured,
        /** notification that arrived from server carries a reject reason \hideinitializer */
        RvV2oipIdentityRegReasonServerRejected,
        /** no reply from server \hideinitializer */
        RvV2oipIdentityRegReasonNoReply,
        /** missing or incorrect password authentication \hideinitializer */
        RvV2oipIdentityRegReasonAuthFailed,
        /** fault in IP level connectivity (IP transport) \hideinitializer */
        RvV2oipIdentityRegReasonNetworkError,
        RvV2oipIdentityRegReasonInternalError,
        /* always last \private */
        RvV2oipIdentityRegReasonUnknown
    }
}

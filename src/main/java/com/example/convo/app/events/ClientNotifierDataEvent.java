/*
 * Wraps a notification from the client stack: a numeric code, a severity, an addressee value and
 * three texts. The four state queries compare only the description against fixed strings, so an
 * exact, case-sensitive match decides each one, and a null description makes all four false.
 * toString shows only the code and the description.
 */
package com.example.convo.app.events;

public class ClientNotifierDataEvent  {

    private int notificationCode;
    private int notificationSeverity;
    private int notificationUserAddressed;
    private String notificationDescription;
    private String additionalInformation;
    private String suggestedAction;

    /**
     * The suggested action comes before the additional information here, the reverse of the field
     * declaration order, so positional callers must follow this signature.
     */
    public ClientNotifierDataEvent(
            int notification_code,
            int notification_severity,
            int notification_user_addressed,
            String notification_description,
            String suggested_action,
            String additional_information) {


        notificationCode = notification_code;
        notificationSeverity = notification_severity;
        notificationUserAddressed = notification_user_addressed;
        notificationDescription = notification_description;
        suggestedAction = suggested_action;
        additionalInformation = additional_information;
    }

    public boolean isStarted() {
        // Calling equals on the constant keeps a null description from throwing.
        return NotificationDescription.STARTED.equals(notificationDescription);
    }

    public boolean isRestarted() {
        return NotificationDescription.RESTARTED.equals(notificationDescription);
    }

    public boolean isStopped() {
        return NotificationDescription.STOPPED.equals(notificationDescription);
    }

    public boolean isRefreshFailed() {
        return NotificationDescription.REFRESH_FAILED.equals(notificationDescription);
    }

    @Override
    public String toString() {
        return String.format("ClientNotifierDataEvent: { notification_code: %d, notification_description: %s }",notificationCode,notificationDescription);
    }

    /**
     * The expected description texts; if the sender's wording differs by even one character, the
     * matching query returns false.
     */
    private interface NotificationDescription {
        String STARTED = "The BEEHD Started Successfully";
        String RESTARTED = "The BEEHD Restarted";
        String STOPPED = "The BEEHD Stopped";
        String REFRESH_FAILED = "The BEEHD Refresh Procedure Failed";
    }
}

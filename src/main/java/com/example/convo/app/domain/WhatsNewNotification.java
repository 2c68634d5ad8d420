/*
 * Serializable holder that Jackson fills from JSON. The keys show_whats_new, platform and
 * notification_id map to a flag, a string and an int, and unknown keys in the payload are skipped
 * rather than failing.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WhatsNewNotification implements Serializable {
        @JsonProperty("show_whats_new")
        private boolean showWhatsNew;

        @JsonProperty("platform")
        private String platform;

        /**
         * A missing notification_id leaves 0 and a missing show_whats_new leaves false, since
         * these primitive fields cannot hold null.
         */
        @JsonProperty("notification_id")
        private int notificationId;

        public boolean getShowWhatsNew() {
                return showWhatsNew;
        }

        public void setShowWhatsNew(boolean showWhatsNew) {
                this.showWhatsNew = showWhatsNew;
        }

        public String getPlatform() {
                return platform;
        }

        public void setPlatform(String platform) {
                this.platform = platform;
        }

        public int getNotificationId() {
                return notificationId;
        }

        public void setNotificationId(int notificationId) {
                this.notificationId = notificationId;
        }
}

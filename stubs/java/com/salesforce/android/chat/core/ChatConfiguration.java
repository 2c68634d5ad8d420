// Stand-in for the Salesforce Chat SDK (com.salesforce.service:chat-core) chat configuration.
package com.salesforce.android.chat.core;

import com.salesforce.android.chat.core.model.ChatUserData;

import java.util.ArrayList;
import java.util.List;

public class ChatConfiguration {

    private final String organizationId;
    private final String buttonId;
    private final String deploymentId;
    private final String liveAgentPod;
    private final String visitorName;
    private final List<ChatUserData> chatUserData;

    private ChatConfiguration(Builder builder) {
        organizationId = builder.organizationId;
        buttonId = builder.buttonId;
        deploymentId = builder.deploymentId;
        liveAgentPod = builder.liveAgentPod;
        visitorName = builder.visitorName;
        chatUserData = new ArrayList<>(builder.chatUserData);
    }

    public static class Builder {
        private final String organizationId;
        private final String buttonId;
        private final String deploymentId;
        private final String liveAgentPod;
        private String visitorName;
        private List<ChatUserData> chatUserData = new ArrayList<>();

        public Builder(String organizationId, String buttonId, String deploymentId, String liveAgentPod) {
            this.organizationId = organizationId;
            this.buttonId = buttonId;
            this.deploymentId = deploymentId;
            this.liveAgentPod = liveAgentPod;
        }

        public Builder visitorName(String visitorName) {
            this.visitorName = visitorName;
            return this;
        }

        public Builder chatUserData(List<ChatUserData> chatUserData) {
            this.chatUserData = chatUserData;
            return this;
        }

        /**
         * Throws NullPointerException when any of the four ids is null.
         */
        public ChatConfiguration build() {
            if (organizationId == null || buttonId == null || deploymentId == null || liveAgentPod == null) {
                throw new NullPointerException("organizationId, buttonId, deploymentId and liveAgentPod are required");
            }
            return new ChatConfiguration(this);
        }
    }
}

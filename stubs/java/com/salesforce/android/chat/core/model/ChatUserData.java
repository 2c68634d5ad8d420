// Stand-in for the Salesforce Chat SDK (com.salesforce.service:chat-core) pre-chat user data.
package com.salesforce.android.chat.core.model;

public class ChatUserData {

    private final String agentLabel;
    private final Object value;
    private final boolean displayedToAgent;
    private final String[] transcriptFields;

    public ChatUserData(String agentLabel, Object value, boolean displayedToAgent, String... transcriptFields) {
        this.agentLabel = agentLabel;
        this.value = value;
        this.displayedToAgent = displayedToAgent;
        this.transcriptFields = transcriptFields;
    }
}

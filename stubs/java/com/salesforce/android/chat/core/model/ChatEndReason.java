// Stand-in for the Salesforce Chat SDK (com.salesforce.service:chat-core) session end reasons.
package com.salesforce.android.chat.core.model;

public enum ChatEndReason {
    Unknown, NoAgentsAvailable, EndedByClient, EndedByAgent, LiveAgentTimeout, NetworkError, VerificationError
}

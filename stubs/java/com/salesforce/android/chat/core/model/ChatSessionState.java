// Stand-in for the Salesforce Chat SDK (com.salesforce.service:chat-core) session states.
package com.salesforce.android.chat.core.model;

public enum ChatSessionState {
    Ready, Verification, Initializing, Connecting, InQueue, Connected, Ending, Disconnected
}

/*
 * Callback for incoming chat message text and for disconnection.
 */
package com.example.convo.app.domain;

public interface ChatListener {
	void onMessage(String message);
	void onDisconnected();
}

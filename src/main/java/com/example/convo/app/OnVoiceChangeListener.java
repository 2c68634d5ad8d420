/*
 * Callback that receives a single boolean, enabled, when voice changes.
 */
package com.example.convo.app;

public interface OnVoiceChangeListener {
  public void onVoiceChanged(boolean enabled);
}

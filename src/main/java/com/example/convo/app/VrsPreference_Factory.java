/*
 * Builds VrsPreference objects for Dagger. get and newInstance each return a new object on every
 * call. The factory holds no state, so the single INSTANCE returned by create serves all callers.
 */
package com.example.convo.app;

import dagger.internal.Factory;

public final class VrsPreference_Factory implements Factory<VrsPreference> {
  private static final VrsPreference_Factory INSTANCE = new VrsPreference_Factory();

  @Override
  public VrsPreference get() {
    return new VrsPreference();
  }

  public static VrsPreference_Factory create() {
    return INSTANCE;
  }

  public static VrsPreference newInstance() {
    return new VrsPreference();
  }
}

/*
 * Hands out an RxJava Scheduler from MainModule and needs nothing besides the module itself.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class MainModule_ProvidesIOThreadFactory implements Factory<Scheduler> {
  private final MainModule module;

  public MainModule_ProvidesIOThreadFactory(MainModule module) {
    this.module = module;
  }

  /**
   * Asks the module on every call. Whether the same Scheduler comes back each time depends on
   * MainModule.
   */
  @Override
  public Scheduler get() {
    return providesIOThread(module);
  }

  public static MainModule_ProvidesIOThreadFactory create(MainModule module) {
    return new MainModule_ProvidesIOThreadFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static Scheduler providesIOThread(MainModule instance) {
    return Preconditions.checkNotNull(
        instance.providesIOThread(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

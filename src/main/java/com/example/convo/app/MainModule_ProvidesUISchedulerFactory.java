/*
 * Supplies the RxJava Scheduler from MainModule.providesUIScheduler and checks it for null. Each
 * get() calls the module again, so whether injected objects share one Scheduler depends only on
 * what the module returns.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class MainModule_ProvidesUISchedulerFactory implements Factory<Scheduler> {
  private final MainModule module;

  public MainModule_ProvidesUISchedulerFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return providesUIScheduler(module);
  }

  public static MainModule_ProvidesUISchedulerFactory create(MainModule module) {
    return new MainModule_ProvidesUISchedulerFactory(module);
  }

  /**
   * A null from the module throws here rather than being injected.
   */
  public static Scheduler providesUIScheduler(MainModule instance) {
    return Preconditions.checkNotNull(
        instance.providesUIScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

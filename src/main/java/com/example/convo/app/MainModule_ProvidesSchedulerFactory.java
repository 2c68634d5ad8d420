/*
 * Adapts MainModule.providesScheduler, the "backgroundThread" binding, to a Provider; the
 * qualifier sits on the module method, not on this class.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

/**
 * Supplies the background Scheduler that depends only on the module.
 */
public final class MainModule_ProvidesSchedulerFactory implements Factory<Scheduler> {
  private final MainModule module;

  public MainModule_ProvidesSchedulerFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    // Yields RxJava's shared io() scheduler, the same pool the IOThread binding hands out, so
    // every call returns the same instance.
    return providesScheduler(module);
  }

  public static MainModule_ProvidesSchedulerFactory create(MainModule module) {
    return new MainModule_ProvidesSchedulerFactory(module);
  }

  /**
   * A null from the module throws NullPointerException here.
   */
  public static Scheduler providesScheduler(MainModule instance) {
    return Preconditions.checkNotNull(
        instance.providesScheduler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Adapts MainModule.provideEventBus to a Provider whose only input is the module.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

/**
 * Supplies the event bus. Nothing is cached here, so which bus callers share depends only on the
 * module.
 */
public final class MainModule_ProvideEventBusFactory implements Factory<EventBus> {
  /**
   * The only dependency, kept so the module method can run on each get().
   */
  private final MainModule module;

  public MainModule_ProvideEventBusFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    // The module returns EventBus.getDefault(), so every call yields the same process-wide bus.
    return provideEventBus(module);
  }

  /**
   * Static alias of the constructor.
   */
  public static MainModule_ProvideEventBusFactory create(MainModule module) {
    return new MainModule_ProvideEventBusFactory(module);
  }

  /**
   * A null from the module throws NullPointerException here.
   */
  public static EventBus provideEventBus(MainModule instance) {
    return Preconditions.checkNotNull(
        instance.provideEventBus(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

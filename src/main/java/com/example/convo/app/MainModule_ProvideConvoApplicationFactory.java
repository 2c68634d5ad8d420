/*
 * Adapts MainModule.provideConvoApplication to a Provider with no other inputs. Every get()
 * returns the application the module was constructed with.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the application the module was built with.
 */
public final class MainModule_ProvideConvoApplicationFactory implements Factory<ConvoApplication> {
  private final MainModule module;

  public MainModule_ProvideConvoApplicationFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public ConvoApplication get() {
    // Cheap to call repeatedly: it only reads the module's final field and checks it for null.
    return provideConvoApplication(module);
  }

  /**
   * Static alias of the constructor.
   */
  public static MainModule_ProvideConvoApplicationFactory create(MainModule module) {
    return new MainModule_ProvideConvoApplicationFactory(module);
  }

  /**
   * A null from the module throws NullPointerException here.
   */
  public static ConvoApplication provideConvoApplication(MainModule instance) {
    return Preconditions.checkNotNull(
        instance.provideConvoApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

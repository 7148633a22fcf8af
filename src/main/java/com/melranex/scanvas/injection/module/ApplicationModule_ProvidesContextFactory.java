/*
 * Dagger factory that exposes ApplicationModule.providesContext as a Provider; get,
 * provideInstance and proxyProvidesContext all end in one call to the module.
 */
package com.melranex.scanvas.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Keeps no cached value itself; DaggerApplicationComponent wraps it in DoubleCheck for @Singleton.
 */
public final class ApplicationModule_ProvidesContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(ApplicationModule module) {
    return proxyProvidesContext(module);
  }

  public static ApplicationModule_ProvidesContextFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesContextFactory(module);
  }

  public static Context proxyProvidesContext(ApplicationModule instance) {
    // If the module returns null, this throws a NullPointerException with this message instead of
    // handing the null on.
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

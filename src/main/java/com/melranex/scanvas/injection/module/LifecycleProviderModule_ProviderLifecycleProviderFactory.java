/*
 * Hands out the lifecycle provider that LifecycleProviderModule returns. Both get and
 * provideInstance route to proxyProviderLifecycleProvider, which calls the module's method on each
 * request and rejects a null result.
 */
package com.melranex.scanvas.injection.module;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LifecycleProviderModule_ProviderLifecycleProviderFactory implements Factory<LifecycleProvider<?>> {
  private final LifecycleProviderModule module;

  public LifecycleProviderModule_ProviderLifecycleProviderFactory(LifecycleProviderModule module) {
    this.module = module;
  }

  @Override
  public LifecycleProvider<?> get() {
    return provideInstance(module);
  }

  public static LifecycleProvider<?> provideInstance(LifecycleProviderModule module) {
    return proxyProviderLifecycleProvider(module);
  }

  public static LifecycleProviderModule_ProviderLifecycleProviderFactory create(LifecycleProviderModule module) {
    return new LifecycleProviderModule_ProviderLifecycleProviderFactory(module);
  }

  public static LifecycleProvider<?> proxyProviderLifecycleProvider(LifecycleProviderModule instance) {
    // Nothing is cached, so every get calls the module again. A null return throws a
    // NullPointerException with this message instead of passing null on to a presenter.
    return Preconditions.checkNotNull(instance.providerLifecycleProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

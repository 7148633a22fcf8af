/*
 * Implements ActivityComponent as Dagger generates it. The Builder collects an
 * ApplicationComponent and a LifecycleProviderModule, build rejects a missing one, and the
 * component keeps both and forwards each call to them. An ActivityModule can be passed in but is
 * never stored.
 */
package com.melranex.scanvas.injection.component;

import android.content.Context;

import com.melranex.scanvas.injection.module.ActivityModule;
import com.melranex.scanvas.injection.module.LifecycleProviderModule;
import com.melranex.scanvas.injection.module.LifecycleProviderModule_ProviderLifecycleProviderFactory;
import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.Preconditions;

/**
 * Context comes from the ApplicationComponent and the lifecycle provider from the module, both
 * read again on every call.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  private ApplicationComponent applicationComponent;

  private LifecycleProviderModule lifecycleProviderModule;

  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.applicationComponent = builder.applicationComponent;
    this.lifecycleProviderModule = builder.lifecycleProviderModule;
  }

  @Override
  public Context context() {
    // If the application component returns null, checkNotNull throws a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(applicationComponent.mContext(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public LifecycleProvider<?> lifecycleProvider() {
    // Each call goes through the factory proxy on the stored module; nothing is cached in this
    // class.
    return LifecycleProviderModule_ProviderLifecycleProviderFactory.proxyProviderLifecycleProvider(lifecycleProviderModule);
  }

  public static final class Builder {
    private LifecycleProviderModule lifecycleProviderModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public ActivityComponent build() {
      // Both parts are required, and the setters may come in any order. A missing part throws
      // IllegalStateException naming its class.
      if (lifecycleProviderModule == null) {
        throw new IllegalStateException("" + LifecycleProviderModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("" + ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // The module is null-checked and then dropped, so passing null still throws.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder lifecycleProviderModule(LifecycleProviderModule lifecycleProviderModule) {
      // Null is rejected when it is set, not at build time.
      this.lifecycleProviderModule = Preconditions.checkNotNull(lifecycleProviderModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

/*
 * Builds ApplicationComponent from an ApplicationModule. The module's Context factory is wrapped
 * once during construction, and mContext reads through that wrapper.
 */
package com.melranex.scanvas.injection.component;

import android.content.Context;

import com.melranex.scanvas.injection.module.ApplicationModule;
import com.melranex.scanvas.injection.module.ApplicationModule_ProvidesContextFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The @Singleton Context is held behind DoubleCheck, so every mContext() call returns the same
 * instance.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> providesContextProvider;

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck calls the factory once, on the first get, under a lock, and keeps the result for
    // every later call.
    this.providesContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvidesContextFactory.create(builder.applicationModule));
  }

  @Override
  public Context mContext() {
    return providesContextProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public ApplicationComponent build() {
      // Building without a module throws IllegalStateException naming ApplicationModule.
      if (applicationModule == null) {
        throw new IllegalStateException("" + ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}

/*
 * Application base that creates Hilt's singleton component and injects the application at startup.
 * The manager holds a supplier that builds DaggerGoCheckApplication_HiltComponents_SingletonC with
 * this application wrapped as its context module, and generatedComponent asks the manager for that
 * component.
 */
package com.rennero.gocheck;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_GoCheckApplication extends Application implements GeneratedComponentManager {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerGoCheckApplication_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_GoCheckApplication.this))
              .build();
        }
      });

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override public void onCreate() {
    ((GoCheckApplication_GeneratedInjector) generatedComponent()).injectGoCheckApplication(UnsafeCasts.<GoCheckApplication>unsafeCast(this));
    // Injection runs before super.onCreate(), so injected members are already set when platform
    // start-up continues.
    super.onCreate();
  }
}

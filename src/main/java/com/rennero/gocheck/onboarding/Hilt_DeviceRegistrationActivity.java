package com.rennero.gocheck.onboarding;

import android.os.Bundle;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of DeviceRegistrationActivity: before the activity is created it builds the activity
 * component from the application's component and injects the activity's fields through
 * DeviceRegistrationActivity_GeneratedInjector.
 */
public abstract class Hilt_DeviceRegistrationActivity extends BaseServiceActivity<RegistrationViewModel> implements GeneratedComponentManager<Object> {
  /**
   * This is volatile so the double-checked read in componentManager() never sees a partly built
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * The flag is per instance; a recreated activity is a new object and injects again.
   */
  private boolean injected = false;

  /**
   * Injection runs before super.onCreate, so viewModel is set before the subclass's onCreate uses
   * it.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager componentManager() {
    // The first check avoids the lock once the manager is set. The second check stops racing
    // threads from each making one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    // The cast in inject() only holds if this component implements
    // DeviceRegistrationActivity_GeneratedInjector.
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      // The flag is set ahead of the call, so an injection that throws is not repeated.
      injected = true;
      ((DeviceRegistrationActivity_GeneratedInjector) generatedComponent()).injectDeviceRegistrationActivity(UnsafeCasts.<DeviceRegistrationActivity>unsafeCast(this));
    }
  }
}

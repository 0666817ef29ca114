package com.rennero.gocheck.onboarding;

/**
 * Lets the activity component inject fields into DeviceRegistrationActivity.
 */
public interface DeviceRegistrationActivity_GeneratedInjector {
  /**
   * This is called at most once per activity instance, from
   * Hilt_DeviceRegistrationActivity.inject() before super.onCreate.
   */
  void injectDeviceRegistrationActivity(DeviceRegistrationActivity deviceRegistrationActivity);
}

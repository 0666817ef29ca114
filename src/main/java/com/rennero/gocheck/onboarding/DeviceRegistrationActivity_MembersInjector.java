/*
 * Writes the view model into the activity's field directly, so that field must not be private.
 */
package com.rennero.gocheck.onboarding;

public final class DeviceRegistrationActivity_MembersInjector {
  public static void injectViewModel(DeviceRegistrationActivity instance, RegistrationViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}

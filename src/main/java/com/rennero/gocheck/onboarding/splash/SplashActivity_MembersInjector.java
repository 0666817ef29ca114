/*
 * Writes the view model into the activity's field directly, so it can't be private.
 */
package com.rennero.gocheck.onboarding.splash;

public final class SplashActivity_MembersInjector {
  public static void injectViewModel(SplashActivity instance, SplashViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}

package com.rennero.gocheck.onboarding.splash;

/**
 * Lets the activity component inject fields into SplashActivity.
 */
public interface SplashActivity_GeneratedInjector {
  /**
   * This is called at most once per activity instance, from Hilt_SplashActivity.inject() before
   * super.onCreate.
   */
  void injectSplashActivity(SplashActivity splashActivity);
}

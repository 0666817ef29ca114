package com.rennero.gocheck;

public final class BuildConfig {
  public static final Boolean ENABLE_ONBOARDING = Boolean.TRUE;
  public static final String BUILD_TYPE = "release";
}

package com.rennero.gocheck.home;

public final class SettingsFragment_MembersInjector {
  /**
   * Writes the field directly, so viewModel must not be private in SettingsFragment.
   */
  public static void injectViewModel(SettingsFragment instance, HomeViewModel viewModel) {
    // A plain field write with no null check; any earlier value is overwritten.
    instance.viewModel = viewModel;
  }
}

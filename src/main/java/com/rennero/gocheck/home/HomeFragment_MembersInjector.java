package com.rennero.gocheck.home;

public final class HomeFragment_MembersInjector {
  /**
   * Writes the field directly, so viewModel must not be private in HomeFragment.
   */
  public static void injectViewModel(HomeFragment instance, HomeViewModel viewModel) {
    // A plain field write with no null check; any earlier value is overwritten.
    instance.viewModel = viewModel;
  }
}

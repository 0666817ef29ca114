package com.rennero.gocheck.tab;

/**
 * Static helper the component uses to set HomeTabFragment's injected field.
 */
public final class HomeTabFragment_MembersInjector {
  /**
   * Writes the field directly, so viewModel must not be private in HomeTabFragment.
   */
  public static void injectViewModel(HomeTabFragment instance, HomeTabViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}

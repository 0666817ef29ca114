package com.rennero.gocheck.loyalty;

public final class LoyaltyHomeFragment_MembersInjector {
  /**
   * Writes the field directly, so viewModel must not be private in LoyaltyHomeFragment.
   */
  public static void injectViewModel(LoyaltyHomeFragment instance, LoyaltyViewModel viewModel) {
    // A plain field write with no null check; an earlier value is overwritten.
    instance.viewModel = viewModel;
  }
}

package com.rennero.gocheck.loyalty;

public final class LoyaltyFragment_MembersInjector {
  /**
   * Writes the field directly, so viewModel must not be private in LoyaltyFragment.
   */
  public static void injectViewModel(LoyaltyFragment instance, LoyaltyViewModel viewModel) {
    // A plain field write with no null check; an earlier value is overwritten.
    instance.viewModel = viewModel;
  }
}

package com.rennero.gocheck.itemdetails;

import com.rennero.gocheck.sphome.SPHomeViewModel;

public final class ItemDetailsFragment_MembersInjector {
  /**
   * Writes the field directly, so viewModel must not be private in ItemDetailsFragment.
   */
  public static void injectViewModel(ItemDetailsFragment instance, SPHomeViewModel viewModel) {
    // A plain field write with no null check; any value already in viewModel is overwritten.
    instance.viewModel = viewModel;
  }
}

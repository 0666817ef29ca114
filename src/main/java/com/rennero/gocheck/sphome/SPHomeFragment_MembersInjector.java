package com.rennero.gocheck.sphome;

/**
 * Static helper the component uses to set SPHomeFragment's injected field.
 */
public final class SPHomeFragment_MembersInjector {
  /**
   * Writes the field directly, so viewModel must not be private in SPHomeFragment.
   */
  public static void injectViewModel(SPHomeFragment instance, SPHomeViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}

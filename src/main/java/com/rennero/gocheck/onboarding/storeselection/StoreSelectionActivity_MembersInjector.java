/*
 * Sets StoreSelectionActivity's viewModel field by direct assignment, from its Hilt component.
 */
package com.rennero.gocheck.onboarding.storeselection;

public final class StoreSelectionActivity_MembersInjector {
  public static void injectViewModel(StoreSelectionActivity instance, StoreSelectionViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}

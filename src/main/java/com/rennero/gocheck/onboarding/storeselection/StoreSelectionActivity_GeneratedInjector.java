package com.rennero.gocheck.onboarding.storeselection;

/**
 * Lets the activity component inject fields into StoreSelectionActivity.
 */
public interface StoreSelectionActivity_GeneratedInjector {
  /**
   * Must run before the activity reads viewModel, which stays unset until then.
   */
  void injectStoreSelectionActivity(StoreSelectionActivity storeSelectionActivity);
}

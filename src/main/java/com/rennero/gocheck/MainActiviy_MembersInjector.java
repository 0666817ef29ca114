/*
 * Assigns MainActiviy's viewModel field directly, so that field must stay visible to this package.
 */
package com.rennero.gocheck;

public final class MainActiviy_MembersInjector {
  public static void injectViewModel(MainActiviy instance, MainViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}

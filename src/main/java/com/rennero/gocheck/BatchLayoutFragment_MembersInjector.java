/*
 * Sets a BatchLayoutFragment's viewModel field; the fragment component supplies a new
 * SPHomeViewModel.
 */
package com.rennero.gocheck;

import com.rennero.gocheck.sphome.SPHomeViewModel;

public final class BatchLayoutFragment_MembersInjector {
  public static void injectViewModel(BatchLayoutFragment instance, SPHomeViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}

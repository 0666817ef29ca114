/*
 * Contract through which the fragment component injects a BatchLayoutFragment.
 */
package com.rennero.gocheck;

public interface BatchLayoutFragment_GeneratedInjector {
  void injectBatchLayoutFragment(BatchLayoutFragment batchLayoutFragment);
}

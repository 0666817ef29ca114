/*
 * The fragment component implements this to inject SPHomeFragment's fields.
 */
package com.rennero.gocheck.sphome;

public interface SPHomeFragment_GeneratedInjector {
  void injectSPHomeFragment(SPHomeFragment sPHomeFragment);
}

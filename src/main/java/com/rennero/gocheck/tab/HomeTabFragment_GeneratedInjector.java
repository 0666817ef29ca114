/*
 * The fragment component implements this to inject HomeTabFragment's fields.
 */
package com.rennero.gocheck.tab;

public interface HomeTabFragment_GeneratedInjector {
  void injectHomeTabFragment(HomeTabFragment homeTabFragment);
}

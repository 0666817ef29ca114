/*
 * Implemented by the fragment component; Hilt_HomeFragment casts its component to this to inject.
 */
package com.rennero.gocheck.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}

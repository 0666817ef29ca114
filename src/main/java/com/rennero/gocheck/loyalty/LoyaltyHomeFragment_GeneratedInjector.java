/*
 * Implemented by the fragment component; Hilt_LoyaltyHomeFragment casts its component to this to
 * inject.
 */
package com.rennero.gocheck.loyalty;

public interface LoyaltyHomeFragment_GeneratedInjector {
  void injectLoyaltyHomeFragment(LoyaltyHomeFragment loyaltyHomeFragment);
}

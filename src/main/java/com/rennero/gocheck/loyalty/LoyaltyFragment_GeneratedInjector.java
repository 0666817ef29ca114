/*
 * Implemented by the fragment component; Hilt_LoyaltyFragment casts its component to this to
 * inject.
 */
package com.rennero.gocheck.loyalty;

public interface LoyaltyFragment_GeneratedInjector {
  void injectLoyaltyFragment(LoyaltyFragment loyaltyFragment);
}

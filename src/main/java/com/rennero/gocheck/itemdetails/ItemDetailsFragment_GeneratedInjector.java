/*
 * Implemented by the fragment component; Hilt_ItemDetailsFragment casts its component to this to
 * inject.
 */
package com.rennero.gocheck.itemdetails;

public interface ItemDetailsFragment_GeneratedInjector {
  void injectItemDetailsFragment(ItemDetailsFragment itemDetailsFragment);
}

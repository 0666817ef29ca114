/*
 * Implemented by the fragment component; Hilt_SettingsFragment casts its component to this to
 * inject.
 */
package com.rennero.gocheck.home;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}

/*
 * Declares the single call the singleton component uses to inject GoCheckApplication.
 */
package com.rennero.gocheck;

public interface GoCheckApplication_GeneratedInjector {
  void injectGoCheckApplication(GoCheckApplication goCheckApplication);
}

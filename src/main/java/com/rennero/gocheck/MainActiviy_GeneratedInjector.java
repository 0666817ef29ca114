/*
 * Declares the call the activity component uses to inject MainActiviy.
 */
package com.rennero.gocheck;

public interface MainActiviy_GeneratedInjector {
  void injectMainActiviy(MainActiviy mainActiviy);
}

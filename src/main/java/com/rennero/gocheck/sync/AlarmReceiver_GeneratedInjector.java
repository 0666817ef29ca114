package com.rennero.gocheck.sync;

/**
 * Lets the singleton component inject fields into AlarmReceiver.
 */
public interface AlarmReceiver_GeneratedInjector {
  /**
   * Hilt_AlarmReceiver calls this at most once per receiver instance, from onReceive.
   */
  void injectAlarmReceiver(AlarmReceiver alarmReceiver);
}

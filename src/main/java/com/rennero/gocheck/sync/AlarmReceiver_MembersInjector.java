package com.rennero.gocheck.sync;

/**
 * Static helper the component uses to set AlarmReceiver's injected field.
 */
public final class AlarmReceiver_MembersInjector {
  /**
   * Writes the field directly, so syncService must stay non-private.
   */
  public static void injectSyncService(AlarmReceiver instance, PriceCheckerCustomSyncService syncService) {
    instance.syncService = syncService;
  }
}

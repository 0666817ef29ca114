/*
 * Injects AlarmReceiver's fields on its first onReceive, from the component that
 * BroadcastReceiverComponentManager reaches through the received Context; later calls skip it.
 */
package com.rennero.gocheck.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AlarmReceiver extends BroadcastReceiver {
  /**
   * Volatile, so a thread sees the flag another thread set without taking the lock.
   */
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  /**
   * Subclasses call super.onReceive first, so the fields are injected before they are used.
   */
  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    if (!injected) {
      // The second check under the lock means two onReceive calls at once inject only once.
      synchronized (injectedLock) {
        if (!injected) {
          ((AlarmReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectAlarmReceiver(UnsafeCasts.<AlarmReceiver>unsafeCast(this));
          // Set only after injection returns, so a throwing injection leaves it false and the next
          // onReceive tries again.
          injected = true;
        }
      }
    }
  }
}

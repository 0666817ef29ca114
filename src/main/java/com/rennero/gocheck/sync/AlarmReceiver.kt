package com.rennero.gocheck.sync

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import rx.Observable
import rx.schedulers.Schedulers

@AndroidEntryPoint
class AlarmReceiver : Hilt_AlarmReceiver() {
    @Inject
    lateinit var syncService: PriceCheckerCustomSyncService

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // Only the sync alarm action is handled; other broadcasts are ignored.
        if (intent?.action == Constants.ALARM_ACTION) {
            Observable.just(Unit)
                    .observeOn(Schedulers.io())
                    .map {
                        syncService.performItemSync()
                    }
                    // A sync that fails reports it in the pair; it takes the retry path below too
                    .map { if (it.first) it else throw IllegalStateException(it.second) }
                    .doOnError {
                        val sharedPreferences = Utils.sharedPreferences()
                        // The stored count is a string; a value that is not a number makes toLong
                        // throw here.
                        var count = sharedPreferences.getString(Constants.SYNC_COUNT, "0")?.toLong() ?: 0L
                        // On the first failure the 10-minute retry alarm is scheduled; on the
                        // sixth (count 5) it is cancelled, so retries stop after five failed
                        // attempts.
                        if (count == 0L) {
                            setAlarm(context!!)
                        } else if (count == 5L) {
                            Utils.cancelAlarm(context!!, Constants.ALARM_SYNC_RETRY_CODE)
                        }
                        // The count is increased after the checks, so the values 0 and 5 are seen
                        // before they are bumped.
                        Utils.setSharedPrefStr(Constants.SYNC_COUNT, (++count).toString())
                        Log.e("SYNC FAILED", it.message ?: "")
                    }
                    .subscribe({
                        // Success cancels any pending retry alarm and resets the failure count so
                        // the next failure starts the cycle again.
                        Utils.cancelAlarm(context!!, Constants.ALARM_SYNC_RETRY_CODE)
                        Utils.setSharedPrefStr(Constants.SYNC_COUNT, "0")
                        Log.d("SYNC SUCCESS", "ITEMS SYNC")
                    }, {})
        }
    }

    private fun setAlarm(context: Context) {
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, AlarmReceiver::class.java).apply { action = Constants.ALARM_ACTION }
        // The request code must equal the one passed to cancelAlarm so the same PendingIntent is
        // matched. From Android 12 on a PendingIntent must say whether it is mutable, or it throws.
        val pendingIntent = PendingIntent.getBroadcast(context, Constants.ALARM_SYNC_RETRY_CODE, intent, PendingIntent.FLAG_IMMUTABLE)
        // Retry every 10 minutes
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 600000L, pendingIntent)
    }
}

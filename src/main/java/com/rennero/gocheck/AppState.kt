/*
 * Keeps the full-sync status as one StateElement with Constants.STATUS_PENDING as its default.
 * Loading, reading and writing each fetch shared preferences anew through Utils, and subscribers
 * see the value through the element's subject.
 */
package com.rennero.gocheck

import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import rx.Observable

object AppState {

    private val pcFullSyncStatus = StateElement(Constants.CFG_ITEM_FULL_SYNC_STATUS, Constants.STATUS_PENDING)

    fun load() {

        val sharedPref = Utils.sharedPreferences()

        pcFullSyncStatus.readAndEmit(sharedPref)

    }

    /**
     * Returns the subject typed as Observable, so callers can only subscribe; new values go
     * through the setter below.
     */
    fun pcFullSyncStatus(): Observable<String> = pcFullSyncStatus.subject

    fun pcFullSyncStatus(status: String) {
        pcFullSyncStatus.setAndEmit(status, Utils.sharedPreferences())
    }

    fun pcFullSyncStatusValue() = pcFullSyncStatus.read(Utils.sharedPreferences())

}

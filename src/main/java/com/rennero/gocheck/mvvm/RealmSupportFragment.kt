package com.rennero.gocheck.mvvm

import android.os.Bundle
import com.trello.rxlifecycle.components.support.RxFragment
import io.realm.Realm

abstract class RealmSupportFragment<VIEWMODEL : BaseViewModel> : RxFragment() {

    private var realmInstance: Realm? = null
    /**
     * Throws if read before onCreate or after onDestroy.
     */
    protected val realm: Realm
        get() = realmInstance!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each getDefaultInstance call opens a reference that must be closed on the same thread.
        realmInstance = Realm.getDefaultInstance()
    }

    /**
     * Closed with the fragment, where onCreate opened it, so a fragment whose view is rebuilt
     * keeps its Realm.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (realmInstance != null) {
            realmInstance?.close()
            realmInstance = null
        }

    }
}

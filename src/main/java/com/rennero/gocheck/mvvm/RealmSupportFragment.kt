package com.rennero.gocheck.mvvm

import android.os.Bundle
import com.trello.rxlifecycle.components.support.RxFragment
import io.realm.Realm

abstract class RealmSupportFragment<VIEWMODEL : BaseViewModel> : RxFragment() {

    private var realmInstance: Realm? = null
    /**
     * Throws if read before onCreate or after onDestroyView.
     */
    protected val realm: Realm
        get() = realmInstance!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each getDefaultInstance call opens a reference that must be closed on the same thread.
        realmInstance = Realm.getDefaultInstance()
    }

    /**
     * Closing here, not in onDestroy, means a fragment whose view is rebuilt has no Realm until
     * onCreate runs again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (realmInstance != null) {
            realmInstance?.close()
            realmInstance = null
        }

    }
}

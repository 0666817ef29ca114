/*
 * Base for Rx-lifecycle activities that own a view model; when the activity is destroyed, it
 * unsubscribes that model's subscriptions.
 */
package com.rennero.gocheck.mvvm

import com.google.firebase.analytics.FirebaseAnalytics
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

abstract class BaseActivity<VIEWMODEL:BaseViewModel>: RxAppCompatActivity(){
    var fireBaseAnalytics: FirebaseAnalytics?=null
    protected abstract val viewModel: VIEWMODEL

    override fun onDestroy() {
        super.onDestroy()
        viewModel.unbind()

    }

}

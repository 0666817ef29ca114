/*
 * unbind ends the model's CompositeSubscription, which then stays unsubscribed for good.
 */
package com.rennero.gocheck.mvvm

import rx.subscriptions.CompositeSubscription

abstract class BaseViewModel() {
    private val mSubscriptions=CompositeSubscription()
    fun unbind(){
        mSubscriptions.unsubscribe()
    }
}

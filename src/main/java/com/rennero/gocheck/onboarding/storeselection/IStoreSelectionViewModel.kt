/*
 * Splits the store-selection view model into inputs (load all stores, confirm one) and RxJava
 * Observable outputs for the store list and the chosen store. Errors are exposed as a separate
 * stream of message strings.
 */
package com.rennero.gocheck.onboarding.storeselection

import com.rennero.gocheck.onboarding.StoreInfo
import rx.Observable

interface IStoreSelectionViewModel {
    interface Inputs {
        fun confirmSelectedStore(storeInfo: StoreInfo)

        fun loadAllStores()
    }

    interface Outputs {
        fun stores(): Observable<List<StoreInfo>>
        fun selectedStore(): Observable<StoreInfo>
    }

    interface Errors {
        fun errors(): Observable<String>
    }
}

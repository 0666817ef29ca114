/*
 * Turns onboarding service calls into three hot streams the activity listens to: the store list,
 * the confirmed store and error messages. Each stream is a PublishSubject, so only subscribers
 * already attached see a value. The activity calls loadAllStores on start and confirmSelectedStore
 * on confirm; service failures become message strings on errors().
 */
package com.rennero.gocheck.onboarding.storeselection

import android.util.Log

import com.rennero.gocheck.mvvm.BaseViewModel
import com.rennero.gocheck.onboarding.OnboardingService
import com.rennero.gocheck.onboarding.StoreInfo
import com.rennero.gocheck.rxtras.Transformers

import rx.Observable
import rx.subjects.PublishSubject

class StoreSelectionViewModel constructor(private val onboardingService: OnboardingService) : BaseViewModel(),
        IStoreSelectionViewModel.Inputs, IStoreSelectionViewModel.Outputs, IStoreSelectionViewModel.Errors, StoreInfoViewHolder.Delegate {
    private val TAG = "StoreSelectionViewModel"

    /**
     * PublishSubject keeps no past values, so a late subscriber misses earlier emissions.
     */
    private val storesSubject: PublishSubject<List<StoreInfo>> = PublishSubject.create()
    private val selectedStore: PublishSubject<StoreInfo> = PublishSubject.create()
    private val errorSubject: PublishSubject<String> = PublishSubject.create()
    private var store: StoreInfo? = null

    /**
     * The same object is exposed through three narrower interfaces so callers only see inputs,
     * outputs or errors.
     */
    val inputs: IStoreSelectionViewModel.Inputs = this
    val outputs: IStoreSelectionViewModel.Outputs = this
    val errors: IStoreSelectionViewModel.Errors = this

    override fun loadAllStores() {
        // A failed load is logged and passed on as its message to errors(), where the activity
        // closes the progress dialog opened in onCreate and shows it; the error then ends here.
        onboardingService.loadAllStores()
                .doOnError { e -> Log.e("ViewModel", "error", e); errorSubject.onNext(e.message) }
                .compose(Transformers.logAndSuppressError<List<StoreInfo>>())
                .subscribe { stores -> storesSubject.onNext(stores) }
    }

    override fun stores(): Observable<List<StoreInfo>> = storesSubject

    override fun setSelectedStore(storeInfo: StoreInfo) {
        this.store = storeInfo
        if (storeInfo != null) storeInfo.selected = true
    }

    override fun confirmSelectedStore(store: StoreInfo) {
        // A successful result reaches the activity through selectedStore(); a failure sends only
        // its message, which may be null, to errors().
        onboardingService.setSelectedStore(store)
                .flatMap { Observable.just(it) }
                .subscribe(
                        {
                            selectedStore.onNext(it)
                            Log.i(TAG, "Store selected: ${it.shopName} ${it.shopLocation}")
                        },
                        { e -> errorSubject.onNext(e.message) }
                )
    }

    override fun selectedStore(): Observable<StoreInfo> = selectedStore

    override fun errors(): Observable<String> = errorSubject
}

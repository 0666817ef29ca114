/*
 * Connects the price-checker home screen to SPHomeService. The input methods start a lookup. Their
 * results go into PublishSubjects, which the Outputs methods return as Observables, or are passed
 * to callbacks. Barcode and item lookups first check the stored last-sync time and may start an
 * item sync through PriceCheckerCustomSyncService. Because the subjects are PublishSubjects, a
 * result reaches only those subscribed before the lookup emits it.
 */
package com.rennero.gocheck.sphome

import com.rennero.gocheck.model.MatrixBatchParamData
import com.rennero.gocheck.model.OfferMaster
import com.rennero.gocheck.model.PriceCheckerItemDetails
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.model.ProductOfferIssues
import com.rennero.gocheck.mvvm.BaseViewModel
import com.rennero.gocheck.rxtras.Transformers
import com.rennero.gocheck.sync.PriceCheckerCustomSyncService
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

class SPHomeViewModel @Inject internal constructor(
        private val spHomeService: SPHomeService,
        private val pcCustomSyncService: PriceCheckerCustomSyncService) : BaseViewModel(),
        ISPHomeViewModel.Inputs,
        ISPHomeViewModel.Outputs {

    /**
     * Both properties return this same instance, typed as Outputs or Inputs so a caller sees only
     * one side of the view model.
     */
    val outputs: ISPHomeViewModel.Outputs = this
    val inputs: ISPHomeViewModel.Inputs = this
    private val barCodeClearedSubject: PublishSubject<Any> = PublishSubject.create()
    private val itemClearedSubject: PublishSubject<Any> = PublishSubject.create()
    private val barcodeResultSubject: PublishSubject<PriceCheckerItemDetails> = PublishSubject.create()
    private val itemResultSubject: PublishSubject<PriceCheckerItemDetails> = PublishSubject.create()
    private val recommendedItemSubject: PublishSubject<Pair<List<PriceCheckerProduct>, List<PriceCheckerProduct>>> = PublishSubject.create()
    private val errorResponse: PublishSubject<String> = PublishSubject.create()
    private val productResponse: PublishSubject<PriceCheckerProduct> = PublishSubject.create()


    /**
     * The returned subject only emits on io threads, because checkBarcode observes on
     * Schedulers.io before pushing into it.
     */
    override fun barcodeResponse(): Observable<PriceCheckerItemDetails> {
        return barcodeResultSubject
    }

    override fun itemResponse(): Observable<PriceCheckerItemDetails> {
        return itemResultSubject
    }

    /**
     * checkLastSyncTime runs before the result is emitted, so a due sync is started first and then
     * runs on its own io subscription.
     */
    override fun checkBarcode(barcode: String) {
        spHomeService.checkBarcodeAvailable(barcode)
                .observeOn(Schedulers.io())
                .subscribe { priceCheckerItemDetails ->
                    checkLastSyncTime()
                    barcodeResultSubject.onNext(priceCheckerItemDetails)
                }
    }

    /**
     * Shares itemResultSubject with selectedBatch, so itemResponse subscribers get both search
     * results and selected batch details on one stream.
     */
    fun searchItem(itemCode: Long, searchText: String) {
        spHomeService.checkItemAvailable(itemCode, searchText).observeOn(Schedulers.io())
                .subscribe { priceCheckerItemDetails ->
                    checkLastSyncTime()
                    itemResultSubject.onNext(priceCheckerItemDetails)
                }
    }

    /**
     * The composed transformer handles errors before the subscribe, which has no error handler of
     * its own.
     */
    override fun getRecommendedItems(itemCode: Long) {
        spHomeService.getRecommendedItems(itemCode)
                .compose(Transformers.logAndSuppressError())
                .subscribe { recommendedItemSubject.onNext(it) }
    }

    override fun recommendedItems(): Observable<Pair<List<PriceCheckerProduct>, List<PriceCheckerProduct>>> {
        return recommendedItemSubject
    }

    // Triggers an item sync when the last sync is at least 10 minutes old
    private fun checkLastSyncTime() {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
        // The empty default covers a missing key, and an empty value skips the check entirely, so
        // no sync is triggered until one has been stored.
        val lastSyncTime = Utils.sharedPreferences().getString(Constants.SHARED_PREF_PC_LAST_SYNC_TIME, "")
        if (lastSyncTime!!.isNotEmpty()) {
            val currentTime = Date().time
            val lastSyncDate = dateFormat.parse(lastSyncTime)
            val timeDifference = currentTime - (lastSyncDate?.time ?: 0L)
            // Integer division truncates. A time 12 minutes 30 seconds old is 750000 ms, giving 12
            // and a sync. One 9 minutes 59 seconds old gives 9 and no sync.
            val minutes = timeDifference / (1000 * 60)
            if (minutes >= 10) {
                performItemSync()
            }
        }
    }

    override fun performItemSync() {
        // The sync runs on io; a failure is forwarded as its message to errorResponse, and
        // subscribe's error handler keeps it from being thrown on the io thread.
        Observable.just(Unit)
                .observeOn(Schedulers.io())
                .map {
                    pcCustomSyncService.performItemSync()
                }
                .doOnError {
                    errorResponse.onNext(it.message)
                }
                .subscribe({}, {})
    }

    override fun onItemClicked(priceCheckerItem: PriceCheckerProduct, searchText: String) {
        // The item is found again by its code, as two products may share a name.
        searchItem(priceCheckerItem.itemCode, searchText)
    }

    override fun getPriceCheckerProduct(itemCode: Long) {
        spHomeService.getSelectedProduct(itemCode).subscribe { priceCheckerProduct ->
            productResponse.onNext(priceCheckerProduct)
        }
    }

    override fun product(): Observable<PriceCheckerProduct> {
        return productResponse
    }

    /**
     * Selecting a batch pushes its details into the item stream, so screens listening to
     * itemResponse refresh as if the item had been searched.
     */
    override fun selectedBatch(batchUid: String) {
        spHomeService.getSelectedBatchProduct(batchUid)
                .subscribe {
                    itemResultSubject.onNext(it)
                }
    }

    /**
     * Results are moved to the Android main thread before the callback runs, so the callback can
     * update views directly.
     */
    override fun getCombinationList(batchParamValues: List<Long>, combinationList: (List<MatrixBatchParamData>) -> Unit) {
        spHomeService.getMatrixParamDataValues(batchParamValues)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { details ->
                    combinationList.invoke(details)
                }
    }

    override fun getOffers(itemCode: Long, offerDetails: (Pair<List<ProductOfferIssues>, List<OfferMaster>>) -> Unit) {
        // The callback draws the offer list, so it is invoked on the Android main thread.
        spHomeService.getOffers(itemCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
            offerDetails.invoke(it)
        }
    }

}

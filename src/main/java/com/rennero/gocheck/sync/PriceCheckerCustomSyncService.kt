/*
 * Pulls price-checker data from the web reporter API into the local Realm database page by page,
 * resuming from timestamps saved in PriceCheckerSyncDetail rows. performItemSync takes a lock
 * shared by all instances and pages through items with blocking calls. Only when every item page
 * succeeds does it run the version-gated matrix, offer, loyalty and app-config syncs, then mark
 * the full sync completed and store the last sync time. Each data set has its own checkpoint key,
 * where a missing row or timestamp 0 means start from the beginning, and a cursor of -1 ends a
 * paging loop. Progress and status go out through AppState and GoCheckApplication streams.
 */
package com.rennero.gocheck.sync

import android.annotation.SuppressLint
import android.util.Log

import com.rennero.gocheck.AppState
import com.rennero.gocheck.AuthException
import com.rennero.gocheck.GoCheckApplication
import com.rennero.gocheck.api.WebReporterServiceApi
import com.rennero.gocheck.home.HomeService
import com.rennero.gocheck.model.AppConfig
import com.rennero.gocheck.model.LoyaltyMaster
import com.rennero.gocheck.model.MatrixBatchParamData
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.model.PriceCheckerSyncDetail
import com.rennero.gocheck.model.PriceCheckerVariant
import com.rennero.gocheck.model.ProductOffer
import com.rennero.gocheck.model.VariantBarcodes
import com.rennero.gocheck.rxtras.Transformers.logAndSuppressError
import com.rennero.gocheck.util.Constants.CANT_CONNECT_SERVER
import com.rennero.gocheck.util.Constants.DATE_FORMAT
import com.rennero.gocheck.util.Constants.DEVICE_OFFLINE
import com.rennero.gocheck.util.Constants.LOYALTY_FEATURE_VERSION_TAG
import com.rennero.gocheck.util.Constants.MATRIX_BATCH_PARAMS_SYNC_PROGRESS
import com.rennero.gocheck.util.Constants.OFFER_FEATURE_VERSION_TAG
import com.rennero.gocheck.util.Constants.OFFER_SYNC_PROGRESS
import com.rennero.gocheck.util.Constants.PRODUCT_TYPE_MATRIX
import com.rennero.gocheck.util.Constants.SHARED_PREF_PC_LAST_SYNC_TIME
import com.rennero.gocheck.util.Constants.STATUS_COMPLETED
import com.rennero.gocheck.util.Constants.STATUS_IN_PROGRESS
import com.rennero.gocheck.util.Constants.STATUS_PENDING
import com.rennero.gocheck.util.Constants.SYNCING_LOYALITY_DETAILS
import com.rennero.gocheck.util.Constants.SYNCING_LOYALITY_OFFER
import com.rennero.gocheck.util.Constants.SYNC_FAILED
import com.rennero.gocheck.util.Constants.VARIANTS_VERSION_TAG
import com.rennero.gocheck.util.Utils.checkInternetConnection
import com.rennero.gocheck.util.Utils.isAuthError
import com.rennero.gocheck.util.Utils.isVersionSupported
import com.rennero.gocheck.util.Utils.realmDefaultInstance
import com.rennero.gocheck.util.Utils.setSharedPrefStr

import io.realm.Realm

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.locks.ReentrantLock

import retrofit2.Response

import rx.Observable
import rx.schedulers.Schedulers.io

/**
 * Per-run state lives in instance fields, which performItemSync resets at the start of each run
 * before paging.
 */
class PriceCheckerCustomSyncService constructor(private val webReporterServiceApi: WebReporterServiceApi, private val homeService: HomeService) {
    private val TAG: String = "PC_CustomSyncService"
    /**
     * Checkpoint key of the item sync row in PriceCheckerSyncDetail.
     */
    val key = "items"
    /**
     * Cursor of the item paging loop: the server timestamp of the next page to request, or -1 once
     * paging is over.
     */
    var nextPageTs: Long = 0
    /**
     * Share of items stored, last computed as the local product count over the server's total.
     */
    var percentage = 0
    /**
     * Outcome returned by nextPageAvailable; an unsuccessful item response sets it to false and
     * the error text.
     */
    private var success = true
    private var status = "SUCCESS"
    /**
     * Checkpoint keys of the follow-on syncs; each has its own row, so each resumes independently
     * of the items.
     */
    private val loyaltyCardDetailKey = "loyaltyCardDetailKey"
    private val offerAndLoyaltyDataKey = "offerAndLoyaltyDataKey"
    private val matrixBatchParamKey = "matrixBatchParamKey"
    private val offerMasterKey = "offerMasterKey"

    companion object {
        // Shared across instances so only one item sync runs at a time
        private val itemSyncLock = ReentrantLock()
    }

    /**
     * Runs one item sync and returns success with a status text. When the lock is taken it returns
     * false at once instead of queueing a duplicate sync, because tryLock does not wait.
     */
    @SuppressLint("SimpleDateFormat")
    internal fun performItemSync(): Pair<Boolean, String> {
        return if (itemSyncLock.tryLock()) {
            try {
                // The outcome is this run's own: a failure or an up-to-date run before does not
                // carry over.
                success = true
                status = "SUCCESS"
                realmDefaultInstance { realm ->
                    var syncDetails: PriceCheckerSyncDetail? = realm.where(PriceCheckerSyncDetail::class.java).equalTo("key", key).findFirst()
                    if (syncDetails == null) {
                        // No row means nothing has been synced yet, so timestamp 0 asks the server
                        // for everything. The object is not stored here; the row is first written
                        // when a page returns a next timestamp.
                        syncDetails = PriceCheckerSyncDetail(key, 0)
                    }
                    setProgressSyncStatus(syncDetails!!)
                    nextPageTs = syncDetails.timestamp
                }
                nextPageAvailable()
            } finally {
                // The unlock is in finally, so an exception thrown by the follow-on syncs does not
                // leave the lock held and block every later sync.
                itemSyncLock.unlock()
            }
        } else {
            Log.w(TAG, "Unable to obtain lock, possibly a sync is already in progress from another thread. Returning without sync" + Thread.currentThread().name)
            Pair(false, "Sync is already in progress")
        }
    }

    private fun setProgressSyncStatus(syncDetails: PriceCheckerSyncDetail) {
        // A zero checkpoint marks the first full sync, so the UI state switches to in progress;
        // incremental runs leave the status alone.
        if (syncDetails.timestamp == 0L) {
            AppState.pcFullSyncStatus(STATUS_IN_PROGRESS)
        }
    }

    private fun nextPageAvailable(): Pair<Boolean, String> {
        while (nextPageTs > -1) {
            try {
                // Retrofit's execute blocks this thread, so the caller must run off the main
                // thread, where Android rejects network calls.
                val itemSyncCall = webReporterServiceApi.getPCItems(nextPageTs)
                val syncResponse = itemSyncCall.execute()
                responseValidation(syncResponse)
            } catch (exception: Exception) {
                // Network or parse failures, and a missing total count in responseValidation, end
                // the run here with false and the exception text. success is not changed, and the
                // offline check below is skipped.
                Log.e(TAG, "Error occurred during item sync", exception)
                status = SYNC_FAILED
                return Pair(false, exception.message.toString())
            }
        }
        // An unsuccessful HTTP response ends the paging with success false and the error text as
        // status: the items are incomplete, so the follow-on syncs, COMPLETED and the last sync
        // time wait for a run that succeeds.
        if (success) {
            // The follow-on syncs run one after another on this thread, and their network
            // exceptions are not caught in this method.
            if (isVersionSupported(VARIANTS_VERSION_TAG)) {
                syncMatrixDetails()
            }
            if (isVersionSupported(OFFER_FEATURE_VERSION_TAG)) {
                syncOfferDetails()
            }
            // The app-config request runs on the io scheduler without being awaited, so completion
            // and the last sync time below may be written before the config is stored.
            syncAppConfig().subscribe()
            if (isVersionSupported(LOYALTY_FEATURE_VERSION_TAG)) {
                syncLoyaltyDetails()
                syncOfferAndLoyaltyData()
            }
            changeFullSyncStatusToCompleted()
            val simpleDateFormat = SimpleDateFormat(DATE_FORMAT)
            val currentDateOnString = simpleDateFormat.format(Date())
            setSharedPrefStr(SHARED_PREF_PC_LAST_SYNC_TIME, currentDateOnString)
        } else {
            checkDeviceIsOffline()
        }
        return Pair(success, status)
    }

    /**
     * Pages matrix batch params only when at least one matrix product is stored, resuming from the
     * matrixBatchParamKey checkpoint.
     */
    private fun syncMatrixDetails() {
        realmDefaultInstance() { realm ->
            val matrixProductQuery = realm.where(PriceCheckerProduct::class.java).equalTo("productType", PRODUCT_TYPE_MATRIX)
            val matrixProductCount = matrixProductQuery.count()
            if (matrixProductCount > 0) {
                var matrixSyncDetail: PriceCheckerSyncDetail?
                matrixSyncDetail = realm.where(PriceCheckerSyncDetail::class.java)
                        .equalTo("key", matrixBatchParamKey).findFirst()
                if (matrixSyncDetail == null) {
                    matrixSyncDetail = PriceCheckerSyncDetail(matrixBatchParamKey, 0)
                }
                updateSyncStatus(matrixSyncDetail.timestamp, MATRIX_BATCH_PARAMS_SYNC_PROGRESS)
                // This local cursor shadows the field, so the item cursor is left untouched.
                var nextPageTs = matrixSyncDetail.timestamp
                while (nextPageTs > -1) {
                    val syncResponse = webReporterServiceApi.getMatrixBatchParams(nextPageTs).execute()
                    if (syncResponse.isSuccessful) {
                        nextPageTs = updateMatrixBatchParamDetail(syncResponse.body()!!, realm)
                    } else {
                        // A failed response ends this loop without changing success or status, so
                        // the item sync still reports its own result.
                        Log.d("$matrixBatchParamKey failed", syncResponse.body().toString())
                        nextPageTs = -1
                    }
                }
            }
        }
    }

    /**
     * Pages the offer master from its own checkpoint, with the same stop rules as the matrix sync.
     */
    private fun syncOfferDetails() {
        realmDefaultInstance() { realm ->
            var syncDetails: PriceCheckerSyncDetail?
            syncDetails = realm.where(PriceCheckerSyncDetail::class.java)
                    .equalTo("key", offerMasterKey)
                    .findFirst()
            if (syncDetails == null) {
                syncDetails = PriceCheckerSyncDetail(offerMasterKey, 0)
            }
            updateSyncStatus(syncDetails.timestamp, OFFER_SYNC_PROGRESS)
            var nextPageTs = syncDetails.timestamp
            while (nextPageTs > -1) {
                val syncResponse = webReporterServiceApi.getOfferMasterDetail(nextPageTs).execute()
                if (syncResponse.isSuccessful) {
                    nextPageTs = updateOfferDetails(syncResponse.body()!!, realm)
                } else {
                    Log.d("$offerMasterKey failed", syncResponse.body().toString())
                    nextPageTs = -1
                }
            }
        }
    }

    /**
     * Writes the page and then its checkpoint in separate transactions, and returns the next
     * cursor. Example: nextPage true with nextPageTs 500 returns 500, and nextPage true with no
     * timestamp returns -1. nextPage false also returns -1, though a non-null timestamp is still
     * saved as the resume point for the next run.
     */
    private fun updateOfferDetails(response: WebReporterServiceApi.OfferMasterResponse, realm: Realm): Long {
        realm.executeTransaction {
            realm.copyToRealmOrUpdate(response.offerDetails)
        }
        if (response.nextPageTs != null) {
            realm.executeTransaction {
                realm.copyToRealmOrUpdate(PriceCheckerSyncDetail(offerMasterKey, response.nextPageTs!!))
            }
        }
        return if (response.nextPage) {
            if (response.nextPageTs != null) response.nextPageTs!! else -1
        } else -1
    }

    /**
     * Uses the same paging contract as updateOfferDetails, giving each record its composite id
     * before the write.
     */
    private fun updateMatrixBatchParamDetail(response: WebReporterServiceApi.MatrixBatchParamSyncResponse, realm: Realm): Long {
        realm.executeTransaction {
            realm.copyToRealmOrUpdate(response.matrixBatchParams.map { matrixBatchParam -> updateMatrixBatchParamId(matrixBatchParam) })
        }
        if (response.nextPageTs != null) {
            realm.executeTransaction {
                realm.copyToRealmOrUpdate(PriceCheckerSyncDetail(matrixBatchParamKey, response.nextPageTs!!))
            }
        }
        return if (response.nextPage) {
            if (response.nextPageTs != null) response.nextPageTs!! else -1
        } else -1
    }

    private fun updateMatrixBatchParamId(matrixBatchParamData: MatrixBatchParamData): MatrixBatchParamData {
        // Example: batchParamName Size and categoryId 14 give the id Size:14.
        matrixBatchParamData.id = matrixBatchParamData.batchParamName + ":" + matrixBatchParamData.categoryId
        return matrixBatchParamData
    }

    /**
     * Called after the follow-on syncs to mark the full sync as completed in AppState.
     */
    private fun changeFullSyncStatusToCompleted() {
        val fullSyncStatus = AppState.pcFullSyncStatusValue()
        if (fullSyncStatus != STATUS_COMPLETED || fullSyncStatus != STATUS_PENDING) {
            AppState.pcFullSyncStatus(STATUS_COMPLETED)
        }
    }

    /**
     * Used after a failed item page: an unfinished full sync is shown as offline when there is no
     * connection, and a completed one keeps its status.
     */
    private fun checkDeviceIsOffline() {
        val fullSyncStatus = AppState.pcFullSyncStatusValue()
        if (fullSyncStatus != STATUS_COMPLETED && !checkInternetConnection()) {
            AppState.pcFullSyncStatus(DEVICE_OFFLINE)
        }
    }

    /**
     * Handles one item page. It stores the page, reports progress and advances the cursor and
     * checkpoint; on an unsuccessful response it stops paging and records the failure.
     */
    private fun responseValidation(syncResponse: Response<WebReporterServiceApi.PcItemSyncResponse>) {
        if (syncResponse.isSuccessful) {
            val response = syncResponse.body()!!
            realmDefaultInstance { realm ->
                realm.executeTransaction {
                    // Barcodes and offers share the products' transaction, so a page is stored
                    // whole or not at all.
                    if (isVersionSupported(VARIANTS_VERSION_TAG)) {
                        response.items.forEach { priceCheckerProduct ->
                            createAndUpdateVariantBarcodes(priceCheckerProduct.variants, realm)
                            updateProductIssues(priceCheckerProduct.productOffers, priceCheckerProduct.itemCode, realm)
                        }
                    }
                    realm.copyToRealmOrUpdate(response.items)
                }
                // Counted after the commit, so this page is included.
                val totalProducts = realm.where(PriceCheckerProduct::class.java).count()
                // Example: 250 stored products out of a total of 1000 give 25. A null total throws
                // and fails the run. A total of 0 gives Infinity, which toInt turns into
                // Int.MAX_VALUE, or NaN and so 0 when nothing is stored.
                percentage = ((totalProducts / response.totalRecordsCount!!.toDouble()) * 100).toInt()
                GoCheckApplication.syncPercentage.onNext(percentage)
            }
            // The checkpoint is saved after the items commit. If the app stops between the two,
            // the next run requests the same page again rather than skipping it.
            updatePriceCheckerSyncDetails(response)
            // Paging continues only for a page that has nextPage set and carries a timestamp;
            // anything else sets -1.
            nextPageTs = if (response.nextPage) if (response.nextPageTs != null) response.nextPageTs!! else -1 else -1
            // Must come after the cursor update, since it reads the new nextPageTs.
            setUpToDateStatus(response)
        } else {
            // The error body can be read once only.
            val errorText = syncResponse.errorBody()?.string()
            // Auth failures are also sent to the app-wide auth error stream, carrying the server
            // text.
            if (isAuthError(syncResponse)) {
                GoCheckApplication.webReporterAuthErrors.onNext(AuthException(errorText))
            }
            nextPageTs = -1
            success = false
            // A missing error body falls back to CANT_CONNECT_SERVER.
            status = errorText ?: CANT_CONNECT_SERVER
        }
    }

    /**
     * Writes one VariantBarcodes row per barcode of each variant, inside the caller's transaction,
     * which Realm writes require. Example: itemCode 12, rowId 3 and barcode 456 give the id
     * 123456.
     */
    private fun createAndUpdateVariantBarcodes(priceCheckerVariants: List<PriceCheckerVariant>, realm: Realm) {
        priceCheckerVariants.forEach { priceCheckerVariant ->
            priceCheckerVariant.barcodes.forEach { realmString ->
                val variantBarcodes = VariantBarcodes()
                variantBarcodes.id = priceCheckerVariant.itemCode.toString() + priceCheckerVariant.rowId + realmString.value
                variantBarcodes.itemCode = priceCheckerVariant.itemCode
                variantBarcodes.rowId = priceCheckerVariant.rowId
                variantBarcodes.barcode = realmString.value
                variantBarcodes.variantBatchUid = priceCheckerVariant.batchUID
                realm.copyToRealmOrUpdate(variantBarcodes)
            }
        }
    }

    /**
     * Sets derived ids on offers and their issues and copies the parent offer's basis, condition
     * and value range into each issue before storing both. Example: offerId 7, offerSerialNo 2 and
     * itemCode 900 give the offer id 72900.
     */
    private fun updateProductIssues(productOffers: List<ProductOffer>, itemCode: Long, realm: Realm) {
        if (isVersionSupported(OFFER_FEATURE_VERSION_TAG)) {
            productOffers.forEach { productOffer ->
                productOffer.id = productOffer.offerId.toString() + productOffer.offerSerialNo + itemCode
                productOffer.productOfferIssues.forEach { offerIssue ->
                    offerIssue.id = offerIssue.offerId.toString() + offerIssue.offerSerialNo + offerIssue.offerType
                    offerIssue.offerBasedOn = productOffer.offerBasedOn
                    offerIssue.offerCondition = productOffer.offerCondition
                    offerIssue.offerStartValue = productOffer.offerStartValue
                    offerIssue.offerEndValue = productOffer.offerEndValue
                }
                realm.copyToRealmOrUpdate(productOffer.productOfferIssues)
            }
            realm.copyToRealmOrUpdate(productOffers)
        }
    }

    /**
     * A page with no next timestamp leaves the stored checkpoint unchanged.
     */
    private fun updatePriceCheckerSyncDetails(response: WebReporterServiceApi.PcItemSyncResponse) {
        when {
            response.nextPageTs != null -> {
                realmDefaultInstance { realm ->
                    realm.executeTransaction {
                        realm.copyToRealmOrUpdate(PriceCheckerSyncDetail(key, response.nextPageTs!!))
                    }
                }
            }
        }
    }

    /**
     * Only an empty last page with no next timestamp counts as up to date; that text is then
     * returned with success in place of SUCCESS.
     */
    private fun setUpToDateStatus(response: WebReporterServiceApi.PcItemSyncResponse) {
        if (nextPageTs == -1L && response.nextPageTs == null && response.items.isEmpty()) {
            status = "Items are already up-to-date"
        }
    }

    /**
     * Fetches the app config and passes it to HomeService to update tax and location details;
     * nothing is requested until the result is subscribed.
     */
    private fun syncAppConfig(): Observable<Unit> {
        return webReporterServiceApi.getAppConfig()
                .subscribeOn(io())
                .compose(logAndSuppressError())
                .map { appConfig: AppConfig ->
                    realmDefaultInstance { realm ->
                        homeService.updateTaxDetails(realm, appConfig)
                        homeService.updateLocationDetails(realm, appConfig)
                    }
                }
    }

    /**
     * Pages loyalty cards from their own checkpoint; a failed response only logs and stops this
     * loop.
     */
    private fun syncLoyaltyDetails() {
        realmDefaultInstance { realm ->
            var syncDetails: PriceCheckerSyncDetail?
            syncDetails = realm.where(PriceCheckerSyncDetail::class.java)
                    .equalTo("key", loyaltyCardDetailKey)
                    .findFirst()
            if (syncDetails == null) {
                syncDetails = PriceCheckerSyncDetail(loyaltyCardDetailKey, 0)
            }
            updateSyncStatus(syncDetails.timestamp, SYNCING_LOYALITY_DETAILS)
            var nextPageTs = syncDetails.timestamp
            while (nextPageTs > -1) {
                val syncResponse = webReporterServiceApi.getLoyaltyCards(nextPageTs).execute()
                if (syncResponse.isSuccessful) {
                    nextPageTs = updateLoyaltyDetails(syncResponse.body()!!, realm)
                } else {
                    Log.d("Request Failed", syncResponse.body().toString())
                    nextPageTs = -1
                }
            }
        }
    }

    /**
     * Pages the combined offer and loyalty data from its own checkpoint, with the same stop rules.
     */
    private fun syncOfferAndLoyaltyData() {
        realmDefaultInstance { realm ->
            var syncDetails: PriceCheckerSyncDetail?
            syncDetails = realm.where(PriceCheckerSyncDetail::class.java)
                    .equalTo("key", offerAndLoyaltyDataKey)
                    .findFirst()
            if (syncDetails == null) {
                syncDetails = PriceCheckerSyncDetail(offerAndLoyaltyDataKey, 0)
            }
            updateSyncStatus(syncDetails.timestamp, SYNCING_LOYALITY_OFFER)
            var nextPageTs = syncDetails.timestamp
            while (nextPageTs > -1) {
                val syncResponse = webReporterServiceApi.getOfferAndLoyaltyData(nextPageTs).execute()
                if (syncResponse.isSuccessful) {
                    nextPageTs = updateOfferAndLoyaltyData(syncResponse.body()!!, realm)
                } else {
                    Log.d("Request Failed", syncResponse.body().toString())
                    nextPageTs = -1
                }
            }
        }
    }

    /**
     * Example: card 1001, customer name C1 and offer code X give the id 1001:C1:X. When the list
     * is null, the safe call skips setting ids.
     */
    private fun updateLoyaltyDetails(response: WebReporterServiceApi.LoyaltyCardResponse, realm: Realm): Long {
        realm.executeTransaction {
            // map is used only for its side effect of setting ids.
            response.loyaltyCardDetails?.map { loyaltyMaster: LoyaltyMaster ->
                loyaltyMaster.id = loyaltyMaster.loyaltyCardNumber + ":" + loyaltyMaster.customerName + ":" + loyaltyMaster.offerCode
            }
            realm.copyToRealmOrUpdate(response.loyaltyCardDetails)
        }
        if (response.nextPageTs != null) {
            realm.executeTransaction {
                realm.copyToRealmOrUpdate(PriceCheckerSyncDetail(loyaltyCardDetailKey, response.nextPageTs!!))
            }
        }
        return if (response.nextPage) {
            if (response.nextPageTs != null) response.nextPageTs!! else -1
        } else -1
    }

    /**
     * Follows the same write-then-checkpoint and next-cursor rules as updateOfferDetails.
     */
    private fun updateOfferAndLoyaltyData(response: WebReporterServiceApi.OfferAndLoyaltyDataResponse, realm: Realm): Long {
        realm.executeTransaction {
            realm.copyToRealmOrUpdate(response.loyaltyData)
        }
        if (response.nextPageTs != null) {
            realm.executeTransaction {
                realm.copyToRealmOrUpdate(PriceCheckerSyncDetail(offerAndLoyaltyDataKey, response.nextPageTs!!))
            }
        }
        return if (response.nextPage) {
            if (response.nextPageTs != null) response.nextPageTs!! else -1
        } else -1
    }

    /**
     * Shows the given progress label while a data set syncs for the first time, or while the full
     * sync is not yet completed; incremental runs after a completed full sync keep COMPLETED.
     */
    private fun updateSyncStatus(syncTs: Long, syncStatusType: String) {
        if (syncTs == 0L || AppState.pcFullSyncStatusValue() != STATUS_COMPLETED) {
            AppState.pcFullSyncStatus(syncStatusType)
        }
    }

}

/*
 * Declares the commands a price-check screen model accepts and the streams it publishes. Most
 * Inputs return nothing, while getCombinationList and getOffers deliver their results through the
 * callback passed in.
 */
package com.rennero.gocheck.sphome

import com.rennero.gocheck.model.MatrixBatchParamData
import com.rennero.gocheck.model.OfferMaster
import com.rennero.gocheck.model.PriceCheckerItemDetails
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.model.ProductOfferIssues
import rx.Observable

interface ISPHomeViewModel {
    interface Inputs {
        fun checkBarcode(barcode: String)

        fun getPriceCheckerProduct(itemCode: Long)

        fun getRecommendedItems(itemCode: Long)

        fun performItemSync()

        fun onItemClicked(priceCheckerItem: PriceCheckerProduct, searchText: String)

        fun selectedBatch(batchUid: String)

        fun getCombinationList(batchParamValues: List<Long>, combinationList: (List<MatrixBatchParamData>) -> Unit)

        /**
         * The callback receives offer issues and offer masters together as one pair.
         */
        fun getOffers(itemCode: Long, offerDetails: (Pair<List<ProductOfferIssues>, List<OfferMaster>>) -> Unit)

    }

    interface Outputs {
        fun barcodeResponse(): Observable<PriceCheckerItemDetails>
        fun itemResponse(): Observable<PriceCheckerItemDetails>
        fun product(): Observable<PriceCheckerProduct>
        /**
         * Emits two product lists at once, paired as first and second.
         */
        fun recommendedItems(): Observable<Pair<List<PriceCheckerProduct>, List<PriceCheckerProduct>>>

    }
}

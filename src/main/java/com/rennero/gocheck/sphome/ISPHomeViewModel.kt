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

        fun getPriceCheckerProduct(sellingProductId: Long)

        fun getRecommendedItems(productId: Long)

        fun performItemSync()

        fun onItemClicked(selectedProduct: PriceCheckerProduct, selectedVariant: String)

        fun selectedBatch(selectedVariant: String)

        /**
         * Results come back through the listener rather than through an Outputs stream.
         */
        fun getCombinationList(priceCheckerItemIds: List<Long>, productAttribListener: (List<MatrixBatchParamData>) -> Unit)

        /**
         * The callback receives the offer issues and offer masters as one pair.
         */
        fun getOffers(index: Long, function: (Pair<List<ProductOfferIssues>, List<OfferMaster>>) -> Unit)

    }

    interface Outputs {
        fun barcodeResponse(): Observable<PriceCheckerItemDetails>
        fun itemResponse(): Observable<PriceCheckerItemDetails>
        fun product(): Observable<PriceCheckerProduct>
        /**
         * Emits two product lists as a pair; the interface does not state what each list holds.
         */
        fun recommendedItems(): Observable<Pair<List<PriceCheckerProduct>, List<PriceCheckerProduct>>>

    }
}

/*
 * Looks up price-checker products in the local Realm database by barcode, item code or batch UID,
 * and turns the matches into a PriceCheckerItemDetails carrying price, tax, discount, stock, batch
 * and offer fields. It also fetches recommended and similar products from the web reporter API,
 * and matrix parameter and offer schedule data. Each public method wraps its work in
 * Observable.just(...).map and opens a default Realm through Utils.realmDefaultInstance. Inside
 * that Realm, a lookup that finds nothing is replaced by a default-constructed entity whose
 * itemCode of -1 later marks it as missing. Every route ends in getProductDetail, which fills the
 * result fields in a dependent order. Where Realm objects are handed to subscribers, they first go
 * through evict or evictResult.
 */
package com.rennero.gocheck.sphome

import com.rennero.gocheck.api.WebReporterServiceApi
import com.rennero.gocheck.model.MatrixBatchEancode
import com.rennero.gocheck.model.MatrixBatchParamData
import com.rennero.gocheck.model.OfferMaster
import com.rennero.gocheck.model.PriceCheckerEancode
import com.rennero.gocheck.model.PriceCheckerItemDetails
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.model.PriceCheckerVariant
import com.rennero.gocheck.model.ProductOffer
import com.rennero.gocheck.model.ProductOfferIssues
import com.rennero.gocheck.model.RecommendationItemResponse
import com.rennero.gocheck.model.VariantBarcodes
import com.rennero.gocheck.rxtras.Transformers
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.evict
import com.rennero.gocheck.util.evictResult
import io.realm.Case
import io.realm.Realm
import rx.Observable
import rx.schedulers.Schedulers
import java.util.Date

class SPHomeService(private val webReporterServiceApi: WebReporterServiceApi) {

    /**
     * The barcode is resolved against three tables: eancodes, variants and matrix eancodes. Each
     * miss becomes an empty instance. No scheduler is set, so the query runs on the thread that
     * subscribes.
     */
    fun checkBarcodeAvailable(barcode: String): Observable<PriceCheckerItemDetails> {
        return Observable.just(barcode)
                .map {
                    Utils.realmDefaultInstance { realm ->

                        var isNumeric = true
                        // Numeric means the whole barcode parses as a Long. "8901234" is numeric
                        // and "AB12" is not. A 20-digit code overflows Long, which also throws
                        // NumberFormatException, so it counts as non-numeric.
                        try {
                            barcode.toLong()
                        } catch (e: NumberFormatException) {
                            isNumeric = false
                        }

                        val itemEancode = realm.where(PriceCheckerEancode::class.java)
                                .equalTo("code", barcode)
                                .findFirst() ?: PriceCheckerEancode()

                        // When the variants version is supported, the barcode is mapped to a batch
                        // UID through VariantBarcodes. Otherwise the variant is matched on its own
                        // eanCode field.
                        val itemVariant = if (Utils.isVersionSupported(Constants.VARIANTS_VERSION_TAG)) {
                            val itemVariantBarcode = realm.where(VariantBarcodes::class.java)
                                    .equalTo("barcode", barcode)
                                    .findFirst() ?: VariantBarcodes()
                            // A blank variantBatchUid means the barcode is not a variant barcode,
                            // and an empty variant stands in.
                            if (!itemVariantBarcode.variantBatchUid.isBlank()) {
                                realm.where(PriceCheckerVariant::class.java)
                                        .equalTo("batchUID", itemVariantBarcode.variantBatchUid)
                                        .findFirst()!!
                            } else PriceCheckerVariant()
                        } else {
                            realm.where(PriceCheckerVariant::class.java)
                                    .equalTo("eanCode", barcode)
                                    .findFirst() ?: PriceCheckerVariant()
                        }

                        val matrixEancode = realm.where(MatrixBatchEancode::class.java)
                                .equalTo("eancode", barcode)
                                .findFirst() ?: MatrixBatchEancode()

                        // The product found here decides which item is reported. The eancode,
                        // variant and matrix lookups above are passed along so their prices and
                        // batch data can refine the result.
                        val product = getProduct(itemEancode, itemVariant, matrixEancode, isNumeric, realm, barcode)

                        // fromBatch is false here, so stock comes from the product total rather
                        // than one variant.
                        getProductDetail(product, itemVariant, itemEancode, matrixEancode, false, barcode)
                    }
                }
    }

    /**
     * The price source is the eancode's selling price when it is positive; a null or zero price
     * falls back to the variant. Returns the discounted selling price and the saved amount, in
     * that order.
     */
    private fun calculateDiscount(eancode: PriceCheckerEancode, variant: PriceCheckerVariant, product: PriceCheckerProduct): Pair<Double, Double> {
        val sellingPrice = if ((eancode.sellingPrice ?: 0.0) > 0) eancode.sellingPrice ?: 0.0 else variant.sellingPrice

        /* If inclusive tax then remove the tax amount from selling price */
        var sellingPriceBeforeTax = sellingPrice
        if (product.inclusiveTax)
            // The first value of calculateTaxAmount is the tax amount, as read in
            // getProductDetail. For inclusive products it is subtracted, so the saved amount is
            // computed on the pre-tax price.
            sellingPriceBeforeTax -= Utils.calculateTaxAmount(product, sellingPriceBeforeTax).first

        // The discounted price is based on the full selling price, while the saved amount below
        // uses the pre-tax price. The two calls therefore differ only for inclusive-tax products.
        val discountedSellingPrice = Utils.calculateSavedAmountAndDiscSellingPrice(product, sellingPrice).first
        val discountSavedAmount = Utils.calculateSavedAmountAndDiscSellingPrice(product, sellingPriceBeforeTax).second

        return Pair(discountedSellingPrice, discountSavedAmount)
    }

    /**
     * Looks up by item code, excluding loyalty products. The lookup instances passed on are all
     * empty, so getProductDetail treats searchText as a category search.
     */
    fun checkItemAvailable(itemCode: Long, searchText: String): Observable<PriceCheckerItemDetails> {
        return Observable.just(itemCode)
                .map {
                    Utils.realmDefaultInstance { realm ->
                        val product = realm.where(PriceCheckerProduct::class.java)
                                .equalTo("itemCode", itemCode)
                                .notEqualTo("productType", Constants.PRODUCT_TYPE_LOYALTY)
                                .findFirst() ?: PriceCheckerProduct()
                        getProductDetail(product, PriceCheckerVariant(), PriceCheckerEancode(), MatrixBatchEancode(), false, searchText)
                    }
                }
    }

    /**
     * True only when at least one of the given offer IDs exists in OfferMaster. An empty list
     * returns false without opening Realm.
     */
    private fun isItemHasOffer(list: List<ProductOffer>): Boolean {
        if (list.isNotEmpty()) {
            val productOfferIds = list.map { it.offerId }
            return Utils.realmDefaultInstance { realm ->
                val offerQuery = realm.where(OfferMaster::class.java)
                        .`in`("offerId", productOfferIds.toTypedArray())
                // RealmQuery adds conditions to the same query object, so the discarded return
                // value still narrows offerQuery to active offers when the config is on.
                if (Utils.checkConfigEnabled(Constants.HIDE_INACTIVE_OFFER))
                    offerQuery.equalTo("offerStatus", true)
                val existingOfferList = offerQuery.findAll()
                !existingOfferList.isEmpty()
            }
        } else {
            return false
        }
    }

    /**
     * A product with itemCode -1 yields an empty PriceCheckerItemDetails. Otherwise fields are
     * filled in order, because later steps read earlier ones: batchParamId before
     * hasMoreBatchForParamId, and discount before tax and net price.
     */
    internal fun getProductDetail(product: PriceCheckerProduct, variant: PriceCheckerVariant, eancode: PriceCheckerEancode, matrixEancode: MatrixBatchEancode, fromBatch: Boolean, searchText: String): PriceCheckerItemDetails {
        val items = PriceCheckerItemDetails()
        if (product.itemCode != -1L) {
            // Lowercases the whole name and then capitalises its first character, so "FRESH MILK"
            // becomes "Fresh milk".
            items.itemName = product.itemName!!.toLowerCase().capitalize()
            items.itemCode = product.itemCode
            items.itemDescription = product.itemDescription
            items.imagePath = product.imagePath
            items.imageLocalPath = product.imageLocalPath
            items.rack = product.rack
            items.shelf = product.shelf
            items.isInclusive = product.inclusiveTax
            // Only offers whose offerOn is in SUPPORTED_OFFER_ON are checked against OfferMaster.
            val offers = product.productOffers.filter { Constants.SUPPORTED_OFFER_ON.contains(it.offerOn) }
            items.hasOffer = isItemHasOffer(offers)
            items.isEancodeScanned = !eancode.code.isBlank()
            // Set for an explicit batch selection, or when a variant was resolved from the scanned
            // code.
            items.isSingleVariantBarcodeOrBatchSelected = fromBatch || (variant.itemCode != -1L)
            items.isSingleBatchProduct = (product.variants.size == 1)
            items.totalStock = getTotalStock(variant.systemStock, product.totalStock, fromBatch)
            items.productType = product.productType
            // This is the variant whose customOffer, mrp, expiry and prices are shown. It is
            // either the resolved variant or one chosen by stock.
            val productVariant = getProductVariant(product, variant)
            items.customOffer = productVariant.customOffer
            items.mrp = productVariant.mrp
            items.expiryDate = getExpiryDate(product, productVariant)

            updateSearchedCategoryIdOrScannedCode(items, matrixEancode, eancode, variant, searchText)
            updateBatchParamId(product, items, variant, matrixEancode)
            // Counts the product's variants that share the chosen batchParamId. More than one
            // match means the same parameter combination has several batches.
            items.hasMoreBatchForParamId = product.variants.filter { it.batchParamId == items.batchParamId }.size > 1
            // Must run before the tax step, because the tax base reads discountedSellingPrice.
            updateDiscountDetails(items, product, eancode, productVariant)

            items.baseUom = getProductBaseUom(eancode, product)
            items.sellingPrice = getSellingPrice(eancode, productVariant)
            // Tax is computed on the discounted price when a positive discount exists, otherwise
            // on the selling price. The first value is the amount and the second the percentage.
            val taxAmount = Utils.calculateTaxAmount(product, getSellingPriceOrDiscountedSP(items))
            items.taxAmount = taxAmount.first
            items.taxPercentage = taxAmount.second
            // Runs last because it reads sellingPrice, taxAmount, discountedSellingPrice and
            // isInclusive.
            items.netSellingPrice = getNetSellingPrice(items, product)
        }

        return items
    }

    /**
     * There are four cases. Exclusive with no discount is price plus tax, for example 100 + 5 =
     * 105. Inclusive with no discount is the selling price itself. Inclusive with a discount is
     * the discounted price from Utils. Exclusive with a discount is price plus tax minus the saved
     * amount, for example 100 + 4.5 - 10 = 94.5.
     */
    private fun getNetSellingPrice(items: PriceCheckerItemDetails, product: PriceCheckerProduct): Double {
        var netSellingPrice = items.sellingPrice + items.taxAmount
        if ((items.discountedSellingPrice ?: 0.0) > 0)
            netSellingPrice =
                    if (items.isInclusive)
                        Utils.calculateSavedAmountAndDiscSellingPrice(product, items.sellingPrice).first
                    else
                        netSellingPrice - Utils.calculateSavedAmountAndDiscSellingPrice(product, items.sellingPrice).second
        else if (items.isInclusive)
            netSellingPrice = items.sellingPrice

        return netSellingPrice
    }

    /**
     * Picks the tax base. A null or non-positive discounted price falls back to the selling price.
     */
    private fun getSellingPriceOrDiscountedSP(items: PriceCheckerItemDetails): Double {
        return if ((items.discountedSellingPrice ?: 0.0) > 0) items.discountedSellingPrice ?: 0.0 else items.sellingPrice
    }

    private fun getProductBaseUom(eancode: PriceCheckerEancode, product: PriceCheckerProduct): String {
        // Without a conversion type of the eancode's own, the product's base UOM is used. An empty
        // string is returned when both are missing.
        val hasNoConversionType = eancode.conversionType.isNullOrBlank()

        val baseUom = if (!hasNoConversionType) eancode.conversionType
        else product.baseUOM?.conversionType

        return baseUom ?: ""
    }

    /**
     * Same choice as in calculateDiscount: a positive eancode price overrides the variant's price.
     */
    private fun getSellingPrice(eancode: PriceCheckerEancode, variant: PriceCheckerVariant): Double {
        return if ((eancode.sellingPrice ?: 0.0) > 0) eancode.sellingPrice ?: 0.0 else variant.sellingPrice
    }

    private fun updateSearchedCategoryIdOrScannedCode(items: PriceCheckerItemDetails, matrixEancode: MatrixBatchEancode, eancode: PriceCheckerEancode, variant: PriceCheckerVariant, searchText: String): PriceCheckerItemDetails {
        // A lookup that found nothing keeps itemCode -1: when none of the three matched, the text
        // came from a search and is matched against the categories; otherwise it is the scanned
        // code.
        if (variant.itemCode == -1L && eancode.itemCode == -1L && matrixEancode.itemCode == -1L)
            items.searchedCategoryIds = getSearchedCategoryIds(searchText)
        else
            items.scannedCode = searchText
        return items
    }

    /**
     * Only matrix products get batch data. isSingleCombinationProduct is true when all variants
     * share one batchParamId, or when there are no variants.
     */
    private fun updateBatchParamId(product: PriceCheckerProduct, items: PriceCheckerItemDetails, variant: PriceCheckerVariant, matrixEancode: MatrixBatchEancode): PriceCheckerItemDetails {
        if (product.productType == Constants.PRODUCT_TYPE_MATRIX) {
            val batchParamIds = product.variants.map { it.batchParamId }
            items.isSingleCombinationProduct = batchParamIds.distinct().size <= 1

            // Priority is the resolved variant's batchParamId, then the scanned matrix eancode's,
            // then the only variant's. Otherwise batchParamId keeps its default value.
            if (!variant.batchUID.isBlank()) items.batchParamId = variant.batchParamId
            else if (!matrixEancode.eancode.isBlank()) items.batchParamId = matrixEancode.batchParamId
            else if (product.variants.size == 1) items.batchParamId = product.variants.first()!!.batchParamId
        }
        return items
    }

    /**
     * When the product has no discount, discountedSellingPrice is left at its default. Later
     * checks read that default through (?: 0.0) > 0.
     */
    private fun updateDiscountDetails(items: PriceCheckerItemDetails, product: PriceCheckerProduct, eancode: PriceCheckerEancode, variant: PriceCheckerVariant): PriceCheckerItemDetails {
        if (product.discountApplicable) {
            val discountInfo = calculateDiscount(eancode, variant, product)
            items.discountedSellingPrice = discountInfo.first
            items.savedAmount = discountInfo.second
            items.discountPercentage = product.discountPercentage
            items.discountAmount = product.discountAmount
        }
        return items
    }

    /**
     * Expiry is shown only for products flagged to track it.
     */
    private fun getExpiryDate(product: PriceCheckerProduct, variant: PriceCheckerVariant): Date? {
        return if (product.expiryDateFlag) variant.expiryDate else null
    }

    /**
     * Text without a space returns an empty list without querying. Otherwise each word is matched
     * case-insensitively against categoryName. "red xl" checks "red" and "xl", while "shirt"
     * checks nothing. Consecutive spaces add empty words to the list.
     */
    private fun getSearchedCategoryIds(searchText: String): List<Long> {

        val list = searchText.split(" ")
        return if (list.size > 1) {
            Utils.realmDefaultInstance { realm ->
                val items = realm.where(MatrixBatchParamData::class.java).`in`("categoryName", list.toTypedArray(), Case.INSENSITIVE).findAll()
                items.map { it.categoryId }
            }
        } else listOf()
    }

    /**
     * An explicitly resolved variant wins. Otherwise the in-stock variant with the lowest rowId is
     * used, or the highest rowId when none has stock. For rowIds 1 (stock 0), 2 (stock 3) and 3
     * (stock 5) the pick is 2; with all stock at zero it is 3. No variants gives an empty
     * instance.
     */
    private fun getProductVariant(product: PriceCheckerProduct, variant: PriceCheckerVariant): PriceCheckerVariant {
        if (variant.itemCode != -1L)
            return variant
        return if (product.variants.any { it.systemStock > 0 }) {
            product.variants.filter { it.systemStock > 0 }.minBy { it.rowId } ?: PriceCheckerVariant()
        } else {
            product.variants.maxByOrNull { it.rowId } ?: PriceCheckerVariant()
        }
    }

    /**
     * Priority is eancode, variant and matrix eancode matches. Failing those, a numeric barcode is
     * tried as an itemCode, and any other barcode as an itemAlias or one of the product's
     * eanCodes. Each query skips loyalty products.
     */
    internal fun getProduct(eancode: PriceCheckerEancode, variant: PriceCheckerVariant, matrixEancode: MatrixBatchEancode, isNumeric: Boolean, realm: Realm, barcode: String): PriceCheckerProduct {
        if (eancode.itemCode != -1L) {
            return getItem(eancode.itemCode, realm)
        } else if (variant.itemCode != -1L) {
            return getItem(variant.itemCode, realm)
        } else if (matrixEancode.itemCode != -1L) {
            return getItem(matrixEancode.itemCode, realm)
        }

        return if (isNumeric)
            realm.where(PriceCheckerProduct::class.java)
                    .equalTo("itemCode", barcode.toLong())
                    .notEqualTo("productType", Constants.PRODUCT_TYPE_LOYALTY)
                    .findFirst() ?: PriceCheckerProduct()
        else {
            // The group keeps the or() to the alias and eancode conditions, so the loyalty
            // exclusion applies to both.
            realm.where(PriceCheckerProduct::class.java)
                    .beginGroup()
                    .equalTo("itemAlias", barcode)
                    .or()
                    .equalTo("eanCodes.code", barcode)
                    .endGroup()
                    .notEqualTo("productType", Constants.PRODUCT_TYPE_LOYALTY)
                    .findFirst() ?: PriceCheckerProduct()
        }
    }

    /**
     * observeOn(io) sits before map, so the Realm read runs on the IO scheduler. A missing product
     * is evicted as an empty instance.
     */
    fun getSelectedProduct(itemCode: Long): Observable<PriceCheckerProduct> {
        return Observable.just(Unit)
                .observeOn(Schedulers.io())
                .map {
                    Utils.realmDefaultInstance { realm ->
                        val product = getItem(itemCode, realm)
                        realm.evict(product)
                    }
                }
    }

    /**
     * Loyalty products are excluded, and a missing item returns an empty instance.
     */
    internal fun getItem(itemCode: Long, realm: Realm): PriceCheckerProduct {
        return realm.where(PriceCheckerProduct::class.java)
                .equalTo("itemCode", itemCode)
                .notEqualTo("productType", Constants.PRODUCT_TYPE_LOYALTY)
                .findFirst() ?: PriceCheckerProduct()
    }

    /**
     * Builds details for a chosen batch. fromBatch is true, so stock comes from this variant and
     * the batch counts as selected. The product lookup here has no loyalty exclusion.
     */
    fun getSelectedBatchProduct(batchUid: String): Observable<PriceCheckerItemDetails> {
        return Observable.just(Unit)
                .observeOn(Schedulers.io())
                .map {
                    Utils.realmDefaultInstance { realm ->

                        val variant = realm.where(PriceCheckerVariant::class.java)
                                .equalTo("batchUID", batchUid)
                                .findFirst() ?: PriceCheckerVariant()
                        // The evicted copy is used for the itemCode read and handed to
                        // getProductDetail.
                        val evictVariant = realm.evict(variant)

                        val product = realm.where(PriceCheckerProduct::class.java)
                                .equalTo("itemCode", evictVariant.itemCode)
                                .findFirst() ?: PriceCheckerProduct()

                        getProductDetail(product, evictVariant, PriceCheckerEancode(), MatrixBatchEancode(), true, "")
                    }
                }
    }

    /**
     * Request parameters go into a header map: page index 1, page size 2 and up to 10 reference
     * IDs. storeId is read from the SHARED_PREF_CUSTOMER_ID preference. For item 1234,
     * referenceItems is [{"id" : 1234 }].
     */
    fun getRecommendedItems(itemCode: Long): Observable<Pair<List<PriceCheckerProduct>, List<PriceCheckerProduct>>> {

        val headers: MutableMap<String, Any> = mutableMapOf(
                "page" to Constants.PRODUCT,
                "url" to Utils.getEncodedRecommendationUrl(),
                "customerId" to "0",
                "storeId" to Utils.sharedPreferences().getString(Constants.SHARED_PREF_CUSTOMER_ID, "")!!,
                "referenceItems" to """[{"id" : $itemCode }]""",
                "categoryId" to "0",
                "locationId" to "0",
                "pageIndex" to 1,
                "pageSize" to 2,
                "referenceIdSize" to 10,
                "x-Auth" to Utils.sharedPreferences().getString(Constants.SHARED_PREF_WR_AUTH_TOKEN, "")!!,
                "accept-Encoding" to Constants.ACCEPT_ENCODING_IDENTITY
        )
        // The network call is subscribed on the IO scheduler. The response is then mapped to local
        // products through getRecommendedItemsPair.
        return webReporterServiceApi.getRecommendedProductList(headers)
                .subscribeOn(Schedulers.io())
                .compose(Transformers.logAndSuppressError())
                .map { getRecommendedItemsPair(it) }
    }

    /**
     * Across all platforms, reference IDs from FREQUENTLY_BOUGHT recommendations go to the first
     * list and SIMILAR_ITEMS to the second. A null response adds no codes.
     */
    private fun getRecommendedItemsPair(response: RecommendationItemResponse?): Pair<List<PriceCheckerProduct>, List<PriceCheckerProduct>> {
        val recommendedItemCodeList = arrayListOf<Long>()
        val similarItemCodeList = arrayListOf<Long>()

        response?.aiPlatform?.forEach { platform ->
            platform.data.recommendation?.filter { it.description == Constants.FREQUENTLY_BOUGHT }
                    ?.forEach {
                        it.referenceIds?.forEach {
                            // A missing id adds 0 to the list.
                            recommendedItemCodeList.add(it.id?.toLong() ?: 0)
                        }
                    }

            platform.data.recommendation?.filter { it.description == Constants.SIMILAR_ITEMS }
                    ?.forEach {
                        it.referenceIds?.forEach {
                            similarItemCodeList.add(it.id?.toLong() ?: 0)
                        }
                    }
        }

        // Duplicates are removed before lookup. Codes not stored locally, or belonging to loyalty
        // products, do not appear in the result.
        val recommendedProductList = getProductList(recommendedItemCodeList.distinct())
        val similarProductList = getProductList(similarItemCodeList.distinct())

        return Pair(recommendedProductList, similarProductList)
    }

    /**
     * Loads the products for the given codes, skipping loyalty products, and evicts the results
     * before the Realm block ends.
     */
    private fun getProductList(itemCodes: List<Long>): List<PriceCheckerProduct> {
        return Utils.realmDefaultInstance { realm ->

            val products = realm.where(PriceCheckerProduct::class.java)
                    .`in`("itemCode", itemCodes.toTypedArray())
                    .notEqualTo("productType", Constants.PRODUCT_TYPE_LOYALTY)
                    .findAll()
            realm.evictResult(products)
        }
    }

    /**
     * An empty input returns an empty list without querying.
     */
    fun getMatrixParamDataValues(batchParamValues: List<Long>): Observable<List<MatrixBatchParamData>> {
        return Observable.just(Unit)
                .observeOn(Schedulers.io())
                .map {
                    Utils.realmDefaultInstance { realm ->
                        if (batchParamValues.isNotEmpty()) {
                            realm.evictResult(realm.where(MatrixBatchParamData::class.java).`in`("categoryId", batchParamValues.toTypedArray()).findAll())
                        } else listOf()
                    }
                }
    }

    /**
     * Offers are filtered by supported offerOn and flattened into their issues, and the distinct
     * offer IDs are loaded. Schedules in the ALL_ITEM_FROM_GROUP family are dropped, and then only
     * issues whose offer survived are kept. For issues on offers 7, 7 and 9, where 9 is a
     * group-family schedule, the result is both issues for 7 and schedule 7.
     */
    fun getOffers(itemCode: Long): Observable<Pair<List<ProductOfferIssues>, List<OfferMaster>>> {
        return Observable.just(Unit)
                .observeOn(Schedulers.io())
                .map {
                    Utils.realmDefaultInstance { realm ->
                        val product = realm.where(PriceCheckerProduct::class.java)
                                .equalTo("itemCode", itemCode)
                                .findFirst()
                        val realmProduct = realm.evict(product ?: PriceCheckerProduct())
                        val offers = realmProduct.productOffers.filter { Constants.SUPPORTED_OFFER_ON.contains(it.offerOn) }
                        val productOfferIssues = offers.flatMap { it.productOfferIssues }
                        val offerIds = productOfferIssues.map { it.offerId }.distinct()
                        val offerSchedule = getOfferScheduleDetails(offerIds).filter {
                            it.familyName != Constants.ALL_ITEM_FROM_GROUP
                        }
                        val scheduleIds = offerSchedule.map { it.offerId }
                        val filterProductOfferIssues = productOfferIssues.filter { scheduleIds.contains(it.offerId) }
                        Pair(filterProductOfferIssues, offerSchedule)
                    }
                }
    }

    /**
     * Runs the same OfferMaster query as isItemHasOffer, including the optional active-only
     * filter, but returns the evicted records.
     */
    private fun getOfferScheduleDetails(offerIds: List<Int>): List<OfferMaster> {
        return Utils.realmDefaultInstance { realm ->
            val offerQuery = realm.where(OfferMaster::class.java)
                    .`in`("offerId", offerIds.toTypedArray())
            if (Utils.checkConfigEnabled(Constants.HIDE_INACTIVE_OFFER))
                offerQuery.equalTo("offerStatus", true)
            val offerMaster = offerQuery.findAll()
            realm.evictResult(offerMaster)
        }
    }

    /**
     * fromBatch selects the variant's stock, otherwise the product's total stock.
     */
    private fun getTotalStock(variantStock: Double, productStock: Double, fromBatch: Boolean): Double {
        return if (fromBatch) variantStock else productStock
    }
}

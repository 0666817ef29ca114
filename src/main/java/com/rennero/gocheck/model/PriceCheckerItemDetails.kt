/*
 * Holds an item's details as a plain mutable object with no Realm or Gson annotations, so it is
 * built and filled in code. It carries prices, tax, discount, stock, location and image fields,
 * plus flags for scanning and batch or combination selection.
 */
package com.rennero.gocheck.model

import java.util.Date

open class PriceCheckerItemDetails {
    var itemCode: Long = 0
    var mrp: Double = 0.0
    var netSellingPrice: Double = 0.0
    var sellingPrice: Double = 0.0
    var taxAmount: Double = 0.0
    var taxPercentage: Double = 0.0
    var itemName = ""
    var itemDescription = ""
    /**
     * Several of these fields are nullable, yet they default to empty strings or 0.0 rather than
     * null.
     */
    var imagePath: String? = ""
    var rack: String? = ""
    var shelf: String? = ""
    var discountedSellingPrice: Double? = 0.0
    var discountPercentage: Double? = 0.0
    var discountAmount: Double? = 0.0
    var savedAmount : Double? = 0.0
    var totalStock: Double? = 0.0
    var expiryDate: Date? = null
    var baseUom: String = ""
    var imageLocalPath: String? = ""

    var isInclusive: Boolean = false
    var scannedCode = ""
    var batchParamId = ""

    var isEancodeScanned = false
    var productType: String = ""
    var isSingleCombinationProduct = false
    var isSingleBatchProduct = false
    var isSingleVariantBarcodeOrBatchSelected = false

    /**
     * The list of searched category ids starts empty and is replaced as a whole, since listOf
     * returns a read-only list.
     */
    var searchedCategoryIds = listOf<Long>()
    var isAllCombinationClicked = false
    /**
     * This is a read-only view of isAllCombinationClicked, and it always returns that flag's
     * current value.
     */
    val allCombinationClicked get() = isAllCombinationClicked
    var hasMoreBatchForParamId = false
    var hasOffer = false
    var customOffer: String? = null
    var isAllBatchClicked = false
}

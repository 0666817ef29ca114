/*
 * Holds one product as a Realm object whose fields are marked with @Expose for Gson, with itemCode
 * as the primary key and child lists for units, variants, barcodes and offers. The init block
 * resets defaults, and baseUOM picks the unit to treat as base from the uoms list.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class PriceCheckerProduct : RealmObject(), Serializable {

    /**
     * The declared 0 is replaced by -1 in init.
     */
    @PrimaryKey
    @Expose
    var itemCode: Long = 0

    @Expose
    var itemName: String = ""

    @Expose
    var itemDescription: String = ""

    @Expose
    var productType: String = ""

    @Expose
    private var mfrBatchFlag: Boolean = false

    @Expose
    var packedDateFlag: Boolean = false

    @Expose
    var expiryDateFlag: Boolean = false

    @Expose
    private var itemAlias: String? = null

    @Expose
    var rack: String? = null

    @Expose
    var shelf: String? = null

    @Expose
    var imagePath: String? = null

    @Expose
    var discountApplicable: Boolean = false

    @Expose
    var discountBasedOnPercentage: Boolean = false

    @Expose
    var discountPercentage: Double = 0.0

    @Expose
    var discountAmount: Double = 0.0

    @Expose
    var totalStock: Double = 0.0

    @Expose
    var gstTaxCode: Int = 0

    @Expose
    var taxType: Int = 0

    @Expose
    var vatTaxCode: Int = 0

    @Expose
    var inclusiveTax: Boolean = false

    @Expose
    private var timestamp: Long = 0

    @Expose
    private var uoms: RealmList<UOM>

    @Expose
    var variants: RealmList<PriceCheckerVariant>

    @Expose
    private var matrixBatchEancode: RealmList<MatrixBatchEancode>

    @Expose
    var productOffers: RealmList<ProductOffer>

    @Expose
    private var eanCodes: RealmList<PriceCheckerEancode>

    @Expose
    var imageLocalPath: String? = null

    fun getUoms(): RealmList<UOM> {
        return uoms
    }

    /**
     * Runs after the property initializers, so its values win: rack, shelf, imagePath and
     * itemAlias start as "" rather than null. The RealmList properties have no initializer and get
     * their only starting value here.
     */
    init {
        this.itemCode = -1
        this.itemName = ""
        this.itemDescription = ""
        this.productType = ""
        this.itemAlias = ""
        this.rack = ""
        this.shelf = ""
        this.imagePath = ""
        this.uoms = RealmList()
        this.variants = RealmList()
        this.eanCodes = RealmList()
        this.matrixBatchEancode = RealmList()
        this.productOffers = RealmList()
        this.imageLocalPath = ""
    }

    /**
     * Returns null when uoms is empty. When several UOMs are marked base, the lowest id wins: base
     * ids 7 and 3 give id 3.
     */
    val baseUOM: UOM? get() {
        if (getUoms().isEmpty())
            return null

        // Without any base UOM, fall back to a single-unit one
        val isBaseUOMNotExists = !getUoms().any{it.isBase}
        if (isBaseUOMNotExists)
            // The fallback is built anew on each call and is never added to uoms.
            return UOM().apply {
                conversionType = "Unit"
                conversionQuantity = 1.0
            }

        return getUoms().filter { it.isBase }
            .minByOrNull { it.id }
    }

}

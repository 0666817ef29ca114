package com.rennero.gocheck.model

import com.google.gson.annotations.Expose
import io.realm.RealmList
import io.realm.RealmObject
import java.io.Serializable

open class PriceCheckerProduct : RealmObject(), Serializable {

    @Expose
    private var itemCode: Long = 0

    @Expose
    private var itemName: String? = null

    @Expose
    private var itemDescription: String? = null

    @Expose
    private var productType: String? = null

    @Expose
    private var mfrBatchFlag: Boolean = false

    @Expose
    private var packedDateFlag: Boolean = false

    @Expose
    private var expiryDateFlag: Boolean = false

    @Expose
    private var itemAlias: String? = null

    @Expose
    private var rack: String? = null

    @Expose
    private var shelf: String? = null

    @Expose
    private var imagePath: String? = null

    @Expose
    private var discountApplicable: Boolean = false

    @Expose
    private var discountBasedOnPercentage: Boolean = false

    @Expose
    private var discountPercentage: Double = 0.0

    @Expose
    private var discountAmount: Double = 0.0

    @Expose
    private var totalStock: Double = 0.0

    @Expose
    private var gstTaxCode: Int = 0

    @Expose
    private var taxType: Int = 0

    @Expose
    private var vatTaxCode: Int = 0

    @Expose
    private var inclusiveTax: Boolean = false

    @Expose
    private var timestamp: Long = 0

    @Expose
    private var uoms: RealmList<UOM>

    @Expose
    private var variants: RealmList<PriceCheckerVariant>

    @Expose
    private var matrixBatchEancode: RealmList<MatrixBatchEancode>

    @Expose
    private var productOffers: RealmList<ProductOffer>

    @Expose
    private var eanCodes: RealmList<PriceCheckerEancode>

    @Expose
    private var imageLocalPath: String? = null

    fun getItemCode(): Long {
        return itemCode
    }

    fun getItemName(): String? {
        return itemName
    }

    fun getItemDescription(): String? {
        return itemDescription
    }

    fun getProductType(): String? {
        return productType
    }

    fun getPackedDateFlag(): Boolean {
        return packedDateFlag
    }

    fun getExpiryDateFlag(): Boolean {
        return expiryDateFlag
    }

    fun getRack(): String? {
        return rack
    }

    fun getShelf(): String? {
        return shelf
    }

    fun getImagePath(): String? {
        return imagePath
    }

    fun getDiscountApplicable(): Boolean {
        return discountApplicable
    }

    fun getDiscountBasedOnPercentage(): Boolean {
        return discountBasedOnPercentage
    }

    fun getDiscountPercentage(): Double {
        return discountPercentage
    }

    fun getDiscountAmount(): Double {
        return discountAmount
    }

    fun getTotalStock(): Double {
        return totalStock
    }

    fun getGstTaxCode(): Int {
        return gstTaxCode
    }

    fun getTaxType(): Int {
        return taxType
    }

    fun getVatTaxCode(): Int {
        return vatTaxCode
    }

    fun getInclusiveTax(): Boolean {
        return inclusiveTax
    }

    fun getUoms(): RealmList<UOM> {
        return uoms
    }

    fun getVariants(): RealmList<PriceCheckerVariant> {
        return variants
    }

    fun getProductOffers(): RealmList<ProductOffer> {
        return productOffers
    }

    fun getImageLocalPath(): String? {
        return imageLocalPath
    }

    /**
     * Defaults run before Realm or Gson fill the object: itemCode -1 marks a product never loaded,
     * and strings and lists start empty rather than null.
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
        // The lists are created here because their declarations have no initializer; removing any
        // assignment leaves that property uninitialized.
        this.uoms = RealmList()
        this.variants = RealmList()
        this.eanCodes = RealmList()
        this.matrixBatchEancode = RealmList()
        this.productOffers = RealmList()
        this.imageLocalPath = ""
    }

    /**
     * Returns null only when there are no UOMs at all; a list with no base entry yields a fresh
     * unmanaged UOM instead.
     */
    fun getBaseUOM(): UOM? {
        if (getUoms().isEmpty())
            return null

        // Without any base UOM, fall back to a single-unit one
        val isBaseUOMNotExists = !getUoms().any{it.isBase}
        if (isBaseUOMNotExists)
            // Synthetic UOM with type "Unit" and quantity 1.0, so a quantity converted through it
            // is unchanged (e.g. 5 stays 5).
            return UOM().apply {
                conversionType = "Unit"
                conversionQuantity = 1.0
            }

        // Several base UOMs may exist; the one with the smallest id wins, so base ids 7 and 3
        // return the one with id 3.
        val baseUOM = getUoms().filter { it.isBase }
            .minByOrNull { it.id }
        return baseUOM;
    }

}

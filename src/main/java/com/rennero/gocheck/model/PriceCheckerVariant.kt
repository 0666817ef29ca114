/*
 * Holds one priced batch of an item, which Gson can read from JSON and Realm can store. Every
 * field has a default, so the no-arg constructor that Realm and Gson call yields a complete
 * object. The secondary constructor sets every field at once. batchParamId builds a text key from
 * the ten batch parameters and the item code each time it is read.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject

import java.io.Serializable
import java.util.Date

/**
 * The class is open and keeps a no-arg primary constructor, because Realm builds subclasses of
 * RealmObject models and Gson can then create an instance before filling its fields.
 */
open class PriceCheckerVariant(): RealmObject(), Serializable {
    /**
     * The default is -1 rather than 0, so a variant whose JSON lacks this key keeps -1.
     */
    @Expose
    var itemCode: Long = -1

    @Expose
    var batchUID: String = ""

    @Expose
    var rowId: Long = 0

    /**
     * Gson maps this to the JSON key selling, not sellingPrice, when it reads or writes the
     * object.
     */
    @Expose
    @SerializedName("selling")
    var sellingPrice: Double = 0.0

    @Expose
    var mrp: Double = 0.0

    /**
     * Both dates stay null when the source gives none, so check them before formatting.
     */
    @Expose
    var expiryDate: Date? = null

    @Expose
    var packedDate: Date? = null

    @Expose
    private var mfrBatchNumber: String? = null

    @Expose
    var customOffer: String? = null

    @Expose
    private var inventoryType: Int = 1

    @Expose
    var locationId: Long = 0

    @Expose
    var systemStock: Double = 0.0

    @Expose
    private var eanCode: String? = ""

    /**
     * There are two barcode lists: this private nullable one and the public non-null barcodes
     * below. The constructor sets each from its own argument.
     */
    @Expose
    private var eancodes:RealmList<RealmString>? = RealmList()

    @Expose
    var barcodes:RealmList<RealmString> = RealmList()

    /**
     * The ten batch parameters default to 0 and together feed batchParamId.
     */
    @Expose
    var batchParam1: Long = 0

    @Expose
    var batchParam2: Long = 0

    @Expose
    var batchParam3: Long = 0

    @Expose
    var batchParam4: Long = 0

    @Expose
    var batchParam5: Long = 0

    @Expose
    var batchParam6: Long = 0

    @Expose
    var batchParam7: Long = 0

    @Expose
    var batchParam8: Long = 0

    @Expose
    var batchParam9: Long = 0

    @Expose
    var batchParam10: Long = 0

    /**
     * eancodes takes a non-null argument here even though the field is nullable. The lists are
     * stored as given, not copied, so later changes by the caller show through.
     */
    constructor(
            itemCode: Long = -1,
            batchUID: String = "",
            rowId: Long = 0,
            sellingPrice: Double = 0.0,
            mrp: Double = 0.0,
            expiryDate: Date? = null,
            packedDate: Date? = null,
            mfrBatchNumber: String? = null,
            customOffer: String? = null,
            inventoryType: Int = 1,
            locationId: Long = 0,
            systemStock: Double = 0.0,
            eanCode: String? = "",
            eancodes: RealmList<RealmString> = RealmList(),
            barcodes: RealmList<RealmString> = RealmList(),
            batchParam1: Long = 0,
            batchParam2: Long = 0,
            batchParam3: Long = 0,
            batchParam4: Long = 0,
            batchParam5: Long = 0,
            batchParam6: Long = 0,
            batchParam7: Long = 0,
            batchParam8: Long = 0,
            batchParam9: Long = 0,
            batchParam10: Long = 0) : this() {
        // These lines run after this(), so each assignment replaces the default from the field
        // initialisers.
        this.itemCode = itemCode
        this.batchUID = batchUID
        this.rowId = rowId
        this.sellingPrice = sellingPrice
        this.mrp = mrp
        this.expiryDate = expiryDate
        this.packedDate = packedDate
        this.mfrBatchNumber = mfrBatchNumber
        this.customOffer = customOffer
        this.inventoryType = inventoryType
        this.locationId = locationId
        this.systemStock = systemStock
        this.eanCode = eanCode
        this.eancodes = eancodes
        this.barcodes = barcodes
        this.batchParam1 = batchParam1
        this.batchParam2 = batchParam2
        this.batchParam3 = batchParam3
        this.batchParam4 = batchParam4
        this.batchParam5 = batchParam5
        this.batchParam6 = batchParam6
        this.batchParam7 = batchParam7
        this.batchParam8 = batchParam8
        this.batchParam9 = batchParam9
        this.batchParam10 = batchParam10
    }

    /**
     * The value is recomputed on every read and has no backing field, so Realm does not store it.
     * For example, batchParam1 = 5, the rest 0 and itemCode = 42 give 5:0:0:0:0:0:0:0:0:0 :
     * itemCode - 42.
     */
    val batchParamId: String get() {
        return "$batchParam1:$batchParam2:$batchParam3:$batchParam4:" +
                "$batchParam5:$batchParam6:$batchParam7:$batchParam8:" +
                "$batchParam9:$batchParam10 : itemCode - $itemCode"
    }
}

/*
 * Holds a Realm-stored barcode entry that links a code to an item, its price and its conversion
 * type, all writable only from inside.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

import io.realm.RealmObject

open class PriceCheckerEancode: RealmObject() {
    @Expose
    var code: String = ""
        private set

    /**
     * The item code starts as -1 until Realm or Gson sets it.
     */
    @Expose
    var itemCode: Long = -1L
        private set

    @Expose
    var sellingPrice: Double? = 0.0
        private set

    @Expose
    var conversionType: String? = ""
        private set
}

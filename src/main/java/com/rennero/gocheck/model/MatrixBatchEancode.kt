package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

import io.realm.RealmObject

/**
 * An eancode of one matrix combination of an item. itemCode -1 marks an eancode not found.
 */
open class MatrixBatchEancode : RealmObject() {
    @Expose
    var eancode: String = ""

    /**
     * With -1 as the default, an instance that is never filled reads as not found.
     */
    @Expose
    var itemCode: Long = -1L

    @Expose
    var batchParamId: String = ""
}

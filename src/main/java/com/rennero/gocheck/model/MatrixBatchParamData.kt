package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

/**
 * A matrix attribute value (category) under its batch param name, e.g. "Size" / "XL". The id is
 * set by the sync as "batchParamName:categoryId".
 */
open class MatrixBatchParamData : RealmObject() {
    /**
     * For example, batchParamName "Size" and categoryId 12 give "Size:12". The same categoryId
     * under another name is a separate row.
     */
    @PrimaryKey
    var id: String = ""

    @Expose
    var batchParamName: String = ""

    @Expose
    var categoryId: Long = 0

    @Expose
    var categoryName: String = ""

    @Expose
    var categoryDisplayName: String = ""

    /**
     * Whether the category is ticked in the combination filter: screen state, not stored.
     */
    @Ignore
    var selected: Boolean = false
}

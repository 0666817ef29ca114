package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

import io.realm.RealmObject

/**
 * One string of a RealmList, such as an eancode, a barcode or a happy day. Gson reads such lists
 * as plain JSON string arrays through GsonTypeAdapters.RealmStringAdapter.
 */
open class RealmString : RealmObject() {
    /**
     * There is no primary key, so equal values are kept as separate objects.
     */
    @Expose
    var value: String = ""
}

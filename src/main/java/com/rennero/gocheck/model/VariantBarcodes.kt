/*
 * Realm record tying one barcode to an item code and a variant batch, keyed by id.
 */
package com.rennero.gocheck.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class VariantBarcodes:RealmObject()
{
    @PrimaryKey
    var id:String=""
    var barcode:String=""
    var itemCode:Long=-1L
    var variantBatchUid:String=""
    var rowId:Long=0
}

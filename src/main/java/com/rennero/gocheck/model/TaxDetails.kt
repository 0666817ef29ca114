/*
 * Tax record stored in Realm and exchanged through Gson, holding sgst, cgst and igst values, a
 * percentage, GST flags and a description.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class TaxDetails:RealmObject(),Serializable  {
    @Expose
    var isGst:Boolean=false
    @Expose
    var sgst:Double=0.0
    @Expose
    var cgst:Double=0.0
    @Expose
    var igst:Double=0.0
    @Expose
    var taxPercentage:Double=0.0
    /**
     * Realm primary key, so each taxCode names at most one stored record.
     */
    @PrimaryKey
    @Expose
    var taxCode:Int=0
    @Expose
    var isGstExempted:Boolean=false
    @Expose
    var taxDescription:String=""
}

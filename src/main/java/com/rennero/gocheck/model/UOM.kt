/*
 * Unit-of-measure record for an item, stored in Realm under its string id; toString returns
 * conversionType, and isBase tells whether this unit is the item's base unit.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable

open class UOM(
        @PrimaryKey
        @Expose
         var id:String="",
        @Expose
        var itemCode:Long=-1,
        @Expose
        var type:String="",
        @Expose
        var quantity:Double=0.0,
        @Expose
        var conversionQuantity:Double=1.0,
        @Expose
        var conversionType:String="",
        @Expose
        var parentConversionCode:Long=-1,
        private var isOpeningStockAllowed:Boolean=false):RealmObject(),Serializable
{

    override fun toString(): String {
        return conversionType
    }
    // Both conditions are needed: a fresh UOM() has factor 1.0 but parentConversionCode -1, so it
    // is not base until the parent code is 0.
    val isBase:Boolean get() {
       return conversionQuantity==1.0&&parentConversionCode==0L
    }
}

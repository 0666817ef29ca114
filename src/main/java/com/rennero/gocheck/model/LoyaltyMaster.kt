/*
 * A card record that Realm stores and whose exposed fields Gson maps from JSON; the initial values
 * keep a field non-null when the JSON leaves it out.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A loyalty card holder under one scheme (offerCode). The id is set by the sync as
 * "loyaltyCardNumber:customerName:offerCode".
 */
open class LoyaltyMaster : RealmObject() {
    @PrimaryKey
    var id: String = ""

    @Expose
    var loyaltyCardNumber: String = ""

    @Expose
    var customerName: String = ""

    @Expose
    var loyaltyItemName: String = ""

    @Expose
    var customerMobilePhone1: String = ""

    @Expose
    var customerMobilePhone2: String = ""

    @Expose
    var customerMobilePhone3: String = ""

    @Expose
    var customerTelephoneNo: String = ""

    /**
     * Ties the card to the LoyaltySchemes row with the same offerCode.
     */
    @Expose
    var offerCode: Int = 0

    @Expose
    var totalPoints: Double = 0.0

    @Expose
    var totalAmount: Double = 0.0

    @Expose
    var isPointBased: Boolean = false

    @Expose
    var loyaltyCardStatus: Boolean = false
}

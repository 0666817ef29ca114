package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * A loyalty scheme (offer), looked up by its offerCode from the cards that belong to it.
 */
open class LoyaltySchemes : RealmObject() {
    /**
     * As the primary key, this allows one row per offerCode. Realm's copyToRealm throws on a
     * duplicate, while copyToRealmOrUpdate replaces the existing row.
     */
    @PrimaryKey
    @Expose
    var offerCode: Int = 0

    @Expose
    var offerDescription: String = ""

    @Expose
    var offerStatus: Boolean = false

    /**
     * These dates are null when no date was given, unlike the other fields, which all have
     * non-null defaults.
     */
    @Expose
    var offerFromDate: Date? = null

    @Expose
    var offerToDate: Date? = null

    @Expose
    var loyaltyPointValue: Double = 0.0

    @Expose
    var minPointRedemption: Double = 0.0

    @Expose
    var maxPointRedemption: Double = 0.0
}

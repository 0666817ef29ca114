/*
 * Stores one issued benefit of an offer in Realm, keyed by id, and carries the same offerId and
 * offerSerialNo fields as ProductOffer.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable

open class ProductOfferIssues() : RealmObject(), Serializable {
    @PrimaryKey
    @Expose
    var id: String? = null
    @Expose
    var offerId: Int = 0
    @Expose
    var offerSerialNo: Int = 0
    @Expose
    var offerType: String? = null
    @Expose
    var offerValue: Double = 0.0
    @Expose
    private var issueOn: String? = null
    @Expose
    var firstValueCondition: String? = null
    @Expose
    var firstValue: Double = 0.0

    var offerStartValue: Double? = null
    var offerEndValue: Double? = null
    var offerCondition: String = ""
    var offerBasedOn: String = ""

    init {
        this.id = ""
        this.issueOn = ""
        this.offerType = ""
        this.firstValueCondition = ""
        this.offerBasedOn = ""
        this.offerCondition = ""
    }

}

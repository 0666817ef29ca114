/*
 * Stores one offer rule for a product in Realm, keyed by id, together with the issue rows it
 * grants in productOfferIssues.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable

open class ProductOffer() : RealmObject(), Serializable {
    @PrimaryKey
    @Expose
    var id: String? = null
    @Expose
    var offerId: Int = 0
    @Expose
    var offerSerialNo: Int = 0
    @Expose
    var offerOn: String? = null
    @Expose
    var offerBasedOn: String = ""
    @Expose
    var offerCondition: String = ""
    @Expose
    var offerStartValue: Double? = null
    @Expose
    var offerEndValue: Double? = null
    @Expose
    var productOfferIssues: RealmList<ProductOfferIssues> = RealmList()

    /**
     * Replaces the declared null defaults with empty strings and a fresh list. New objects,
     * including those Gson builds before filling fields, then start with no null text.
     */
    init {
        this.id = ""
        this.offerOn = ""
        this.offerBasedOn = ""
        this.offerCondition = ""
        this.productOfferIssues = RealmList()
    }
}

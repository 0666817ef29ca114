package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

import io.realm.RealmList
import io.realm.RealmObject

import java.io.Serializable

/**
 * Realm and Gson model for an offer. Its issues are held as a RealmList of ProductOfferIssues.
 */
open class ProductOffer() : RealmObject(), Serializable {
    @Expose
    private var id: String? = null
    @Expose
    private var offerId: Int = 0
    @Expose
    private var offerSerialNo: Int = 0
    @Expose
    private var offerOn: String? = null
    @Expose
    private var offerBasedOn: String? = null
    @Expose
    private var offerCondition: String? = null
    @Expose
    private var offerStartValue: Double? = null
    @Expose
    private var offerEndValue: Double? = null
    @Expose
    private var productOfferIssues: RealmList<ProductOfferIssues>? = null

    /**
     * Runs after the property initializers, so on a fresh instance these fields become empty
     * instead of null. The start and end values are left null.
     */
    init {
        this.id = ""
        this.offerOn = ""
        this.offerBasedOn = ""
        this.offerCondition = ""
        this.productOfferIssues = RealmList()
    }

    /**
     * This is the only setter, and id has no getter.
     */
    open fun setId(id: String) {
        this.id = id
    }

    open fun getOfferId(): Int {
        return offerId
    }

    open fun getOfferSerialNo(): Int {
        return offerSerialNo
    }

    open fun getOfferOn(): String? {
        return offerOn
    }

    open fun getOfferBasedOn(): String? {
        return offerBasedOn
    }

    open fun getOfferCondition(): String? {
        return offerCondition
    }

    open fun getOfferStartValue(): Double? {
        return offerStartValue
    }

    open fun getOfferEndValue(): Double? {
        return offerEndValue
    }

    open fun getProductOfferIssues(): RealmList<ProductOfferIssues>? {
        return productOfferIssues
    }
}

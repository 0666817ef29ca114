package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

import io.realm.RealmObject

import java.io.Serializable

/**
 * Realm and Gson model for one issue line of an offer.
 */
open class ProductOfferIssues() : RealmObject(), Serializable {
    @Expose
    private var id: String? = null
    @Expose
    private var offerId: Int = 0
    @Expose
    private var offerSerialNo: Int = 0
    @Expose
    private var offerType: String? = null
    @Expose
    private var offerValue: Double = 0.0
    @Expose
    private var issueOn: String? = null
    @Expose
    private var firstValueCondition: String? = null
    @Expose
    private var firstValue: Double = 0.0

    private var offerStartValue: Double? = null
    private var offerEndValue: Double? = null
    private var offerCondition: String? = null
    private var offerBasedOn: String? = null

    /**
     * Replaces the null defaults with empty strings on a fresh instance. offerStartValue and
     * offerEndValue stay null.
     */
    init {
        this.id = ""
        this.issueOn = ""
        this.offerType = ""
        this.firstValueCondition = ""
        this.offerBasedOn = ""
        this.offerCondition = ""
    }

    open fun setId(id: String) {
        this.id = id
    }

    open fun getOfferId(): Int {
        return offerId
    }

    open fun getOfferSerialNo(): Int {
        return offerSerialNo
    }

    open fun getOfferType(): String? {
        return offerType
    }

    open fun getOfferValue(): Double {
        return offerValue
    }

    open fun getFirstValueCondition(): String? {
        return firstValueCondition
    }

    open fun getFirstValue(): Double {
        return firstValue
    }

    open fun getOfferBasedOn(): String? {
        return offerBasedOn
    }

    open fun setOfferBasedOn(offerBasedOn: String) {
        this.offerBasedOn = offerBasedOn
    }

    open fun getOfferCondition(): String? {
        return offerCondition
    }

    open fun setOfferCondition(offerCondition: String) {
        this.offerCondition = offerCondition
    }

    open fun getOfferStartValue(): Double? {
        return offerStartValue
    }

    /**
     * Accepts null, so a missing bound can be stored as such.
     */
    open fun setOfferStartValue(offerStartValue: Double?) {
        this.offerStartValue = offerStartValue
    }

    open fun getOfferEndValue(): Double? {
        return offerEndValue
    }

    open fun setOfferEndValue(offerEndValue: Double?) {
        this.offerEndValue = offerEndValue
    }

}

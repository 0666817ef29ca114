/*
 * Defines an offer record that Realm stores and Gson maps through its @Expose fields. Each
 * constructor argument seeds a backing field of the same name. Outside the class, public fields
 * can be read but not written, because their setters are private. Fields marked private have no
 * accessor and are reached only through the constructor, Gson or Realm. Boolean flags pick the
 * kind of offer, and some flags pair with a count, a day list, a date range or hours.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable
import java.util.Date

/**
 * Every parameter has a default, so Kotlin also generates the no-argument constructor that Realm
 * needs. The class is open because Realm subclasses model classes.
 */
open class OfferMaster(
    offerId: Int = 0,
    offerName: String = "",
    familyId: Int = 0,
    familyName: String = "",
    offerStatus: Boolean = false,
    periodicOffer: Boolean = false,
    happyDaysOffer: Boolean = false,
    happyHoursOffer: Boolean = false,
    firstNthCustomerOffer: Boolean = false,
    firstNthCustomer: Int = 0,
    billOffer: Boolean = false,
    everyNthCustomerOffer: Boolean = false,
    everyNthCustomer: Int = 0,
    eachItemOffer: Boolean = false,
    mrpBasedOffer: Boolean = false,
    loyaltyOffer: Boolean = false,
    customerDiscountOffer: Boolean = false,
    globalOffer: Boolean = false,
    customerOffer: Boolean = false,
    happyDays: RealmList<RealmString> = RealmList(),
    offerFromDate: Date? = null,
    offerToDate: Date? = null,
    happyHours: HappyHours? = null,
    timestamp: Long = 0
) : RealmObject(), Serializable {
    @field:PrimaryKey
    @field:Expose var offerId: Int = offerId
        private set
    @field:Expose var offerName: String = offerName
        private set
    /**
     * With a private var and no setter override, this value is set only by the constructor or by
     * Realm and Gson through the field.
     */
    @field:Expose private var familyId: Int = familyId
    @field:Expose var familyName: String = familyName
        private set
    @field:Expose var offerStatus: Boolean = offerStatus
        private set
    @field:Expose var periodicOffer: Boolean = periodicOffer
        private set
    @field:Expose var happyDaysOffer: Boolean = happyDaysOffer
        private set
    @field:Expose var happyHoursOffer: Boolean = happyHoursOffer
        private set
    @field:Expose var firstNthCustomerOffer: Boolean = firstNthCustomerOffer
        private set
    /**
     * This count goes with firstNthCustomerOffer, and the default of 0 applies when the flag is
     * off.
     */
    @field:Expose var firstNthCustomer: Int = firstNthCustomer
        private set
    @field:Expose var billOffer: Boolean = billOffer
        private set
    @field:Expose var everyNthCustomerOffer: Boolean = everyNthCustomerOffer
        private set
    /**
     * This count goes with everyNthCustomerOffer in the same way.
     */
    @field:Expose var everyNthCustomer: Int = everyNthCustomer
        private set
    @field:Expose private var eachItemOffer: Boolean = eachItemOffer
    @field:Expose var mrpBasedOffer: Boolean = mrpBasedOffer
        private set
    @field:Expose private var loyaltyOffer: Boolean = loyaltyOffer
    @field:Expose private var customerDiscountOffer: Boolean = customerDiscountOffer
    @field:Expose private var globalOffer: Boolean = globalOffer
    @field:Expose private var customerOffer: Boolean = customerOffer
    /**
     * Happy days are held as RealmString objects in a RealmList, and the default is an empty list,
     * not null.
     */
    @field:Expose var happyDays: RealmList<RealmString> = happyDays
        private set
    /**
     * The from and to dates may be null, and both default to null.
     */
    @field:Expose var offerFromDate: Date? = offerFromDate
        private set
    @field:Expose var offerToDate: Date? = offerToDate
        private set
    @field:Expose var happyHours: HappyHours? = happyHours
        private set
    @field:Expose private var timestamp: Long = timestamp
}

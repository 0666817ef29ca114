/*
 * Customer record stored in Realm with customerId as its primary key, and carried as JSON through
 * Gson's @Expose fields. The class is open so Realm can generate its proxy subclass. customerId
 * and productList are readable from outside but set only inside. The init block sets every string
 * field to empty and productList to a new RealmList.
 */
package com.rennero.gocheck.onboarding

import com.google.gson.annotations.Expose

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable

open class CustomerInfo : RealmObject(), Serializable {
    @PrimaryKey
    @Expose
    var customerId: String? = null
        private set

    @Expose
    var productList : RealmList<ProductInfo> = RealmList()
        private set

    @Expose
    private var productCode: String? = null
    @Expose
    private var mobileNumber: String? = null
    @Expose
    private var emailId: String? = null
    @Expose
    private var otpMedium: String? = null
    @Expose
    private var message: String? = null
    @Expose
    private var customerCareNo: String? = null

    init {
        customerId = ""
        productCode = ""
        mobileNumber = ""
        emailId = ""
        otpMedium = ""
        message = ""
        customerCareNo = ""
        productList = RealmList<ProductInfo>()
    }
}

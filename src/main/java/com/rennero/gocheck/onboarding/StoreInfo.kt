/*
 * A store record that is stored in Realm, serializable, and mapped by Gson through its @Expose
 * fields. The init block gives every new instance a random UUID as its primary key and blank
 * strings for its text fields. sortingOrder ranks stores for display using isExpired and the user
 * and licence types.
 */
package com.rennero.gocheck.onboarding

import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import com.google.gson.annotations.Expose
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.Serializable
import java.util.UUID

open class StoreInfo() : RealmObject(), Serializable {
    @PrimaryKey
    var id: String? = null
    @Expose
    var customerId: String? = null
    @Expose
    var userType: String? = null
    @Expose
    var shopName: String? = null
    @Expose
    var shopLocation: String? = null
    @Expose
    var userName: String? = null
    @Expose
    var internetUrl: String? = null
    @Expose
    var intranetUrl: String? = null
    @Expose
    var serverName: String? = null
    @Expose
    var systemIp: String? = null
    var selected: Boolean = false
    @Expose
    var verticalType: String? = null
    @Expose
    var appExpiryDate: String? = null
    @Expose
    var appLicenseType: String? = null
    @Expose
    var welcomeMessage: String? = null

    @Expose
    private var isLive: Boolean = false

    init {
        id = UUID.randomUUID().toString()
        customerId = ""
        userType = ""
        shopName = ""
        shopLocation = ""
        userName = ""
        internetUrl = ""
        intranetUrl = ""
        serverName = ""
        systemIp = ""
        verticalType = ""
        appExpiryDate = ""
        appLicenseType = ""
        welcomeMessage = ""
    }

    /**
     * The branches are checked in order, so an expired demo store gets 3, not 4. For example, a
     * store whose licence type equals TRIAL and that is neither expired nor demo gets 2.
     */
    val sortingOrder: Int
        get() = when {
            isExpired() -> 3
            userType.equals(Constants.USER_TYPE_DEMO) ||
                    appLicenseType.equals(Constants.USER_TYPE_DEMO) -> 4
            appLicenseType.equals(Constants.TRIAL) -> 2
            else -> 1
        }

    /**
     * Returns true only when userType is exactly "demo" and an expiry date is present that
     * Utils.isExpired reports as past. A null or empty date always counts as not expired.
     */
    fun isExpired(): Boolean {
        return userType == "demo" && !appExpiryDate.isNullOrEmpty() && Utils.isExpired(appExpiryDate!!)
    }
}

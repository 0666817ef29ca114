/*
 * Gson and Realm model of a shop location, keyed by locationId; the ids default to -1 until set.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable

open class Location : RealmObject(), Serializable {
    @PrimaryKey
    @Expose
    var locationId: Long = -1

    @Expose
    var companyId: Long = -1

    @Expose
    var locationName: String = ""
}

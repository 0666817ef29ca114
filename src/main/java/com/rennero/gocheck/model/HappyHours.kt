/*
 * Realm record of one happy-hours time window for an offer, with start and end times kept as
 * strings.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.UUID

open class HappyHours : RealmObject() {

    @Expose
    var offerId: Int = 0
    @Expose
    var startTime: String = ""
    @Expose
    var endTime: String = ""
    /**
     * Each new instance gets a random UUID key, so separately built objects never share a key.
     */
    @PrimaryKey
    var id: String = UUID.randomUUID().toString()
}

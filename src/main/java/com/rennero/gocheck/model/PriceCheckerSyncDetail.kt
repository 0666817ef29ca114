/*
 * Realm record keyed by a string. The no-argument constructor leaves the key empty and timestamp
 * 0. setKey is the only way to change the private key.
 */
package com.rennero.gocheck.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Stores one timestamp per key.
 */
open class PriceCheckerSyncDetail : RealmObject {

    @PrimaryKey
    private var key: String = ""

    var timestamp: Long = 0
    constructor()

    constructor(key: String, timestamp: Long) : this() {
        setKey(key)
        this.timestamp = timestamp
    }

    fun setKey(key: String) {
        this.key = key;
    }
}

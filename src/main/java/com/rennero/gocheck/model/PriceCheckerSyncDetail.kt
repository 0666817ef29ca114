package com.rennero.gocheck.model

import io.realm.RealmObject

/**
 * Stores one timestamp per key, as its setters and accessors show.
 */
open class PriceCheckerSyncDetail : RealmObject {

    private var key: String = ""

    private var timestamp: Long = 0
    /**
     * Realm needs a no-argument constructor to instantiate managed objects.
     */
    constructor()

    constructor(key: String, l: Long) : this() {
        setKey(key)
        setTimestamp(l)
    }

    fun setKey(key: String) {
        this.key = key;
    }

    fun getTimestamp():Long {
        return timestamp
    }

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp;
    }
}

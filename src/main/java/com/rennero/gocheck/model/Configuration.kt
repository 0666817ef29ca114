package com.rennero.gocheck.model

import io.realm.RealmObject

/**
 * Empty strings and false are the defaults until the stored values are set.
 */
open class Configuration : RealmObject() {
    var id: String = ""
    var customerId: String = ""
    var configId: String = ""
    var configValue: Boolean = false
    var isVersionSupported: Boolean = false
}

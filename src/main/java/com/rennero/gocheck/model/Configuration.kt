/*
 * Realm-stored configuration flag for a customer and config id, keyed by a string id that defaults
 * to empty.
 */
package com.rennero.gocheck.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Configuration : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var customerId: String = ""
    var configId: String = ""
    var configValue: Boolean = false
    var isVersionSupported: Boolean = false
}

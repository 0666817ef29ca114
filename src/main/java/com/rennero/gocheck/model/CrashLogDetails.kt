/*
 * Realm record of a crash log file path keyed by an integer id; only filePath carries @Expose.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable

open class CrashLogDetails : RealmObject(), Serializable {

    @PrimaryKey
    open var id: Int = 0

    @Expose
    open var filePath: String = ""
}

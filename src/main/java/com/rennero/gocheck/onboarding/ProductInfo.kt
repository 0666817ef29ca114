/*
 * A product record that is stored in Realm and is Serializable, with its @Expose fields read and
 * written by Gson. Its StoreInfo entries are nested in a RealmList. Because every field has a
 * default, a no-argument constructor exists, which Realm requires.
 */
package com.rennero.gocheck.onboarding

import com.google.gson.annotations.Expose
import io.realm.RealmList
import io.realm.RealmObject
import java.io.Serializable

open class ProductInfo (@Expose var name: String = "",
                        @Expose var urlExtension: String = "",
                        @Expose var baseProductCode: String = "",
                        @Expose var isSignupAvailable: Boolean = false,
                        @Expose var storeUrl: RealmList<StoreInfo> = RealmList()) : RealmObject(), Serializable

package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

/**
 * Plain Gson model, not stored in Realm. Both version getters return "" when the key is absent.
 */
open class ShopDetails() {

  @Expose
  private var country = ""

  @Expose
  private var displayVersion = ""

  @Expose
  private var rcVersion = ""

  @Expose
  private var customerId = ""

  fun getDisplayVersion(): String {
    return displayVersion
  }

  fun getRcVersion(): String {
    return rcVersion
  }
}

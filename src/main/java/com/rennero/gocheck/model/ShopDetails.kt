/*
 * Shop information read from JSON; displayVersion and rcVersion are public, while country and
 * customerId are private without accessors.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

open class ShopDetails() {

  @Expose
  private var country = ""

  @Expose
  var displayVersion = ""

  @Expose
  var rcVersion = ""

  @Expose
  private var customerId = ""
}

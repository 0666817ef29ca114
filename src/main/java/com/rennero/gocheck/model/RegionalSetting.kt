/*
 * Currency settings read from JSON; only currencySymbol is public, and the other two fields are
 * private without accessors.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

open class RegionalSetting() {
    @Expose
    private var currencyDescription = ""
    @Expose
    var currencySymbol = ""
    @Expose
    private var currencyDecimal = ""
}

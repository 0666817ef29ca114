/*
 * Gson model of app configuration; only the @Expose fields are read. Lists stay null when absent,
 * while the other fields keep their defaults.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

open class AppConfig {
    @Expose
    val locations: List<Location>? = null

    @Expose
    val taxDetails: List<TaxDetails>? = null

    @Expose
    val regionalSettings: RegionalSetting = RegionalSetting()

    @Expose
    val baseProductName: String = ""

    @Expose
    val shopDetails: ShopDetails = ShopDetails()
}

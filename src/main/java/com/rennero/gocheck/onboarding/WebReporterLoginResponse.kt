/*
 * A login reply parsed by Gson, in which authToken is read from the JSON key X-Auth-Token. Missing
 * fields default to empty strings, and expiredIn defaults to -1.
 */
package com.rennero.gocheck.onboarding

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WebReporterLoginResponse(@Expose val status: String = "",
                            @Expose @SerializedName("X-Auth-Token") val authToken: String = "",
                            @Expose private val customerId: String = "",
                            @Expose private val expiryDate: String = "",
                            @Expose private val shopName: String = "",
                            @Expose private val shopLocation: String = "",
                            @Expose private val expiryMessage: String = "",
                            @Expose private val expiredIn: Int = -1)

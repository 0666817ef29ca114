/*
 * Reply to an OTP verification, read by Gson; the JSON key cust_id fills customerId through
 * @SerializedName. status and errorMessage are public, while customerId and otpTimestamp are
 * private. customerId and errorMessage default to empty strings when the object is built from
 * Kotlin code, and equals, hashCode and toString cover all four fields.
 */
package com.rennero.gocheck.onboarding

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OTPVerificationResponse(@Expose val status: String,
                              @Expose @SerializedName("cust_id") private val customerId: String = "",
                              @Expose private val otpTimestamp: String,
                              @Expose val errorMessage: String = "") {

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is OTPVerificationResponse) return false

        val that: OTPVerificationResponse = o

        // Fields are checked in declaration order and the first mismatch returns false; the final
        // check on errorMessage decides the result.
        if (if (status != null) status != that.status else that.status != null) return false
        if (if (customerId != null) customerId != that.customerId else that.customerId != null)
            return false
        if (if (otpTimestamp != null) otpTimestamp != that.otpTimestamp else that.otpTimestamp != null)
            return false
        return if (errorMessage != null) errorMessage == that.errorMessage else that.errorMessage == null

    }

    override fun hashCode(): Int {
        // Same 31-multiplier fold as the request class, over status, customerId, otpTimestamp and
        // errorMessage.
        var result = if (status != null) status.hashCode() else 0
        result = 31 * result + if (customerId != null) customerId.hashCode() else 0
        result = 31 * result + if (otpTimestamp != null) otpTimestamp.hashCode() else 0
        result = 31 * result + if (errorMessage != null) errorMessage.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "OTPVerificationResponse(status=$status, customerId=$customerId, otpTimestamp=$otpTimestamp, errorMessage=$errorMessage)"
    }

}

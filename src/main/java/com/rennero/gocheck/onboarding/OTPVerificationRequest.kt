/*
 * Request body that sends a customer's OTP confirmation code with the customer id and mobile
 * number, serialized by Gson from its private fields. equals, hashCode and toString are written
 * out over all three fields, so two requests with the same values compare equal and hash alike.
 */
package com.rennero.gocheck.onboarding

import com.google.gson.annotations.Expose

class OTPVerificationRequest(@Expose private val customerId: String,
                             @Expose private val confirmCode: String,
                             @Expose private val mobileNumber: String) {

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is OTPVerificationRequest) return false

        val that: OTPVerificationRequest = o

        if (if (customerId != null) customerId != that.customerId else that.customerId != null) return false
        if (if (confirmCode != null) confirmCode != that.confirmCode else that.confirmCode != null)
            return false
        return if (mobileNumber != null) mobileNumber == that.mobileNumber else that.mobileNumber == null

    }

    override fun hashCode(): Int {
        // Fields combine with multiplier 31: for field hashes a, b and c the result is
        // 31*(31*a+b)+c.
        var result = if (customerId != null) customerId.hashCode() else 0
        result = 31 * result + if (confirmCode != null) confirmCode.hashCode() else 0
        result = 31 * result + if (mobileNumber != null) mobileNumber.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "OTPVerificationRequest(customerId=$customerId, confirmCode=$confirmCode, mobileNumber=$mobileNumber)"
    }
}

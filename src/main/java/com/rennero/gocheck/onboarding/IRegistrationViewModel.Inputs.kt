package com.rennero.gocheck.onboarding

/**
 * vertical may be null when no product vertical has been chosen.
 */
interface Inputs {
    fun registerDevice(mobileNumber: String, emailId: String, vertical: Long?)
    fun verifyOTP(customerId: String, confirmCode: String)
    fun checkExistLead(mobileNumber: String, emailId: String)
    fun getCurrentCountry()
    fun getVerticalDetails()
}

/*
 * Device-registration request body for Gson. generateOtp defaults to true and mobileOs to
 * "android"; vertical may be null but must be passed. Skipping generateOtp needs named arguments,
 * because deviceUdid follows it.
 */
package com.rennero.gocheck.onboarding

import com.google.gson.annotations.Expose

data class DeviceRegistrationRequest(@Expose val mobileNumber: String,
                                     @Expose val emailId: String,
                                     @Expose val productCode: String,
                                     @Expose val generateOtp: Boolean = true,
                                     @Expose val deviceUdid: String,
                                     @Expose val country: String,
                                     @Expose val mobileOs: String = "android",
                                     @Expose val vertical: Long?)

/*
 * Declares the SAM endpoints as Retrofit methods: OTP verification and device registration post
 * request bodies, while the lead check and product verticals are GETs. Paths are relative to the
 * base URL of the Retrofit that creates the interface.
 */
package com.rennero.gocheck.api

import com.rennero.gocheck.onboarding.CustomerInfo
import com.rennero.gocheck.onboarding.DeviceRegistrationRequest
import com.rennero.gocheck.onboarding.LeadDetails
import com.rennero.gocheck.onboarding.OTPVerificationRequest
import com.rennero.gocheck.onboarding.OTPVerificationResponse
import com.rennero.gocheck.onboarding.ProductVerticals
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

interface SAMApi {

    @POST("verify_otp.php")
    fun verifyOTP(@Body otpVerificationRequest: OTPVerificationRequest): Observable<OTPVerificationResponse>

    @POST("new_app_register.php")
    fun registerDevice(@Body deviceRegistrationRequest:DeviceRegistrationRequest): Observable<CustomerInfo>

    /**
     * Both values are sent as query parameters, URL-encoded by Retrofit; as non-null Kotlin
     * Strings, neither can be null.
     */
    @GET("service/checkIsExistingLead.php")
    fun checkIsExistingLead(@Query("emailId")
                           emailId:String,@Query("mobileNumber")mobileNumber:String ): Observable<LeadDetails>

    @GET("service/product_details.php?type=vertical")
    fun getVerticalDetails(): Observable<ProductVerticals>

}

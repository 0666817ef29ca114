package com.rennero.gocheck.onboarding

import rx.Observable

/**
 * Each stream answers one call from Inputs, for example otpSent after registerDevice.
 */
interface Outputs {
    fun leadDetails(): Observable<Boolean>
    fun otpSent(): Observable<CustomerInfo>
    fun otpVerificationSuccess(): Observable<Unit>
    fun currentCountry(): Observable<String>
    fun setVerticalDetails(): Observable<ProductVerticals>
}

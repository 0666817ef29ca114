package com.rennero.gocheck.onboarding

import rx.Observable

/**
 * Each stream reports a distinct failure, and countryIdentificationError carries no detail, only
 * the event.
 */
interface Errors{
    fun errors(): Observable<String>
    fun countryIdentificationError(): Observable<Unit>
    fun otpVerificationError(): Observable<String>
}

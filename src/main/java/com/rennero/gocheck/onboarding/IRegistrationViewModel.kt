package com.rennero.gocheck.onboarding

import rx.Observable

/**
 * Splits the registration screen contract into inputs, observable outputs and error streams.
 */
interface IRegistrationViewModel {

    /**
     * verticalId may be null when no product vertical has been chosen.
     */
    interface Inputs {
        fun registerDevice(mobileNumber: String, emailId: String, verticalId: Long?)
        fun verifyOTP(otp: String, mobileNumber: String)
        fun checkExistLead(mobileNumber: String, emailId: String)
        fun getCurrentCountry()
        fun getVerticalDetails()
    }

    /**
     * Each stream answers one call from Inputs, for example otpSent after registerDevice.
     */
    interface Outputs {
        /**
         * These are rx (RxJava 1) Observables. A subscriber keeps getting events until its
         * Subscription is unsubscribed, so tie that to the screen's lifetime.
         */
        fun leadDetails(): Observable<Boolean>
        fun otpSent(): Observable<CustomerInfo>
        /**
         * Unit carries no value; only the fact that verification succeeded is signalled.
         */
        fun otpVerificationSuccess(): Observable<Unit>
        fun currentCountry(): Observable<String>
        fun setVerticalDetails(): Observable<ProductVerticals>
    }

    /**
     * Each stream reports a distinct failure, and countryIdentificationError carries no detail, only
     * the event.
     */
    interface Errors{
        fun errors(): Observable<String>
        fun countryIdentificationError(): Observable<Unit>
        fun otpVerificationError(): Observable<String>
    }
}

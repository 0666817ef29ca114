/*
 * Wraps OnboardingService calls for the registration screens and republishes each result on a
 * PublishSubject that the matching output method returns. Every input method subscribes to its
 * service call at once and sends the success value to its own subject. Failures go to
 * errorSubject, except for OTP verification, which has otpVerificationError, and country lookup,
 * which has countryErrorSubject. PublishSubjects do not replay past values, so a view must
 * subscribe to an output before calling the input that feeds it. The inputs, outputs and errors
 * fields are all this same instance, seen through a different interface.
 */
package com.rennero.gocheck.onboarding

import android.provider.Settings
import android.util.Log
import com.rennero.gocheck.GoCheckApplication
import com.rennero.gocheck.mvvm.BaseViewModel
import com.rennero.gocheck.util.Constants
import rx.Observable
import rx.subjects.PublishSubject

class RegistrationViewModel(private val onboardingService: OnboardingService)
    : BaseViewModel(), IRegistrationViewModel.Inputs,
        IRegistrationViewModel.Outputs, IRegistrationViewModel.Errors {
    val outputs: IRegistrationViewModel.Outputs = this
    val inputs: IRegistrationViewModel.Inputs = this
    val errors: IRegistrationViewModel.Errors = this

    val otpVerificationSubject = PublishSubject.create<CustomerInfo>()
    val errorSubject = PublishSubject.create<String>()
    val otpVerificationSuccess = PublishSubject.create<Unit>()
    val otpVerificationError = PublishSubject.create<String>()
    val countrySubject = PublishSubject.create<String>()
    val countryErrorSubject = PublishSubject.create<Unit>()
    val leadSubject = PublishSubject.create<Boolean>()
    val verticalDetailsSubject = PublishSubject.create<ProductVerticals>()

    override fun checkExistLead(mobileNumber: String, emailId: String) {
        // The service receives the email first and the mobile number second, which is the reverse
        // of this method's parameters.
        onboardingService.checkExistLead(emailId, mobileNumber)
                .subscribe({ t: Boolean? -> leadSubject.onNext(t) },
                        { e: Throwable -> errorSubject.onNext(e.message) })
    }

    override fun registerDevice(mobileNumber: String, emailId: String, verticalId: Long?) {
        // The device id is the Android secure ANDROID_ID, read through the application context's
        // content resolver. It is sent along with the fixed product code constant.
        val deviceId = Settings.Secure.getString(GoCheckApplication.appContext()?.contentResolver,
                Settings.Secure.ANDROID_ID)
        onboardingService.registerDevice(Constants.GO_CHECK_PRODUCT_CODE, mobileNumber, emailId,
                deviceId, verticalId)
                .subscribe(
                        { t: CustomerInfo? -> otpVerificationSubject.onNext(t) },
                        { e: Throwable -> errorSubject.onNext(e.message) })
    }

    override fun getVerticalDetails() {
        onboardingService.getVerticalDetails().subscribe({ t: ProductVerticals? -> verticalDetailsSubject.onNext(t) },
                { e: Throwable -> errorSubject.onNext(e.message) })
    }

    override fun otpSent(): Observable<CustomerInfo> {
        return otpVerificationSubject
    }

    override fun errors(): Observable<String> {
        return errorSubject
    }

    override fun verifyOTP(otp: String, mobileNumber: String) {
        // Any success value is discarded; subscribers to otpVerificationSuccess only learn that
        // verification passed.
        onboardingService.verifyOTP(otp, mobileNumber)
                .subscribe(
                        { t -> otpVerificationSuccess.onNext(Unit) },
                        { throwable -> otpVerificationError.onNext(throwable.message) })
    }

    override fun getCurrentCountry() {
        onboardingService.getCurrentCountry()
                .subscribe(
                        { t -> countrySubject.onNext(t) },
                        { throwable ->
                            Log.d("RegistrationViewModel", "Error occurred while identifying country based on IP", throwable)
                            // The failure is logged at debug level, and subscribers receive only a
                            // Unit signal, not the message.
                            countryErrorSubject.onNext(Unit)
                        }
                )
    }

    override fun otpVerificationSuccess(): Observable<Unit> {
        return otpVerificationSuccess
    }

    override fun currentCountry(): Observable<String> {
        return countrySubject
    }

    override fun otpVerificationError(): Observable<String> {
        return otpVerificationError
    }

    override fun countryIdentificationError(): Observable<Unit> {
        return countryErrorSubject
    }

    override fun leadDetails(): Observable<Boolean> {
        return leadSubject
    }

    override fun setVerticalDetails(): Observable<ProductVerticals> {
        return verticalDetailsSubject
    }

}

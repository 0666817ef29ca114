/*
 * Wraps the onboarding network calls (through SAMApi and IPLocatorApi) and the default Realm store
 * in RxJava Observables. Each chain starts from Observable.just and then calls
 * observeOn(Schedulers.io()), so the work after that point runs on the io scheduler once someone
 * subscribes. registerDevice replaces the stored CustomerInfo and StoreInfo rows with the returned
 * customer. verifyOTP then reads that stored customer's id, so registration has to come first.
 * Realm data leaves through evict or evictResult, and failed statuses from either API become error
 * emissions.
 */
package com.rennero.gocheck.onboarding

import com.rennero.gocheck.GoCheckApplication
import com.rennero.gocheck.api.IPLocatorApi
import com.rennero.gocheck.api.SAMApi
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.evict
import com.rennero.gocheck.util.evictResult
import rx.Observable
import rx.schedulers.Schedulers

class OnboardingService(private val samApi: SAMApi, private val ipLocatorApi: IPLocatorApi) {

    fun checkExistLead( emailId:String, mobileNo : String): Observable<Boolean> {
        // The map lambda captures this flag, which starts false and is only ever set to true, so
        // each emission is just resp.leadExist.
        var isLeadExist = false
        return Observable.just(mobileNo)
                .observeOn(Schedulers.io())
                .flatMap { samApi.checkIsExistingLead( emailId, mobileNo) }
                .map { resp ->
                    if (resp.leadExist) isLeadExist = true
                    return@map isLeadExist
                }

    }

    fun getVerticalDetails(): Observable<ProductVerticals> {
        return Observable.just(Unit)
                .observeOn(Schedulers.io())
                .flatMap { samApi.getVerticalDetails() }
    }

    fun registerDevice(productCode: String, mobileNumber: String,
                       emailId: String, deviceId: String,  verticalId: Long?):
            Observable<CustomerInfo> {
        return Observable.just(productCode)
                .observeOn(Schedulers.io())
                .flatMap {
                    // The country defaults to "India" when no country has been saved in shared
                    // preferences.
                    samApi.registerDevice(DeviceRegistrationRequest(
                            mobileNumber = mobileNumber, emailId = emailId, productCode = productCode,
                            generateOtp = true, deviceUdid = deviceId,
                            country = Utils.sharedPreferences().getString(Constants.SHARED_PREF_COUNTRY, "India")!!,
                            vertical = verticalId
                    ))
                }
                .flatMap { customerInfo ->
                    Utils.realmDefaultInstance { realm ->
                        realm.executeTransaction {
                            // The earlier customer and store rows are deleted and the new customer
                            // is saved within one transaction.
                            realm.where(CustomerInfo::class.java).findAll().deleteAllFromRealm()
                            realm.where(StoreInfo::class.java).findAll().deleteAllFromRealm()
                            realm.copyToRealmOrUpdate(customerInfo)
                        }
                        // The customer is emitted through realm.evict, as the other methods here
                        // do with Realm data, rather than as the object held by the transaction.
                        Observable.just(realm.evict(customerInfo))
                    }
                }
    }

    fun verifyOTP(otp: String, mobileNumber: String): Observable<OTPVerificationResponse> {
        // The Realm read happens when verifyOTP is called, not when the Observable is subscribed
        // to.
        return Utils.realmDefaultInstance { realm ->
            val customerInfo = realm
                    .where(CustomerInfo::class.java)
                    .findFirst() ?: CustomerInfo()
            realm.evict(customerInfo)
        }.let { customerInfo ->
            Observable.just(otp)
                    .observeOn(Schedulers.io())
                    .flatMap { samApi.verifyOTP(OTPVerificationRequest(customerInfo.customerId?:"", otp, mobileNumber)) }
                    .flatMap {
                        // The status is compared against the literal string "true". Any other
                        // value, including null, becomes an error that carries errorMessage.
                        if("true" == it.status) {
                            // cache the values temporarily in the app
                            GoCheckApplication.tempOtp = otp
                            GoCheckApplication.tempOtpVerificationResponse = it
                            return@flatMap Observable.just(it)
                        }
                        return@flatMap Observable.error<OTPVerificationResponse>(RuntimeException(it.errorMessage))
                    }
        }
    }

    fun loadAllStores(): Observable<List<StoreInfo>> {
        return Observable.just(Unit)
                .observeOn(Schedulers.io())
                .map {
                    Utils.realmDefaultInstance { realm ->
                        realm.evictResult(realm
                                .where(StoreInfo::class.java)
                                .findAll())
                    }
                }
    }

    fun setSelectedStore(store: StoreInfo): Observable<StoreInfo> {
        return Observable.just(store)
                .observeOn(Schedulers.io())
                .map {
                    Utils.realmDefaultInstance { realm ->
                        realm.executeTransaction {
                            // Every stored store is rewritten, and selected is true only where the
                            // id equals store.id. If the passed store is not stored, none ends up
                            // selected.
                            val stores = realm.where(StoreInfo::class.java).findAll()
                            stores.forEach {
                                it.selected = it.id == store.id
                            }
                            realm.copyToRealmOrUpdate(stores)
                        }
                    }
                    // The caller's own store object is emitted, not the Realm copy, so its
                    // selected field is unchanged.
                    store
                }
    }

    fun getCurrentCountry(): Observable<String> {
        return Observable.just(Unit)
                .observeOn(Schedulers.io())
                .flatMap {
                    ipLocatorApi.getLocation()
                }
                .flatMap {
                    // The match ignores case, so "Success" also passes. Any other status becomes
                    // an error.
                    if("success".equals(it.status, true)) {
                        return@flatMap Observable.just(it.country)
                    }
                    return@flatMap Observable.error<String>(RuntimeException("Unable to get country from IP!"))
                }
    }
}

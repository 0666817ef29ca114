/*
 * Logs the customer into the web reporter, loads regional settings and keeps per-customer display
 * configuration in Realm. mAuthLogin builds a credential from shared preferences and saves the
 * auth token on success. getRegionalSetting takes that login response, stores app config values in
 * preferences and tax and location rows in Realm, then passes the same response on. The
 * configuration methods seed default rows, toggle one row and list all rows. They key rows by the
 * customer id that is in preferences when the Observable runs.
 */
package com.rennero.gocheck.home

import android.annotation.SuppressLint
import android.util.Base64
import com.rennero.gocheck.api.WebReporterServiceApi
import com.rennero.gocheck.model.AppConfig
import com.rennero.gocheck.model.Configuration
import com.rennero.gocheck.model.MAuthLoginCredential
import com.rennero.gocheck.onboarding.WebReporterLoginResponse
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.evictResult
import io.realm.Realm
import rx.Observable
import rx.schedulers.Schedulers
import java.util.NoSuchElementException
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class HomeService(private val webReporterServiceApi: WebReporterServiceApi) {

    /**
     * Preference values fall back to empty strings. The customer id doubles as the Blowfish key
     * for both encrypted headers, so an empty id makes SecretKeySpec throw here, before any
     * Observable is returned.
     */
    fun mAuthLogin(): Observable<WebReporterLoginResponse> {
        val credential = MAuthLoginCredential()
        credential.buildno = ""
        Utils.run {
            credential.mobileNo = sharedPreferences().getString(Constants.SHARED_PREF_CUSTOMER_MOB_NO, "")!!
            credential.customerId = sharedPreferences().getString(Constants.SHARED_PREF_CUSTOMER_ID, "")!!
            credential.emailId = sharedPreferences().getString(Constants.SHARED_PREF_CUSTOMER_EMAIL, "")!!
            credential.version = "1.0.33"
            credential.username = sharedPreferences().getString(Constants.SHARED_PREF_USER_NAME, "")!!
            credential.rType = encrypt(
                    credential.customerId,
                    sharedPreferences().getString(Constants.SHARED_PREF_USER_TYPE_KEY, "")!!
            )
            credential.rKey = encrypt(credential.customerId, "ExampleVendor")
            credential.rWith = Constants.GO_CHECK_PRODUCT_CODE
            credential.contentType = "application/x-www-form-urlencoded"
        }
        // Header values go in the first map and form fields in the second; the request is not sent
        // until the returned Observable is subscribed.
        return webReporterServiceApi.mAuthLogin(
                mutableMapOf(
                        "Content-Type" to credential.contentType,
                        "Request-Type" to credential.rType,
                        "Reference-Key" to credential.rKey,
                        "Requested-With" to credential.rWith
                ),
                mutableMapOf(
                        "username" to credential.username,
                        "mobileNo" to credential.mobileNo,
                        "version" to credential.version,
                        "skew" to credential.skew,
                        "buildno" to credential.buildno,
                        "emailId" to credential.emailId,
                        "customerId" to credential.customerId))
                .map { loginResponse ->
                    if ("success" == loginResponse.status) {
                        // Only a "success" status stores the token; any other response is still
                        // emitted unchanged, so callers must check status themselves.
                        Utils.setSharedPrefStr(Constants.SHARED_PREF_WR_AUTH_TOKEN, loginResponse.authToken)
                    }
                    loginResponse
                }
    }

    // Blowfish-encrypts plainText with the given key and returns it Base64 encoded
    @SuppressLint("GetInstance")
    @Throws(Exception::class)
    private fun encrypt(key: String, plainText: String): String {
        // The key bytes come from the platform default charset; the same string always yields the
        // same ciphertext because ECB mode uses no IV.
        val keyBytes = key.toByteArray()
        val keySpec = SecretKeySpec(keyBytes, "Blowfish")
        val cipher: Cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec)
        val plainTextBytes = plainText.toByteArray()
        val encryptedBytes: ByteArray = cipher.doFinal(plainTextBytes)
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
    }

    /**
     * Takes the login response only to emit it again after the config work, so it can be chained
     * right after mAuthLogin. The map's value is whatever realmDefaultInstance returns from its
     * block, which here is loginResponse.
     */
    fun getRegionalSetting(loginResponse: WebReporterLoginResponse): Observable<WebReporterLoginResponse> {
        return webReporterServiceApi.getAppConfig().map { appConfig ->
            setAppConfigValues(appConfig)
            Utils.realmDefaultInstance { realm ->
                updateTaxDetails(realm, appConfig)
                updateLocationDetails(realm, appConfig)
                loginResponse
            }
        }
    }

    /**
     * Runs on whichever thread emits the app config. It compares the current customer id with the
     * last one recorded, for example "B" against "A", and only on a mismatch clears the custom
     * logo settings before recording "B".
     */
    private fun setAppConfigValues(appConfig: AppConfig) {
        Utils.run {
            Utils.run {
                if (sharedPreferences().getString(Constants.SHARED_PREF_CUSTOMER_ID, "") != sharedPreferences()
                        .getString(
                            Constants.SHARED_PREF_LATEST_CUSTOMER_ID,
                            ""
                        )
                ) {
                    setSharedPrefStr(Constants.SELECTED_CUSTOM_LOGO, "false")
                    setSharedPrefStr(Constants.SHARED_PREF_KEY_LOGO_NAME, "")
                    // Kept through a logout, so only another customer's login resets the logo
                    setSharedPrefStr(Constants.SHARED_PREF_LATEST_CUSTOMER_ID, sharedPreferences().getString(Constants.SHARED_PREF_CUSTOMER_ID, ""))
                }
                // Currency and product details are overwritten on every call. Null versions are
                // stored as empty strings, and the product name is upper-cased before storing.
                setSharedPrefStr(Constants.SHARED_PREF_CURRENCY_SYMBOL, appConfig.regionalSettings.currencySymbol)
                setSharedPrefStr(
                    Constants.SHARED_PREF_BASE_PRODUCT_NAME,
                    appConfig.baseProductName.toUpperCase()
                )
                setSharedPrefStr(
                    Constants.SHARED_PREF_KEY_BASE_PRODUCT_VERSION,
                    appConfig.shopDetails.displayVersion ?: ""
                )
                setSharedPrefStr(
                    Constants.SHARED_PREF_KEY_BASE_PRODUCT_RC_VERSION,
                    appConfig.shopDetails.rcVersion ?: ""
                )
            }
        }
    }

    /**
     * Does nothing unless the tax display version tag is supported or taxDetails is null. Each
     * entry gets its own transaction, so a failure part way through leaves earlier entries already
     * saved.
     */
    fun updateTaxDetails(realm: Realm, appConfig: AppConfig) {
        if (Utils.isVersionSupported(Constants.TAX_DISPLAY_VERSION_TAG)) {
            appConfig.taxDetails?.forEach { taxDetail ->
                realm.executeTransaction {
                    realm.copyToRealmOrUpdate(taxDetail)
                }
            }
        }
    }

    /**
     * Gated on the same tax display tag as updateTaxDetails, not a separate location tag, and
     * writes each location in its own transaction.
     */
    fun updateLocationDetails(realm: Realm, appConfig: AppConfig) {
        if (Utils.isVersionSupported(Constants.TAX_DISPLAY_VERSION_TAG)) {
            appConfig.locations?.forEach { location ->
                realm.executeTransaction {
                    realm.copyToRealmOrUpdate(location)
                }
            }
        }
    }

    /**
     * observeOn moves the map body onto the io scheduler, so the Realm work runs there.
     */
    fun setDefaultConfigValue(): Observable<Unit> {
        return Observable.just(Unit)
                .observeOn(Schedulers.io())
                .map {
                    val configList = arrayOf(
                            Constants.SHOW_BATCH,
                            Constants.SHOW_STOCK,
                            Constants.SHOW_BASE_UOM,
                            Constants.SHOW_DISCOUNT,
                            Constants.SHOW_MRP,
                            Constants.SHOW_OFFERS,
                            Constants.HIDE_INACTIVE_OFFER,
                            Constants.SHOW_DESCRIPTION,
                            Constants.SHOW_LOCATION, Constants.SHOW_EXPIRY, Constants.SHOW_TAX, Constants.NO_ROUND_OFF
                    )

                    val customerId = Utils.sharedPreferences().getString(Constants.SHARED_PREF_CUSTOMER_ID, "") ?: ""

                    Utils.realmDefaultInstance { realm ->
                        configList.forEach { configId ->
                            val versionTag = try {
                                // A config id missing from versionMap makes getValue throw; the
                                // catch turns that into an empty tag, which counts as supported
                                // below.
                                Utils.versionMap.getValue(configId)
                            } catch (nsee: NoSuchElementException) {
                                ""
                            }
                            // A new Configuration stands in when no row matches. Only an object
                            // with a blank configId leads to an insert, so an existing row keeps
                            // its value.
                            val value = realm.where(Configuration::class.java)
                                    .equalTo("configId", configId)
                                    .equalTo("customerId", customerId)
                                    .findFirst() ?: Configuration()
                            realm.executeTransaction {
                                if (value.configId.isBlank()) {
                                    val configuration = Configuration()
                                    // The primary key joins customer id and config id, for example
                                    // customer "42" and config id X give "42X", so each customer
                                    // has its own row per setting.
                                    configuration.id = customerId + configId
                                    configuration.configId = configId
                                    configuration.customerId = customerId
                                    configuration.configValue = getDefaultConfigValue(configId)
                                    // True when there is no tag, otherwise only when Utils reports
                                    // the tagged version as supported.
                                    configuration.isVersionSupported = versionTag.isBlank() || (versionTag.isNotBlank() && Utils.isVersionSupported(versionTag))
                                    realm.copyToRealmOrUpdate(configuration)
                                }
                            }
                        }
                    }
                }
    }

    /**
     * Every id defaults to true except HIDE_INACTIVE_OFFER and SHOW_BATCH, which start as false.
     */
    internal fun getDefaultConfigValue(configId: String): Boolean {
        return !arrayOf(Constants.HIDE_INACTIVE_OFFER, Constants.SHOW_BATCH).contains(configId)
    }

    /**
     * Changes the value only if a row for this customer and config id exists; when none exists the
     * Observable still emits Unit and nothing is written.
     */
    fun updateConfigStatus(configId: String, status: Boolean): Observable<Unit> {
        return Observable.just(Unit)
                .observeOn(Schedulers.io())
                .map {
                    val customerId = Utils.sharedPreferences().getString(Constants.SHARED_PREF_CUSTOMER_ID, "") ?: ""
                    Utils.realmDefaultInstance { realm ->
                        realm.executeTransaction {
                            realm.where(Configuration::class.java)
                                    .equalTo("customerId", customerId)
                                    .equalTo("configId", configId)
                                    .findFirst()?.let { configuration ->
                                        configuration.configValue = status
                                        realm.copyToRealmOrUpdate(configuration)
                                    }
                        }
                    }
                }
    }

    /**
     * Returns the rows for the current customer only, in Realm's order. The emitted list is
     * whatever evictResult returns for the query results.
     */
    fun getConfigList(): Observable<List<Configuration>> {
        return Observable.just(Unit)
                .observeOn(Schedulers.io())
                .map {
                    val customerId = Utils.sharedPreferences().getString(Constants.SHARED_PREF_CUSTOMER_ID, "") ?: ""
                    Utils.realmDefaultInstance {
                        val config = it.where(Configuration::class.java)
                                .equalTo("customerId", customerId)
                                .findAll()
                        it.evictResult(config)
                    }
                }
    }
}

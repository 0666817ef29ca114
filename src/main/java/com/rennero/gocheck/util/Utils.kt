package com.rennero.gocheck.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.speech.RecognizerIntent
import android.text.Spanned
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.SearchView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar
import com.rennero.gocheck.BatchLayoutFragment
import com.rennero.gocheck.BuildConfig
import com.rennero.gocheck.GoCheckApplication
import com.rennero.gocheck.api.Tls12SocketFactory
import com.rennero.gocheck.itemdetails.ItemDetailsFragment
import com.rennero.gocheck.model.Configuration
import com.rennero.gocheck.model.Location
import com.rennero.gocheck.model.PriceCheckerItemDetails
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.model.RealmString
import com.rennero.gocheck.model.TaxDetails
import com.rennero.gocheck.onboarding.StoreInfo
import com.rennero.gocheck.release.R
import com.rennero.gocheck.sync.AlarmReceiver
import com.rennero.gocheck.tab.HomeTabFragment
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import java.security.KeyStore
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import org.joda.time.LocalDate

// Older Android versions don't enable TLS 1.2 by default, so force it on the socket factory
fun OkHttpClient.Builder.enableTls12OnPreLollipop(): OkHttpClient.Builder {
    // Only API levels 16 to 21 are reconfigured; any other level returns the builder unchanged.
    if (Build.VERSION.SDK_INT in 16..21) {
        try {
            val trustManagerFactory: TrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers
            // OkHttp needs a single X509 trust manager alongside the custom socket factory, so any
            // other setup is rejected here.
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + trustManagers.contentToString())
            }
            val trustManager = trustManagers[0] as X509TrustManager
            val sc = SSLContext.getInstance("TLSv1.2")
            // Null managers make the context use the platform default key and trust managers.
            sc.init(null, null, null)
            val sslSocketFactory: SSLSocketFactory = sc.socketFactory
            this.sslSocketFactory(Tls12SocketFactory(sslSocketFactory), trustManager)
            val cs = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build()
            val specs = ArrayList<ConnectionSpec>()
            specs.add(cs)
            // Order matters: OkHttp tries specs in list order, so the TLS 1.2 only spec is offered
            // before the compatible fallback and cleartext.
            specs.add(ConnectionSpec.COMPATIBLE_TLS)
            specs.add(ConnectionSpec.CLEARTEXT)
            this.connectionSpecs(specs)
        } catch (exc: Exception) {
            Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc)
        }
    }
    return this
}

/**
 * Managed objects are copied out so they can be used after the Realm closes; unmanaged ones are
 * returned as is.
 */
inline fun <reified T: RealmObject> Realm.evict(obj: T) = if (obj.isManaged) this.copyFromRealm(obj) else obj

inline fun <reified T : RealmObject> Realm.evictResult(obj: RealmResults<T>): List<T> {
    return if (obj.isManaged) this.copyFromRealm(obj) else obj
}

fun Double.removeTrailingZeros(): String {
   // Strips trailing zeros and then a bare dot, e.g. 12.50 gives "12.5" and 3.0 gives "3". Whole
   // numbers ending in zero keep their digits because toString always includes a decimal part.
   return this.toString().replace("[0]*$".toRegex(), "").replace("\\.$".toRegex(), "")
}

fun View.showVisibility(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun String.addAutomaticThousandSeparator(): String {
    // Throws NumberFormatException on non-numeric input. Negative values would have their minus
    // sign grouped as a digit.
    val number = this.toDouble().toInt()
    val res = number.toString().reversed().chunked(3).joinToString(",").reversed()
    var afterDecimal = ""
    if (this.toDouble() % 1 > 0.0) {
        // Keeps at most two fraction digits, truncated rather than rounded, e.g. "1234.567" gives
        // "1,234.56".
        afterDecimal = ".${this.toBigDecimal().toPlainString().split(".")[1].take(2)}"
    }
    return res + afterDecimal
}

// Treats a touch on the right padding area (where the drawable sits) as a click on it
@SuppressLint("ClickableViewAccessibility")
inline fun EditText.onRightDrawableClicked(crossinline onClicked: (view: EditText) -> Unit) {
    this.setOnTouchListener { v, event ->
        if (v is EditText && event.x >= v.width - v.totalPaddingRight) {
            if(event.action == MotionEvent.ACTION_UP) {
                onClicked(this)
            }
            true
        } else false
    }
}

fun EditText.showClearIcon(){
    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_close, 0)
}

fun EditText.hideClearIcon(){
    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}

fun String.splitCapitalizeLetter(): String {
    // Splits before each upper-case letter, e.g. "taxAmount" becomes "Tax amount".
    return this.split("(?=\\p{Upper})".toRegex()).joinToString(" ").capitalizeFirstLetterOnly()
}

fun String.capitalizeFirstLetterOnly() = this.lowercase(Locale.getDefault()).trim().replaceFirstChar { it.uppercase(Locale.ROOT) }

fun List<RealmString>.toStringList() = this.map { it.value }

fun openKeyboard(view: View?, showKeyboard: Boolean, context: Context?) {
    // A null context makes this cast throw rather than silently skip.
    val inputMethodManager: InputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (showKeyboard) inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    else inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
}

// Plain-argument forms of the extensions above, for the callers that pass the receiver as an argument
@JvmName("showVisibilityOf")
fun showVisibility(view: View, visible: Boolean) = view.showVisibility(visible)

@JvmName("addAutomaticThousandSeparatorOf")
fun addAutomaticThousandSeparator(value: String) = value.addAutomaticThousandSeparator()

@JvmName("removeTrailingZerosOf")
fun removeTrailingZeros(value: Double) = value.removeTrailingZeros()

@JvmName("splitCapitalizeLetterOf")
fun splitCapitalizeLetter(value: String?) = value.orEmpty().splitCapitalizeLetter()

/**
 * App-wide helpers: preferences, the default Realm, connectivity, version and config gates, price,
 * tax and date formatting, voice search, and the navigation between the main screens.
 */
object Utils {

    /**
     * Config ids whose settings checkbox and feature need a minimum POS version, with that
     * version's tag; configs not listed here are always supported.
     */
    val versionMap: Map<String, String> = mapOf(
            Constants.SHOW_BATCH to Constants.VARIANTS_VERSION_TAG,
            Constants.SHOW_TAX to Constants.TAX_DISPLAY_VERSION_TAG,
            Constants.SHOW_OFFERS to Constants.OFFER_FEATURE_VERSION_TAG,
            Constants.HIDE_INACTIVE_OFFER to Constants.OFFER_FEATURE_VERSION_TAG
    )

    /**
     * One shared analytics bundle: each event writes its keys into it, on top of the customer id
     * and user name of the signed-in store.
     */
    private val sharedFireBaseBundle = Bundle()

    val fireBaseBundle: Bundle
        @JvmName("fireBaseBundle") get() = getFireBaseBundle()

    fun getFireBaseBundle(): Bundle = sharedFireBaseBundle.apply {
        putString(Constants.CUSTOMERID_FBA, sharedPreferences().getString(Constants.SHARED_PREF_CUSTOMER_ID, ""))
        putString(Constants.USER_NAME_FBA, sharedPreferences().getString(Constants.SHARED_PREF_USER_NAME, ""))
    }

    fun sharedPreferences(): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(GoCheckApplication.appContext())

    fun setSharedPrefStr(key: String, value: String?) {
        sharedPreferences().edit().putString(key, value).apply()
    }

    /**
     * Opens the default Realm, runs the block and closes the Realm again, returning the block's
     * value; managed objects must be copied out (evict) before they are returned.
     */
    inline fun <T> realmDefaultInstance(block: (Realm) -> T): T {
        val realm = Realm.getDefaultInstance()
        try {
            return block(realm)
        } finally {
            realm.close()
        }
    }

    /**
     * Wipes the preferences (so the app state falls back to unregistered) and every Realm record.
     * The customer of the last login stays: login resets the custom logo only for another customer.
     */
    fun clearAppData() {
        val lastCustomerId = sharedPreferences().getString(Constants.SHARED_PREF_LATEST_CUSTOMER_ID, "")
        sharedPreferences().edit().clear().putString(Constants.SHARED_PREF_LATEST_CUSTOMER_ID, lastCustomerId).commit()
        realmDefaultInstance { realm -> realm.executeTransaction { it.deleteAll() } }
    }

    fun checkInternetConnection(): Boolean {
        val connectivityManager = GoCheckApplication.appContext()?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }

    fun isAuthError(response: retrofit2.Response<*>): Boolean = response.code() == 401 || response.code() == 403

    fun baseProductName(): String = sharedPreferences().getString(Constants.SHARED_PREF_BASE_PRODUCT_NAME, "") ?: ""

    /**
     * Compares the POS version stored at login with the tag's minimum for this base product.
     * RPOS6 versions are dotted ("6591.30"; a bare display version is joined with the rc version),
     * RPOS7 ones a single number (the rc version, else the display version). No stored version
     * means not supported.
     */
    fun isVersionSupported(tag: String): Boolean {
        val required = VersionControl.getVersion(tag, baseProductName())
        val version = sharedPreferences().getString(Constants.SHARED_PREF_KEY_BASE_PRODUCT_VERSION, "").orEmpty().trim()
        val rcVersion = sharedPreferences().getString(Constants.SHARED_PREF_KEY_BASE_PRODUCT_RC_VERSION, "").orEmpty().trim()
        val current = if (baseProductName() == Constants.RPOS_6) {
            if (version.contains(".") || rcVersion.isBlank()) version else "$version.$rcVersion"
        } else rcVersion.ifBlank { version }
        val currentParts = current.split(".").map { part -> part.filter { it.isDigit() }.toLongOrNull() }
        if (currentParts.any { it == null }) return false
        val requiredParts = required.split(".").map { it.toLong() }
        for (i in 0 until maxOf(currentParts.size, requiredParts.size)) {
            val have = currentParts.getOrNull(i) ?: 0L
            val need = requiredParts.getOrElse(i) { 0L }
            if (have != need) return have > need
        }
        return true
    }

    /**
     * A display option is on when the store's stored config has it enabled and the POS version
     * supports it; a config not stored yet reads as off.
     */
    fun checkConfigEnabled(configId: String): Boolean {
        val customerId = sharedPreferences().getString(Constants.SHARED_PREF_CUSTOMER_ID, "") ?: ""
        return realmDefaultInstance { realm ->
            realm.where(Configuration::class.java)
                    .equalTo("configId", configId)
                    .equalTo("customerId", customerId)
                    .findFirst()
                    ?.let { it.configValue && it.isVersionSupported } ?: false
        }
    }

    /**
     * Cancels the sync alarm with this request code; the intent matches the one the alarm was set
     * with (AlarmReceiver, action "alarm").
     */
    fun cancelAlarm(context: Context, requestCode: Int) {
        val intent = Intent(context, AlarmReceiver::class.java).apply { action = Constants.ALARM_ACTION }
        val pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE) ?: return
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?)?.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    /**
     * Called with the URL type that just failed: after the internet address the selected store's
     * intranet address is tried, after the intranet one the internet address again.
     */
    fun updateWebreporterUrlToIntranet(urlType: String) {
        val toIntranet = urlType == Constants.WEBREPORTER_URL_TYPE_INTERNET
        val store = realmDefaultInstance { realm ->
            realm.where(StoreInfo::class.java).equalTo("selected", true).findFirst()?.let { realm.copyFromRealm(it) }
        }
        val url = if (toIntranet) store?.intranetUrl else store?.internetUrl
        if (!url.isNullOrBlank()) setSharedPrefStr(Constants.SHARED_PREF_DEFAULT_WEBREPORTER_URL, url)
        setSharedPrefStr(Constants.SHARED_PREF_WEBREPORTER_URL_TYPE,
                if (toIntranet) Constants.WEBREPORTER_URL_TYPE_INTRANET else Constants.WEBREPORTER_URL_TYPE_INTERNET)
    }

    fun getEncodedRecommendationUrl(): String =
            if (BuildConfig.BUILD_TYPE == Constants.BUILD_TYPE_QA) Constants.RECOMMENDATION_ENGINE_QA_ENCODED_URL
            else Constants.RECOMMENDATION_ENGINE_PRODUCTION_ENCODED_URL

    /**
     * Runs the block only while the fragment is attached to its activity.
     */
    fun checkFragmentInActivity(fragment: Fragment, block: () -> Unit) {
        if (fragment.isAdded && fragment.activity != null) block()
    }

    @JvmName("checkThisFragmentInActivity")
    fun Fragment.checkFragmentInActivity(block: () -> Unit) = checkFragmentInActivity(this, block)

    fun getHtmlCompatString(text: String): Spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /**
     * The store's currency symbol from the app config, else the one of the device's locale.
     */
    fun getCurrencySymbol(res: Resources): String {
        val symbol = sharedPreferences().getString(Constants.SHARED_PREF_CURRENCY_SYMBOL, "")
        if (!symbol.isNullOrBlank()) return symbol
        return try {
            Currency.getInstance(res.configuration.locale).symbol
        } catch (e: IllegalArgumentException) {
            ""
        }
    }

    fun getValueWithCurrencyAndCashDenomination(res: Resources, value: Number): String =
            getCurrencySymbol(res) + " " + "%.2f".format(value.toDouble()).addAutomaticThousandSeparator()

    /**
     * Rounded to the whole currency unit, as a net amount is paid in cash.
     */
    fun getRoundOffValueWithCurrencyDenomination(res: Resources, value: Number): String =
            getValueWithCurrencyAndCashDenomination(res, Math.round(value.toDouble()).toDouble())

    /**
     * Tax on the price from the product's tax row (its GST code, else its VAT code): the first value
     * is the amount, the second the percentage. An inclusive-tax price already holds the tax, so its
     * share is taken out of it (118 at 18% gives 18); an exclusive one gets it on top (100 gives 18).
     */
    fun calculateTaxAmount(product: PriceCheckerProduct, price: Double): Pair<Double, Double> {
        val taxCode = if (product.gstTaxCode != 0) product.gstTaxCode else product.vatTaxCode
        val percentage = realmDefaultInstance { realm ->
            realm.where(TaxDetails::class.java).equalTo("taxCode", taxCode).findFirst()
                    ?.let { if (it.isGstExempted) 0.0 else it.taxPercentage } ?: 0.0
        }
        val amount = if (product.inclusiveTax) price * percentage / (100 + percentage) else price * percentage / 100
        return Pair(amount, percentage)
    }

    /**
     * The first value is the discounted price, the second the amount saved. A percentage discount
     * takes priority over a flat amount, as on the details and batch screens.
     */
    fun calculateSavedAmountAndDiscSellingPrice(product: PriceCheckerProduct, price: Double): Pair<Double, Double> {
        val saved = if (product.discountPercentage > 0) price * product.discountPercentage / 100 else product.discountAmount
        return Pair(price - saved, saved)
    }

    fun getLocalDate(date: Date?): LocalDate = LocalDate.fromDateFields(date)

    fun dateForDisplay(date: Date?): String = date?.let { SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(it) } ?: ""

    fun getFormattedDateString(date: Date?): String = date?.let { SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(it) } ?: ""

    /**
     * "HH:mm[:ss]" as a 12-hour time, e.g. "18:30:00" gives "06:30 PM"; other text is returned as is.
     */
    fun get12hrFormatString(time: String): String {
        val pattern = if (time.count { it == ':' } == 2) "HH:mm:ss" else "HH:mm"
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(time)
                    ?.let { SimpleDateFormat("hh:mm a", Locale.getDefault()).format(it) } ?: time
        } catch (e: ParseException) {
            time
        }
    }

    /**
     * The location's name from the app config, or its id when the location is not known.
     */
    fun getLocationName(locationId: Long): String = realmDefaultInstance { realm ->
        realm.where(Location::class.java).equalTo("locationId", locationId).findFirst()?.locationName
    } ?: locationId.toString()

    /**
     * A remote image path is protocol-relative and gets "https:"; a local one is served by the
     * store's WebReporter.
     */
    fun getImageUrl(product: PriceCheckerProduct): String =
            if (product.imagePath.isNullOrBlank())
                sharedPreferences().getString(Constants.SHARED_PREF_DEFAULT_WEBREPORTER_URL, "10.0.2.2:8382") + product.imageLocalPath
            else "https:" + product.imagePath

    /**
     * Calls back with whether a custom logo is selected.
     */
    fun refreshLogo(callback: (Boolean) -> Unit) {
        callback((sharedPreferences().getString(Constants.SELECTED_CUSTOM_LOGO, "false") ?: "false").toBoolean())
    }

    /**
     * Kiosk screens: hides the status and navigation bars until the user swipes them in.
     */
    fun fullScreen(activity: Activity) {
        @Suppress("DEPRECATION")
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    fun removeTopStatusBar(activity: Activity) {
        @Suppress("DEPRECATION")
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun simpleSnackbar(view: View, message: String, textSize: Float) {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        snackbar.show()
    }

    fun isEmailValid(email: CharSequence): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * A licence expiry date ("yyyy-MM-dd", a time may follow) is past once today is later than
     * it; a date that can't be read counts as expired.
     */
    fun isExpired(date: String): Boolean {
        val format = SimpleDateFormat(Constants.CALENDAR_DATE_FORMAT, Locale.US)
        return try {
            val expiry = format.parse(date.trim()) ?: return true
            format.format(Date()) > format.format(expiry)
        } catch (e: ParseException) {
            true
        }
    }

    fun speechFunction(prompt: String): Intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
        putExtra(RecognizerIntent.EXTRA_PROMPT, prompt)
    }

    /**
     * For a speech result: calls back with the best match and the other alternatives.
     */
    fun getSuggestionList(requestCode: Int, data: Intent?, callback: (String, ArrayList<String>) -> Unit) {
        if (requestCode != Constants.REQUEST_CODE_SPEECH_INPUT || data == null) return
        val results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
        if (!results.isNullOrEmpty()) callback(results[0], ArrayList(results.drop(1)))
    }

    /**
     * One chip per suggestion; tapping a chip searches for its text.
     */
    fun addSuggestionsToChip(suggestions: List<String>, chipGroup: ChipGroup, searchView: SearchView) {
        suggestions.forEach { suggestion ->
            chipGroup.addView(Chip(chipGroup.context).apply {
                text = suggestion
                setOnClickListener { searchView.setQuery(suggestion, true) }
            })
        }
    }

    fun newInstanceOfDetails(details: PriceCheckerItemDetails, fragment: Fragment) =
            showInContentMain(fragment, ItemDetailsFragment.newInstance(details))

    fun newInstanceForHomeTab(notFound: Boolean, tabStatus: String, fragment: Fragment) =
            showInContentMain(fragment, HomeTabFragment.newInstance(tabStatus, notFound))

    fun newInstanceForBatchLayoutFragment(details: PriceCheckerItemDetails, fragment: Fragment) =
            showInContentMain(fragment, BatchLayoutFragment.newInstance(details))

    private fun showInContentMain(from: Fragment, next: Fragment) {
        val fragmentManager = from.requireActivity().supportFragmentManager
        fragmentManager.beginTransaction().apply {
            replace(R.id.content_main, next)
            commit()
        }
        fragmentManager.executePendingTransactions()
    }
}

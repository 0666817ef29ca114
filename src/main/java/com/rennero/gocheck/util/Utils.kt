package com.rennero.gocheck.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.rennero.gocheck.api.Tls12SocketFactory
import com.rennero.gocheck.model.RealmString
import com.rennero.gocheck.release.R
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import java.security.KeyStore
import java.util.Locale
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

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
        afterDecimal = ".${(this.toDouble() % 1).toString().split(".")[1].take(2)}"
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

package com.rennero.gocheck.api

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import com.rennero.gocheck.AuthException
import com.rennero.gocheck.GoCheckApplication
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Modifier

/**
 * Interceptor to intercept each web reporter call and add headers (such as x-auth-token) required for these calls
 */
class WebReporterRequestInterceptor : Interceptor {

    @SuppressLint("HardwareIds")
    private val deviceId =   Settings.Secure.getString(GoCheckApplication.appContext()?.contentResolver,Settings.Secure.ANDROID_ID)
    /**
     * Ends with the name of the first VERSION_CODES constant equal to SDK_INT. If none matches,
     * first() throws NoSuchElementException while the interceptor is being built.
     */
    private val deviceName = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION_CODES::class.java.fields.first { Modifier.isStatic(it.modifiers) && it.type == Int::class.java && it.getInt(null) == Build.VERSION.SDK_INT }.name

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Until a token is stored, X-Auth-Token is sent with an empty value.
        val authToken = Utils.sharedPreferences().getString(Constants.SHARED_PREF_WR_AUTH_TOKEN, "")
        val requestBuilder = originalRequest.newBuilder()
        // header() replaces any same-named header set by the caller. FORCE_NETWORK means a
        // response is never served from cache.
        requestBuilder.header("Requested-With", "537").header("X-Auth-Token", authToken)
                .header("Device-UUID", deviceId).header("Device-Model", deviceName)
                .header("Device-Auth-Allowed", "true")
                .cacheControl(CacheControl.FORCE_NETWORK)
        val response = chain.proceed(requestBuilder.build())

        // A refused token or device is an auth error. The body is peeked, not read, so that the
        // callers can still read it; a body without the server's JSON error (empty or HTML) reports
        // the auth error with no message.
        if (response.code() == 401 || response.code() == 403) {
            // peekBody(Long.MAX_VALUE) buffers the whole error body in memory.
            val errorMessage = try {
                JSONObject(response.peekBody(Long.MAX_VALUE).string()).getJSONObject("error").optString("message")
            } catch (e: JSONException) {
                null
            }
            // The response is still returned to the caller; subscribers to webReporterAuthErrors
            // handle the auth failure.
            GoCheckApplication.webReporterAuthErrors.onNext(AuthException(errorMessage))
        }

        return response
    }

}

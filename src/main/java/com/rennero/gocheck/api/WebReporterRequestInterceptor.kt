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
import org.json.JSONObject
import java.io.IOException

/**
 * Interceptor to intercept each web reporter call and add headers (such as x-auth-token) required for these calls
 */
class WebReporterRequestInterceptor : Interceptor {

    @SuppressLint("HardwareIds")
    private val deviceId =   Settings.Secure.getString(GoCheckApplication.appContext()?.contentResolver,Settings.Secure.ANDROID_ID)
    private val deviceName = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION_CODES::class.java.fields[Build.VERSION.SDK_INT].name

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val authToken = Utils.sharedPreferences().getString(Constants.SHARED_PREF_WR_AUTH_TOKEN, "")
        val requestBuilder = originalRequest.newBuilder()
        requestBuilder.header("Requested-With", "537").header("X-Auth-Token", authToken)
                .header("Device-UUID", deviceId).header("Device-Model", deviceName)
                .header("Device-Auth-Allowed", "true")
                .cacheControl(CacheControl.FORCE_NETWORK)
        val response = chain.proceed(requestBuilder.build())

        // A refused token or device is an auth error. The body is peeked, not read, so that the
        // callers can still read it.
        if (response.code() == 401 || response.code() == 403) {
            val errorBody = JSONObject(response.peekBody(Long.MAX_VALUE).string())
            GoCheckApplication.webReporterAuthErrors.onNext(AuthException(errorBody.getJSONObject("error").optString("message")))
        }

        return response
    }

}

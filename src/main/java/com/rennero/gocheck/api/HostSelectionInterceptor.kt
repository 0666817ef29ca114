package com.rennero.gocheck.api

import com.rennero.gocheck.util.Utils
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Sends each request to the scheme, host and port stored under hostPrefKey. The preference is read
 * on every request, so a changed address applies without rebuilding Retrofit.
 */
class HostSelectionInterceptor(private val hostPrefKey: String): Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // get scheme(http/https) + server + port from shared preferences, in the form the base URL
        // takes them (RetrofitWrapper): "[scheme://]host[:port]", plain HTTP when no scheme is given
        val originalRequest = chain.request()
        val serverAddr = Utils.sharedPreferences().getString(hostPrefKey, "10.0.2.2:8382")!!.trim()
        // With no port given, the scheme's default is used, e.g. "shop.example" becomes http port
        // 80. An address HttpUrl cannot parse throws IllegalArgumentException.
        val address = HttpUrl.get((if (serverAddr.contains("://")) "" else "http://") + serverAddr)
        // Path and query are kept, so the "/WebReporter/" prefix from the base URL stays.
        val url: HttpUrl = originalRequest.url().newBuilder()
                .scheme(address.scheme()).host(address.host()).port(address.port()).build()
        val requestBuilder = originalRequest.newBuilder()
        requestBuilder.url(url)

        return chain.proceed(requestBuilder.build())
    }
}

package com.rennero.gocheck.api

import com.rennero.gocheck.util.Utils
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class HostSelectionInterceptor(private val hostPrefKey: String): Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // get scheme(http/https) + server + port from shared preferences
        var url: HttpUrl
        val originalRequest = chain.request()
        val serverAddr = Utils.sharedPreferences().getString(hostPrefKey,"")!!

        if(serverAddr.contains(":")){
            val split = serverAddr.split(":")
            val urlBuilder = originalRequest.url().newBuilder()
            urlBuilder.scheme(split[0])
            urlBuilder.host(split[1].replace("/",""))
            urlBuilder.port(Integer.parseInt(split[2]))
            url = urlBuilder.build()
        }
        else {
            val API_PROTOCOL = "https"
            val port = if (API_PROTOCOL.equals("https", true)) 443 else 80 //add port based on the URL scheme / ssl
            val urlBuilder = originalRequest.url().newBuilder()
            urlBuilder.host(serverAddr)
            urlBuilder.port(port)
            url = urlBuilder.build()
        }
        val requestBuilder = originalRequest.newBuilder()
        requestBuilder.url(url)

        return chain.proceed(requestBuilder.build())
    }
}

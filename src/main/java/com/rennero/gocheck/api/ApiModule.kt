/*
 * Turns a Retrofit into implementations of the three service interfaces; endpoint paths are
 * relative, so each result calls whichever base URL that Retrofit holds.
 */
package com.rennero.gocheck.api

import retrofit2.Retrofit

class ApiModule {
    fun webReporterServiceApiFactory(retrofit: Retrofit): WebReporterServiceApi {
        return retrofit.create(WebReporterServiceApi::class.java)
    }

    fun samApiFactory(retrofit: Retrofit): SAMApi {
        return retrofit.create(SAMApi::class.java)
    }

    fun locatorServiceApiFactory(retrofit: Retrofit): IPLocatorApi {
        return retrofit.create(IPLocatorApi::class.java)
    }
}

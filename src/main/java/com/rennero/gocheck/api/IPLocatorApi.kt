/*
 * Declares one bodiless POST to iplocator.php, returning an IPLocatorResponse Observable.
 */
package com.rennero.gocheck.api

import com.rennero.gocheck.onboarding.IPLocatorResponse
import retrofit2.http.POST
import rx.Observable

interface IPLocatorApi {

    @POST("iplocator.php")
    fun getLocation(): Observable<IPLocatorResponse>
}

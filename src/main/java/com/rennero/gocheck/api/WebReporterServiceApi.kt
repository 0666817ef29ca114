/*
 * Declares the Retrofit HTTP interface for the WebReporter backend, along with the Gson models for
 * its paged sync responses. The login, app-config and recommendation calls return RxJava
 * Observables. The five sync calls return Retrofit Calls, so the caller decides whether to execute
 * or enqueue them. Each sync call sends a timestamp and a page size, and each sync response pairs
 * one list with nextPage and nextPageTs values. @Expose only affects Gson when its builder enables
 * excludeFieldsWithoutExposeAnnotation; otherwise every field is mapped.
 */
package com.rennero.gocheck.api

import com.rennero.gocheck.model.AppConfig
import com.rennero.gocheck.model.LoyaltyMaster
import com.rennero.gocheck.model.LoyaltySchemes
import com.rennero.gocheck.model.MatrixBatchParamData
import com.rennero.gocheck.model.OfferMaster
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.model.RecommendationItemResponse
import com.rennero.gocheck.onboarding.WebReporterLoginResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import rx.Observable

interface WebReporterServiceApi {

    @POST("/WebReporter/mauth/login")
    fun mAuthLogin(@HeaderMap headers: @JvmSuppressWildcards Map<String?, Any?>,
                   @QueryMap queryMap: @JvmSuppressWildcards Map<String?, Any?>): Observable<WebReporterLoginResponse>

    /**
     * The timestamp is required. page_size defaults to 100 here and to 500 on the other sync
     * calls. The default is filled in on the Kotlin caller's side, so the request always carries
     * page_size, and Java callers must pass it themselves.
     */
    @GET("/WebReporter/stockmanagement/api/pricechecker/v1/items")
    fun getPCItems(@Query("timestamp") timestamp: Long,
                   @Query("page_size") pageSize: Int = 100): Call<PcItemSyncResponse>

    @GET("/WebReporter/stockmanagement/api/pricechecker/v1/offer-detail")
    fun getOfferMasterDetail(@Query("timestamp") timestamp: Long,
                             @Query("page_size") pageSize: Int = 500): Call<OfferMasterResponse>

    @GET("/WebReporter/stockmanagement/api/pricechecker/v1/loyalty-card-detail")
    fun getLoyaltyCards(@Query("timestamp") timestamp: Long,
                        @Query("page_size") pageSize: Int = 500): Call<LoyaltyCardResponse>

    @GET("/WebReporter/stockmanagement/api/pricechecker/v1/loyalty-offer-master")
    fun getOfferAndLoyaltyData(@Query("timestamp") timestamp: Long,
                               @Query("page_size") pageSize: Int = 500): Call<OfferAndLoyaltyDataResponse>

    @GET("/WebReporter/stockmanagement/api/pricechecker/v1/matrix-batch-params")
    fun getMatrixBatchParams(@Query("timestamp") timestamp: Long,
                             @Query("page_size") pageSize: Int = 500): Call<MatrixBatchParamSyncResponse>

    /**
     * Sends no parameters or headers; any headers must come from the client configuration.
     */
    @GET("/WebReporter/stockmanagement/api/pricechecker/v1/app-config")
    fun getAppConfig(): Observable<AppConfig>

    /**
     * Takes non-null header keys and values, unlike the login call, and sends no query parameters.
     */
    @GET("/WebReporter/api/retail/v1/aiplatform")
    fun getRecommendedProductList(@HeaderMap headers: @JvmSuppressWildcards Map<String, Any>): Observable<RecommendationItemResponse>

    /**
     * Gson fills these fields by reflection, and the private setters keep other code from changing
     * them afterwards. The class has a no-arg constructor, so a missing nextPage stays false and
     * missing nullable values stay null.
     */
    class PcItemSyncResponse {
        // JSON key productData maps to items. If the key is absent, items stays uninitialized, and
        // reading it throws, including from equals, hashCode and toString.
        @Expose
        @SerializedName("productData")
        lateinit var items: List<PriceCheckerProduct>
            private set
        @Expose
        @SerializedName("nextPage")
        var nextPage: Boolean = false
            private set
        @Expose
        @SerializedName("nextPageTs")
        var nextPageTs: Long? = null
            private set
        @Expose
        @SerializedName("totalRecordsCount")
        var totalRecordsCount: Long? = null
            private set

        // Two responses are equal when all four values match; the lists compare element by
        // element.
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is PcItemSyncResponse) {
                return false
            }
            return nextPage == other.nextPage && nextPageTs == other.nextPageTs &&
                    totalRecordsCount == other.totalRecordsCount && items == other.items
        }

        // Uses the usual 31-multiplier fold. With nextPage true and nextPageTs null, the result
        // becomes 1, then 31, and a null total then makes it 961 before the items hash is added.
        override fun hashCode(): Int {
            var result = if (nextPage) 1 else 0
            result = 31 * result + (nextPageTs?.hashCode() ?: 0)
            // A null total hashes like the Int 0, which is 0. This matches equals, where two null
            // totals are equal.
            result = 31 * result + (totalRecordsCount ?: 0).hashCode()
            result = 31 * result + items.hashCode()
            return result
        }

        override fun toString(): String {
            return "PcItemSyncResponse(nextPage=$nextPage, nextPageTs=$nextPageTs, " +
                    "totalRecordsCount=$totalRecordsCount, items=$items)"
        }
    }

    class OfferMasterResponse {
        @Expose
        var nextPage: Boolean = false
            private set
        @Expose
        var nextPageTs: Long? = null
            private set
        /**
         * This list stays uninitialized when offerDetails is missing from the JSON, so the members
         * below would throw.
         */
        @Expose
        lateinit var offerDetails: List<OfferMaster>
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is OfferMasterResponse) {
                return false
            }
            return nextPage == other.nextPage && nextPageTs == other.nextPageTs &&
                    offerDetails == other.offerDetails
        }

        /**
         * Folds the same way as PcItemSyncResponse, but without a total count.
         */
        override fun hashCode(): Int {
            var result = if (nextPage) 1 else 0
            result = 31 * result + (nextPageTs?.hashCode() ?: 0)
            result = 31 * result + offerDetails.hashCode()
            return result
        }

        override fun toString(): String {
            return "OfferMasterResponse(nextPage=$nextPage, nextPageTs=$nextPageTs, " +
                    "offerDetails=$offerDetails)"
        }
    }

    class LoyaltyCardResponse {
        @Expose
        @SerializedName("nextPage")
        var nextPage: Boolean = false
            private set
        @Expose
        @SerializedName("nextPageTs")
        var nextPageTs: Long? = null
            private set
        @Expose
        @SerializedName("loyaltyCardDetails")
        lateinit var loyaltyCardDetails: List<LoyaltyMaster>
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is LoyaltyCardResponse) {
                return false
            }

            return nextPage == other.nextPage && nextPageTs == other.nextPageTs &&
                    loyaltyCardDetails == other.loyaltyCardDetails
        }

        override fun hashCode(): Int {
            var result = if (nextPage) 1 else 0
            result = 31 * result + (nextPageTs?.hashCode() ?: 0)
            result = 31 * result + loyaltyCardDetails.hashCode()
            return result
        }

        override fun toString(): String {
            return "LoyaltyCardResponse(nextPage=$nextPage, nextPageTs=$nextPageTs, " +
                    "loyaltyCardDetails=$loyaltyCardDetails)"
        }
    }

    class OfferAndLoyaltyDataResponse {
        @Expose
        @SerializedName("nextPage")
        var nextPage: Boolean = false
            private set
        @Expose
        @SerializedName("nextPageTs")
        var nextPageTs: Long? = null
            private set
        /**
         * JSON key offerAndLoyaltyData maps to the property loyaltyData, so searches by JSON name
         * will not find the property name.
         */
        @Expose
        @SerializedName("offerAndLoyaltyData")
        lateinit var loyaltyData: List<LoyaltySchemes>
            private set

        /**
         * Equality covers the paging values and every element of loyaltyData.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is OfferAndLoyaltyDataResponse) {
                return false
            }

            return nextPage == other.nextPage && nextPageTs == other.nextPageTs &&
                    loyaltyData == other.loyaltyData
        }

        override fun hashCode(): Int {
            var result = if (nextPage) 1 else 0
            result = 31 * result + (nextPageTs?.hashCode() ?: 0)
            result = 31 * result + loyaltyData.hashCode()
            return result
        }

        override fun toString(): String {
            return "OfferAndLoyaltyDataResponse(nextPage=$nextPage, nextPageTs=$nextPageTs, " +
                    "loyaltyData=$loyaltyData)"
        }
    }

    /**
     * Keys come from the property names as with OfferMasterResponse, so renaming a property here
     * silently breaks parsing.
     */
    class MatrixBatchParamSyncResponse {
        @Expose
        var nextPage: Boolean = false
            private set
        @Expose
        var nextPageTs: Long? = null
            private set
        /**
         * Stays uninitialized if matrixBatchParams is absent, and then equals, hashCode and
         * toString throw.
         */
        @Expose
        lateinit var matrixBatchParams: List<MatrixBatchParamData>
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is MatrixBatchParamSyncResponse) {
                return false
            }
            return nextPage == other.nextPage && nextPageTs == other.nextPageTs &&
                    matrixBatchParams == other.matrixBatchParams
        }

        override fun hashCode(): Int {
            var result = if (nextPage) 1 else 0
            result = 31 * result + (nextPageTs?.hashCode() ?: 0)
            result = 31 * result + matrixBatchParams.hashCode()
            return result
        }

        /**
         * Prints every element of the list, so output grows with page size, up to 500 by default.
         */
        override fun toString(): String {
            return "MatrixBatchParamSyncResponse(nextPage=$nextPage, nextPageTs=$nextPageTs, " +
                    "matrixBatchParams=$matrixBatchParams)"
        }
    }
}

package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

/**
 * Gson model at the top of the recommendation response. aiPlatform is null when the key is absent.
 */
class RecommendationItemResponse() {
    @Expose
    private var aiPlatform: List<RecommendationAIPlatform>? = null

    fun getAiPlatform(): List<RecommendationAIPlatform>? {
        return aiPlatform
    }
}

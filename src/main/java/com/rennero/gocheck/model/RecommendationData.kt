package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

/**
 * Gson model. type is mapped but has no getter. Every field stays null when its key is absent.
 */
class RecommendationData() {
    @Expose
    private var type: String? = null
    @Expose
    private var description: String? = null
    @Expose
    private var referenceIds: List<RecommendedIds>? = null

    fun getDescription(): String? {
        return description
    }

    fun getReferenceIds(): List<RecommendedIds>? {
        return referenceIds
    }
}

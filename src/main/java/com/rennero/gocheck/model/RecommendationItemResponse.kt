/*
 * Top of the recommendation response: a list of platform entries, null if absent.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

class RecommendationItemResponse() {
    @Expose
    var aiPlatform: List<RecommendationAIPlatform>? = null
}

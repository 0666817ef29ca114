/*
 * Holds the recommendation list for one platform entry; it stays null when the JSON omits it.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

class RecommendationDetail() {
    @Expose
    var recommendation: List<RecommendationData>? = null
}

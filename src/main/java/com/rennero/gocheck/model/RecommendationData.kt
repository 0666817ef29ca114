/*
 * One recommendation with a description and the ids it refers to; type is private and has no
 * accessor here.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

class RecommendationData() {
    @Expose
    private var type: String? = null
    @Expose
    var description: String? = null
    @Expose
    var referenceIds: List<RecommendedIds>? = null
}

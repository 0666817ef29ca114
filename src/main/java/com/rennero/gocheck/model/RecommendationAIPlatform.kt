/*
 * One entry of an AI recommendation response, which wraps its recommendation detail in data.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

class RecommendationAIPlatform() {
    @Expose
    var data: RecommendationDetail = RecommendationDetail()
}

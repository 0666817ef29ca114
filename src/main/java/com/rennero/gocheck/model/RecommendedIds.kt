/*
 * Wraps one referenced id, which stays null when the JSON entry carries none.
 */
package com.rennero.gocheck.model

import com.google.gson.annotations.Expose

class RecommendedIds() {
    @Expose
    var id: Int? = null
}

package com.rennero.gocheck.onboarding

import com.google.gson.annotations.Expose

/**
 * A Gson-mapped wrapper for the vertical list that getVerticalDetails emits.
 */
data class ProductVerticals(@field:Expose val productVerticals: List<VerticalDetails>)

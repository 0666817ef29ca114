/*
 * Immutable category record whose three fields default to empty strings.
 */
package com.rennero.gocheck

data class MatrixCategory(
    val categoryDispName: String = "",
    val categoryName: String = "",
    val batchParamId: String = ""
)

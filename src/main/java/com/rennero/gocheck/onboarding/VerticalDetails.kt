/*
 * An immutable vertical entry whose id, name and type default to empty strings and whose parentId
 * defaults to zero.
 */
package com.rennero.gocheck.onboarding

import com.google.gson.annotations.Expose

data class VerticalDetails(@Expose val id: String = "",
                           @Expose val name: String = "",
                           @Expose val type: String = "",
                           @Expose val parentId: Long = 0)

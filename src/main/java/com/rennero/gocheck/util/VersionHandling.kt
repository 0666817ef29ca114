/*
 * Holds one feature tag with its minimum RPOS6 and RPOS7 versions.
 */
package com.rennero.gocheck.util

class VersionHandling(versionTag: String, rpos6: String, rpos7: String) {
    val tag: String = versionTag
    val RPOS6: String = rpos6
    val RPOS7: String = rpos7
}

/*
 * Checks that 12345678.5, whose Double.toString is 1.23456785E7, formats with separators and keeps
 * its .5.
 */
package com.rennero.gocheck.util

import org.junit.Assert.assertEquals
import org.junit.Test

class UtilsTest {
    @Test fun thousandSeparatorKeepsTheFractionOfAnExponentForm() =
        assertEquals("12,345,678.5", 12345678.5.removeTrailingZeros().addAutomaticThousandSeparator())
}

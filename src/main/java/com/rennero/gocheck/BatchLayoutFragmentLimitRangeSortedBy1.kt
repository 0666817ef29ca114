package com.rennero.gocheck

import java.util.Comparator
import java.util.Date

class BatchLayoutFragmentLimitRangeSortedBy1<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int {
    // Elements must be Date or null; nulls sort first, and other types throw on the cast.
    return compareValues(a as Date?, b as Date?)
  }
}

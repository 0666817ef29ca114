/*
 * Orders PriceCheckerVariant items by ascending rowId; each element is cast from T, so any other
 * type throws ClassCastException.
 */
package com.rennero.gocheck

import com.rennero.gocheck.model.PriceCheckerVariant
import java.util.Comparator

class BatchLayoutFragmentUpdateBatchListSortedBy1<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int {
    return compareValues((a as PriceCheckerVariant).rowId, (b as PriceCheckerVariant).rowId)
  }
}

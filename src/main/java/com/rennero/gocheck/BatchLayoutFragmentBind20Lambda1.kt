package com.rennero.gocheck

import com.rennero.gocheck.model.PriceCheckerItemDetails

/**
 * Captures the fragment and product so the details screen opens later with this exact product.
 */
internal class BatchLayoutFragmentBind20Lambda1(
  private val fragment: BatchLayoutFragment,
  private val productDetail: PriceCheckerItemDetails
) : Function0<Unit> {

  override fun invoke() {
    fragment.newInstanceOfDetails(productDetail)
  }
}

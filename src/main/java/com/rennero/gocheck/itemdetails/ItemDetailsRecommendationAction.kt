package com.rennero.gocheck.itemdetails

import com.rennero.gocheck.model.PriceCheckerProduct

/**
 * Deferred action that shows the pair of recommendation lists on the fragment when invoked.
 */
private class ItemDetailsRecommendationAction(private val fragment: ItemDetailsFragment,
                                              private val pair: Pair<List<PriceCheckerProduct>, List<PriceCheckerProduct>>) : () -> Unit {
    override fun invoke() {
        fragment.showRecommendationList(pair)
    }
}

package com.rennero.gocheck.loyalty

import com.rennero.gocheck.model.LoyaltyMaster

/**
 * Holds the click interface of the loyalty card list. The rows themselves are shown by
 * PriceCheckerCustomAdapter with isCardList set, which reports a picked card through onCardClicked.
 */
class LoyaltyListAdapter {

    /**
     * This has the same shape as LoyaltyCardClickListener but is a separate type, so implementing
     * one does not satisfy the other.
     */
    interface LoyaltyCardDetailsInterface {
        fun onCardClicked(cardDetail: LoyaltyMaster)
    }
}

package com.rennero.gocheck.loyalty

import com.rennero.gocheck.model.LoyaltyMaster

/**
 * Told when a loyalty card is picked from a card list, so the screen can show that card's details.
 */
interface LoyaltyCardClickListener {
    /**
     * cardDetail is non-null. A Kotlin implementation throws if a Java caller passes null.
     */
    fun onCardClicked(cardDetail: LoyaltyMaster)
}

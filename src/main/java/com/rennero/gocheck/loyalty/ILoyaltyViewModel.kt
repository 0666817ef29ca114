/*
 * Declares the loyalty view model's two sides: inputs take a typed card code or a chosen card, and
 * outputs emit matching cards or a scheme-and-card pair.
 */
package com.rennero.gocheck.loyalty

import com.rennero.gocheck.model.LoyaltyMaster
import com.rennero.gocheck.model.LoyaltySchemes
import rx.Observable

interface ILoyaltyViewModel {
    interface Inputs {
        fun checkLoyaltyCardAvailable(loyaltyCardCode: String)
        fun viewCardDetails(cardDetail: LoyaltyMaster)
    }

    interface Outputs {
        fun loyaltyCardList(): Observable<List<LoyaltyMaster>>
        fun cardDetails(): Observable<Pair<LoyaltySchemes, LoyaltyMaster>>
    }
}

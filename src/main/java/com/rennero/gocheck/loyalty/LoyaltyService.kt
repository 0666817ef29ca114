/*
 * Loads loyalty cards and the scheme behind a card from the default Realm, each wrapped in an
 * Observable that starts with one Unit item. The card list query runs on the io scheduler and the
 * scheme lookup on the Android main thread. Each result passes through evictResult or evict before
 * the Realm block returns.
 */
package com.rennero.gocheck.loyalty

import com.rennero.gocheck.model.LoyaltyMaster
import com.rennero.gocheck.model.LoyaltySchemes
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.evict
import com.rennero.gocheck.util.evictResult

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoyaltyService {

    fun getLoyaltyCardList(loyaltyCardNumber: String): Observable<List<LoyaltyMaster>> {
        return Observable.just(Unit).observeOn(Schedulers.io()).map {
            Utils.realmDefaultInstance { realm ->
                val loyaltyCardList = realm.where(LoyaltyMaster::class.java).apply {
                    // A blank number adds no filter, so the query returns every stored
                    // LoyaltyMaster.
                    if (loyaltyCardNumber.isNotBlank()) {
                        equalTo("loyaltyCardNumber", loyaltyCardNumber)
                    }
                }.findAll()
                realm.evictResult(loyaltyCardList)
            }
        }
    }

    fun getCardDetails(loyaltyCardDetail: LoyaltyMaster): Observable<Pair<LoyaltySchemes, LoyaltyMaster>> {
        return Observable.just(Unit).observeOn(AndroidSchedulers.mainThread()).map {
            Utils.realmDefaultInstance { realm ->
                val offerCard = realm.where(LoyaltySchemes::class.java).apply {
                    equalTo("offerCode", loyaltyCardDetail.offerCode)
                }.findFirst() ?: LoyaltySchemes()

                // With no scheme matching offerCode, a new default LoyaltySchemes is paired with
                // the card instead.
                Pair(realm.evict(offerCard), loyaltyCardDetail)
            }
        }
    }
}

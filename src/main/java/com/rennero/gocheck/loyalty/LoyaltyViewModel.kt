/*
 * Connects the loyalty screen to LoyaltyService. Each input call runs a fresh service query and
 * pushes its single result into a PublishSubject. The matching output method hands that subject
 * back as an Observable.
 */
package com.rennero.gocheck.loyalty

import com.rennero.gocheck.model.LoyaltyMaster
import com.rennero.gocheck.model.LoyaltySchemes
import com.rennero.gocheck.mvvm.BaseViewModel

import rx.Observable
import rx.subjects.PublishSubject

/**
 * Subjects -
 *      Inputs - a. checkLoyaltyCardAvailable
 *              b. viewCardDetails
 *      Outputs - c. loyaltyCardList
 *              d. cardDetails
 * */
class LoyaltyViewModel(private val loyaltyService: LoyaltyService) : BaseViewModel(), ILoyaltyViewModel.Inputs,
        ILoyaltyViewModel.Outputs {

    /**
     * Views of this same object, typed to the output or input interface so callers see only that
     * side.
     */
    val outputs: ILoyaltyViewModel.Outputs = this

    val inputs: ILoyaltyViewModel.Inputs = this

    /**
     * PublishSubject replays nothing, so a list emitted before the view subscribes is lost to it.
     */
    private val loyaltyCardListSubject: PublishSubject<List<LoyaltyMaster>> = PublishSubject.create()
    private val offerAndLoyaltyDataSubject = PublishSubject.create<Pair<LoyaltySchemes, LoyaltyMaster>>()
    private val validateLoyaltyCard = PublishSubject.create<Boolean>()
    private val noInternet: PublishSubject<Boolean> = PublishSubject.create()

    override fun loyaltyCardList(): Observable<List<LoyaltyMaster>> = loyaltyCardListSubject

    /**
     * The result pair arrives on the main thread, since getCardDetails observes there.
     */
    override fun viewCardDetails(loyaltyCardDetail: LoyaltyMaster) {
        loyaltyService.getCardDetails(loyaltyCardDetail)
                .subscribe {
                    offerAndLoyaltyDataSubject.onNext(it)
                }
    }

    override fun cardDetails(): Observable<Pair<LoyaltySchemes, LoyaltyMaster>> = offerAndLoyaltyDataSubject

    override fun checkLoyaltyCardAvailable(loyaltyCardNumber: String) {
        // A blank number makes the service return all cards; results arrive from the io scheduler.
        loyaltyService.getLoyaltyCardList(loyaltyCardNumber).subscribe {
            loyaltyCardListSubject.onNext(it)
        }
    }
}

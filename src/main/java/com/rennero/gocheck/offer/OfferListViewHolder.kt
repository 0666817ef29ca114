/*
 * Binds one product offer issue to an offer card. It looks up the issue's OfferMaster by offer id,
 * then fills the card's texts for the condition, discount, apply-to count and price after offer,
 * and switches which views show. onBindData drives every step, and the private helpers only format
 * strings from the issue, the master, and the selling price and MRP given to the constructor.
 * Last, it builds the five schedule kinds, keeps the enabled ones and shows them in a horizontal
 * three-row grid, hiding the schedule card when none are enabled.
 */
package com.rennero.gocheck.offer

import android.annotation.SuppressLint
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rennero.gocheck.databinding.OfferCardLayoutBinding
import com.rennero.gocheck.model.OfferMaster
import com.rennero.gocheck.model.ProductOfferIssues
import com.rennero.gocheck.release.R
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.capitalizeFirstLetterOnly
import com.rennero.gocheck.util.removeTrailingZeros
import com.rennero.gocheck.util.showVisibility
import com.rennero.gocheck.util.splitCapitalizeLetter
import com.rennero.gocheck.util.toStringList

/**
 * productOfferMaster must hold a master for every offerId that gets bound, because the lookup
 * asserts a match. The one sellingPrice and mrp are used for every card this holder binds.
 */
class OfferListViewHolder(
    val dataBinding: OfferCardLayoutBinding,
    private val productOfferMaster: List<OfferMaster>,
    private val context: Context,
    private val sellingPrice: Double,
    private val mrp: Double,
    private val splitScreen: Boolean
) : RecyclerView.ViewHolder(dataBinding.root) {

    private val resources = dataBinding.root.resources
    /**
     * Offer types whose value is an amount of money, so it is shown with currency.
     */
    private val amountBasedOfferType = arrayOf(
        Constants.ITEM_BILL_DISCOUNT_AMOUNT,
        Constants.ITEM_DISCOUNT_AMOUNT,
        Constants.ITEM_SPL_PRICE
    )
    private val percentageBasedOfferType = arrayOf(
        Constants.ITEM_BILL_DISCOUNT_PERCENTAGE,
        Constants.ITEM_DISCOUNT_PERCENTAGE
    )
    /**
     * Only these types lower the item's price, so only they get a computed price after offer and
     * the MRP or selling price label.
     */
    private val spDeductionOfferType = arrayOf(
        Constants.ITEM_DISCOUNT_PERCENTAGE,
        Constants.ITEM_DISCOUNT_AMOUNT
    )
    private val offerBasedOnEqualOrGreaterThanOrEqualTo = arrayOf(
        Constants.EQUAL_TO,
        Constants.GREATER_THAN_OR_EQUAL_TO
    )
    /**
     * firstValueCondition codes that show the item count. getApplyToValue maps "2" to first and
     * other codes to next, while "1" means all and shows no count.
     */
    private val firstValueVisibleTypes = arrayOf("2", "3")

    fun onBindData(offer: ProductOfferIssues) {
        // Width is half the screen, for example 540 px on a 1080 px screen. It is only set when
        // splitScreen is on, so a recycled view keeps whatever width it had before.
        if (splitScreen) dataBinding.offerCard.layoutParams.width = Utils.getScreenWidth(context) / 2
        val offerMaster = getOfferDetailsAndScheduleType(offer.offerId)
        showVisibility(dataBinding.applyTo, !offerMaster.billOffer)
        showVisibility(dataBinding.applyToText, !offerMaster.billOffer)
        showVisibility(
            dataBinding.valueCount,
            firstValueVisibleTypes.contains(offer.firstValueCondition) && !offerMaster.billOffer
        )
        showVisibility(
            dataBinding.valueCountText,
            firstValueVisibleTypes.contains(offer.firstValueCondition) && !offerMaster.billOffer
        )
        // Free-item and special-price offers hide the price-after-offer line.
        showVisibility(
            dataBinding.offerAppliedSellingPrice,
            offer.offerType != Constants.ITEM_FREE && offer.offerType != Constants.ITEM_SPL_PRICE
        )
        showVisibility(
            dataBinding.sellingPriceOrMRPText,
            spDeductionOfferType.contains(offer.offerType)
        )
        dataBinding.offerIdWithOfferName.text = String.format(
            resources.getString(R.string.serialNoWithOfferName), offer.offerId,
            offerMaster.offerName
        )
        // getOfferCondition already starts with a space, so it ends up two spaces after the "if"
        // text.
        dataBinding.offerCondition.text =
            String.format(
                resources.getString(R.string.if_with_offerOn),
                offer.offerBasedOn.capitalizeFirstLetterOnly()
            ) + " " + getOfferCondition(offer) + " " + getOfferConditionValue(offer)
        dataBinding.discount.text = getDiscountValue(offer)
        dataBinding.discountText.text = getDiscountTitleText(offer)
        dataBinding.applyTo.text = getApplyToValue(offer)
        dataBinding.valueCount.text = offer.firstValue.removeTrailingZeros()
        // This call also sets sellingPriceLayout's visibility as a side effect.
        dataBinding.offerAppliedSellingPrice.text = getOfferAppliedMRPOrSpText(offer, offerMaster)
        dataBinding.sellingPriceOrMRPText.text = getMRPOrSPOfferText(offerMaster)
        dataBinding.offerFamily.text = offerMaster.familyName.toString()
        dataBinding.offersStatus = offerMaster.offerStatus
        // The grid layout manager is replaced on every bind.
        schedulerTypeListInitViews()
        // Resets the scroll so a recycled card starts at the top.
        dataBinding.scrollView.smoothScrollTo(0,0)
        allowScrollingInRecyclerView()
        updateScheduleTypeOfOffers(offerMaster)
    }

    /**
     * Amount types show currency and percentage types are wrapped in the percent string. Any other
     * type, such as free items, shows the bare number without trailing zeros.
     */
    private fun getDiscountValue(issues: ProductOfferIssues): String {
        return if (amountBasedOfferType.contains(issues.offerType)) {
            Utils.getValueWithCurrencyAndCashDenomination(resources, issues.offerValue)
        } else if (percentageBasedOfferType.contains(issues.offerType)) {
            String.format(resources.getString(R.string.percent_value), issues.offerValue.removeTrailingZeros())
        } else {
            issues.offerValue.removeTrailingZeros()
        }
    }

    private fun getDiscountTitleText(issues: ProductOfferIssues): String {
        return when {
            issues.offerType == Constants.ITEM_FREE -> {
                resources.getString(R.string.no_of_free_items)
            }
            issues.offerType == Constants.ITEM_SPL_PRICE -> {
                resources.getString(R.string.selling_price_text)
            }
            else -> {
                resources.getString(R.string.discount_text)
            }
        }
    }

    /**
     * Any code other than "1" or "2" falls through to "next".
     */
    private fun getApplyToValue(issues: ProductOfferIssues): String {
        return (when {
            issues.firstValueCondition == "1" -> {
                resources.getString(R.string.all)
            }
            issues.firstValueCondition == "2" -> {
                resources.getString(R.string.first)
            }
            else -> {
                resources.getString(R.string.next)
            }
        })
    }

    /**
     * Types that don't lower the price show the fixed in-bill text and always make the price
     * layout visible.
     */
    private fun getOfferAppliedMRPOrSpText(issues: ProductOfferIssues, offerMaster: OfferMaster): String {
        return if (spDeductionOfferType.contains(issues.offerType)) {
            getOfferAppliedMRPOrSP(issues, dataBinding, offerMaster.mrpBasedOffer)
        } else {
            showVisibility(dataBinding.sellingPriceLayout, true)
            resources.getString(R.string.offer_applied_in_bill)
        }
    }


    private fun getMRPOrSPOfferText(offerMaster: OfferMaster): String {
        return if (offerMaster.mrpBasedOffer)
            resources.getString(R.string.mrp_after_offer_applied)
        else
            resources.getString(R.string.selling_price_after_offer)
    }


    /**
     * Equal-to and greater-than-or-equal-to conditions are spelled from the constant itself, and
     * every other condition is worded as a range.
     */
    private fun getOfferCondition(issues: ProductOfferIssues): String {
        return if (offerBasedOnEqualOrGreaterThanOrEqualTo.contains(issues.offerCondition))
            " " + splitCapitalizeLetter(issues.offerCondition)
        else {
            " " + resources.getString(R.string.ranges_from)
        }
    }

    /**
     * For amount offers a missing start or end value is formatted as zero currency, while for
     * counts it becomes blank.
     */
    private fun getOfferConditionValue(issues: ProductOfferIssues): String {
        return if (offerBasedOnEqualOrGreaterThanOrEqualTo.contains(issues.offerCondition)) {
            if (issues.offerBasedOn == Constants.AMOUNT) {
                Utils.getValueWithCurrencyAndCashDenomination(resources, issues.offerStartValue ?: 0.0)
            } else {
                issues.offerStartValue?.removeTrailingZeros() ?: ""
            }

        } else {
            if (issues.offerBasedOn == Constants.AMOUNT) {
                String.format(resources.getString(R.string.range_value), Utils.getValueWithCurrencyAndCashDenomination(resources, issues.offerStartValue ?: 0.0),
                    Utils.getValueWithCurrencyAndCashDenomination(resources, issues.offerEndValue ?: 0.0))
            } else {
                // A missing start or end is shown blank, as for the other count conditions.
                String.format(resources.getString(R.string.range_value), issues.offerStartValue?.removeTrailingZeros() ?: "",
                    issues.offerEndValue?.removeTrailingZeros() ?: "")
            }

        }
    }

    private fun schedulerTypeListInitViews() {
        dataBinding.scheduleTypeList.setHasFixedSize(true)
        // Three rows laid out horizontally, so items fill a column of three before moving right.
        val gridLayoutManager = GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false)
        dataBinding.scheduleTypeList.layoutManager = gridLayoutManager
    }

    private fun getOfferDetailsAndScheduleType(offerId: Int): OfferMaster {
        // Throws NullPointerException when no master has this offerId.
        return productOfferMaster.find { it.offerId == offerId }!!
    }


    private fun updateScheduleTypeOfOffers(offerMaster: OfferMaster) {
        val scheduleTypeAndPeriodList = getScheduleTypeAndPeriod(offerMaster)
        // Disabled schedule kinds are dropped here, so the adapter only gets enabled ones.
        val offerScheduleTypeList = scheduleTypeAndPeriodList.filter { it.enabled }
        val adapter = OfferScheduleTypeListAdapter(context, offerScheduleTypeList)
        dataBinding.scheduleTypeList.adapter = adapter
        showVisibility(dataBinding.scheduleCard, adapter.itemCount > 0)
    }

    /**
     * Always returns five entries in a fixed order, each carrying its enabled flag straight from
     * the master.
     */
    private fun getScheduleTypeAndPeriod(offerMaster: OfferMaster): List<ScheduleTypeAndPeriod> {
        val scheduleTypeAndPeriods = mutableListOf<ScheduleTypeAndPeriod>()
        val everyNthCustomerScheduleType = ScheduleTypeAndPeriod(
            resources.getString(R.string.every_nth_customer),
            offerMaster.everyNthCustomer.toString(),
            offerMaster.everyNthCustomerOffer
        )
        scheduleTypeAndPeriods.add(everyNthCustomerScheduleType)

        val firstNthCustomerScheduleType = ScheduleTypeAndPeriod(
            resources.getString(R.string.first_nth_customer),
            offerMaster.firstNthCustomer.toString(),
            offerMaster.firstNthCustomerOffer
        )
        scheduleTypeAndPeriods.add(firstNthCustomerScheduleType)

        // Missing happy-hour times are passed through as empty strings. The "to" of the " to "
        // separator is what OfferScheduleListViewHolder looks for to colour the period text.
        val happyHoursScheduleType = ScheduleTypeAndPeriod(
            resources.getString(R.string.happy_hours),
            "${Utils.get12hrFormatString(offerMaster.happyHours?.startTime ?: "")} to ${Utils.get12hrFormatString(
                offerMaster.happyHours?.endTime ?: ""
            )}",
            offerMaster.happyHoursOffer
        )

        scheduleTypeAndPeriods.add(happyHoursScheduleType)

        // Days are joined with commas and no spaces.
        val happyDaysScheduleType = ScheduleTypeAndPeriod(
            resources.getString(R.string.happy_days), offerMaster.happyDays.toStringList().joinToString(","),
            offerMaster.happyDaysOffer
        )
        scheduleTypeAndPeriods.add(happyDaysScheduleType)

        val periodicScheduleType = ScheduleTypeAndPeriod(
            resources.getString(R.string.periodic_offer),
            "${Utils.dateForDisplay(offerMaster.offerFromDate)} to ${Utils.dateForDisplay(offerMaster.offerToDate)}",
            offerMaster.periodicOffer
        )
        scheduleTypeAndPeriods.add(periodicScheduleType)
        return scheduleTypeAndPeriods
    }

    private fun getOfferAppliedMRPOrSP(
        issues: ProductOfferIssues,
        binding: OfferCardLayoutBinding,
        mrpBased: Boolean
    ): String {
        // The base is MRP for MRP-based offers, otherwise the selling price. For example, MRP 200
        // with a 10 percent discount gives 200 - 20 = 180. An amount of 250 on 200 gives -50,
        // which, like exactly 0, hides the layout and returns an empty string.
        var sellingPrice = if (mrpBased) mrp else this.sellingPrice
        if (issues.offerType == Constants.ITEM_DISCOUNT_PERCENTAGE) {
            sellingPrice -= issues.offerValue / 100.0 * sellingPrice
        } else if (issues.offerType == Constants.ITEM_DISCOUNT_AMOUNT) {
            sellingPrice -= issues.offerValue
        }
        showVisibility(binding.sellingPriceLayout, sellingPrice > 0.0)
        return if (sellingPrice > 0.0) Utils.getValueWithCurrencyAndCashDenomination(resources, sellingPrice) else ""
    }

    @SuppressLint("ClickableViewAccessibility")
    fun allowScrollingInRecyclerView(){
        // The list asks its parent not to intercept, forwards the event to itself and returns true
        // so the event counts as consumed. This lets the grid scroll inside the card's scroll
        // view.
        dataBinding.scheduleTypeList.setOnTouchListener { v, event ->
            // Disallow ScrollView to intercept touch events.
            v?.parent?.requestDisallowInterceptTouchEvent(true)

            // Handle RecyclerView touch events.
            v?.onTouchEvent(event)
            true
        }
        dataBinding.scheduleTypeList.requestFocusFromTouch()
    }
}

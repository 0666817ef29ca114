/*
 * Shows one schedule kind and its period as a row of the offer card's schedule grid, colouring the
 * first "to" of the period text.
 */
package com.rennero.gocheck.offer

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.recyclerview.widget.RecyclerView

import com.rennero.gocheck.databinding.OfferScheduleListBinding
import com.rennero.gocheck.release.R

class OfferScheduleListViewHolder(private val dataBinding: OfferScheduleListBinding) : RecyclerView.ViewHolder(dataBinding.root) {

    private val resources = dataBinding.root.resources
    fun onBindData(scheduleTypeAndPeriod: ScheduleTypeAndPeriod) {
        dataBinding.scheduleName.text = scheduleTypeAndPeriod.scheduleType
        // Only the first "to" is coloured; a period that contains "to" inside a
        // word would have that match coloured instead.
        val index = scheduleTypeAndPeriod.schedulePeriod.indexOf("to")
        if (index != -1) {
            val spanText = SpannableString(scheduleTypeAndPeriod.schedulePeriod)
            // The span covers just the two letters. For "10:00 AM to 2:00 PM" that is indices 9 to
            // 11.
            spanText.setSpan(ForegroundColorSpan(resources.getColor(R.color.textBlack)), index, index + "to".length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            dataBinding.schedulePeriod.text = spanText

        } else {
            // A period without "to", such as the happy days list, is set as plain text.
            dataBinding.schedulePeriod.text = scheduleTypeAndPeriod.schedulePeriod
        }
    }
}

/*
 * Feeds ScheduleTypeAndPeriod entries to a RecyclerView, one row each: rows are inflated from
 * OfferScheduleListBinding, and each bound holder receives the entry at its position.
 */
package com.rennero.gocheck.offer

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.rennero.gocheck.databinding.OfferScheduleListBinding

class OfferScheduleTypeListAdapter(context: Context, private val scheduleTypeAndPeriod: List<ScheduleTypeAndPeriod>) : RecyclerView.Adapter<OfferScheduleListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferScheduleListViewHolder {
        // attachToParent is false because RecyclerView adds the row view itself; parent is passed
        // only so the row's layout params resolve.
        val binding = OfferScheduleListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OfferScheduleListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OfferScheduleListViewHolder, position: Int) {
        holder.onBindData(scheduleTypeAndPeriod[position])
    }

    override fun getItemCount(): Int {
        return scheduleTypeAndPeriod.size
    }

}

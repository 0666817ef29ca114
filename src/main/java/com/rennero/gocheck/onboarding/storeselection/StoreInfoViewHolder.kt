/*
 * Holds one list row's views and wires its radio button. A tap clears every store's flag through
 * the adapter, marks this store, redraws the list and reports the choice to the delegate. Both
 * views must be assigned before bind is called.
 */
package com.rennero.gocheck.onboarding.storeselection

import android.widget.RadioButton
import android.widget.TextView
import com.rennero.gocheck.onboarding.StoreInfo

internal class StoreInfoViewHolder(
        var storeInfo: StoreInfo,
        val adapter: StoreListAdapter,
        val delegate: Delegate) {

    interface Delegate {
        fun setSelectedStore(storeInfo: StoreInfo)
    }

    lateinit var shopDetails: TextView
    lateinit var selected: RadioButton

    fun bind() {
        selected.setOnClickListener {
            adapter.toggleSelections()
            // storeInfo is read when the tap happens, so a reused holder marks the store that
            // getView assigned last.
            storeInfo.selected = true
            adapter.notifyDataSetChanged()
            delegate.setSelectedStore(storeInfo)
        }
    }
}

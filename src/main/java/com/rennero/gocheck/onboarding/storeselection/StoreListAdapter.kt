/*
 * An ArrayAdapter that shows stores as radio-button rows. Which store is selected lives in each
 * StoreInfo.selected flag, not in the adapter. getView reuses rows through a holder kept in the
 * view tag. It builds a label from the store's license type and colours the row to match its flag.
 */
package com.rennero.gocheck.onboarding.storeselection

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.TextView
import com.rennero.gocheck.onboarding.StoreInfo
import com.rennero.gocheck.release.R

internal class StoreListAdapter(
        ctx: Context,
        private val data: List<StoreInfo>,
        private val delegate: StoreInfoViewHolder.Delegate,
        private val allStores: List<StoreInfo> = data)
    : ArrayAdapter<StoreInfo>(ctx, R.layout.store_item, data) {

    /**
     * Changes only the selected flags of every store, those a search hides too; callers must call
     * notifyDataSetChanged to redraw.
     */
    fun toggleSelections() {
        allStores.forEach { it.selected = false }
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        // The !! throws if the list contains a null entry.
        val info = getItem(position)!!
        val holder:StoreInfoViewHolder

        // For a new row, the holder is built, its views are found and it is stored in the tag;
        // bind attaches the click listener only once per row view.
        if (view == null) {
            holder = StoreInfoViewHolder(info, this, delegate)
            view = LayoutInflater.from(context).inflate(R.layout.store_item, parent, false)
            holder.shopDetails = view.findViewById<TextView>(R.id.shopDetails)!!
            holder.selected = view.findViewById<RadioButton>(R.id.selected)!!
            view.tag = holder
            holder.bind()
        } else {
            // For a reused row, only the store is swapped, so the existing listener now acts on
            // this position's store.
            holder = view.tag as StoreInfoViewHolder
            holder.storeInfo = info
        }

        val res = view.resources
        // License type label
        var type = info.appLicenseType
        // The expiry check comes first, so an expired demo store shows "Expired"; a non-expired
        // "demo" store shows "Inactive", and any other type is shown as it is.
        type = when {
            info.isExpired() -> {
                "Expired"
            }
            type == "demo" -> {
                "Inactive"
            }
            else -> {
                info.appLicenseType
            }
        }
        // The shop_detail format string takes four arguments in this order: name, label, location
        // and customer id.
        holder.shopDetails.text= String.format(res.getString(R.string.shop_detail),
            info.shopName,type,info.shopLocation,info.customerId)

        // Selection
        holder.selected.isChecked = info.selected
        if(info.selected){
            holder.shopDetails.setTextColor(Color.parseColor("#239ef0"))
            holder.shopDetails.setBackgroundResource(R.drawable.round_corner_box_blue);
        }else{
            holder.shopDetails.setTextColor(Color.parseColor("#212121"))
            holder.shopDetails.setBackgroundResource(R.drawable.round_corner_box2);
        }
        return view
    }
}

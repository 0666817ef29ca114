/*
 * Binds one recommended product to its row: the name, then either a Glide-loaded image or the
 * name's first letter as a placeholder, and a click listener that hands the product back through
 * the Delegate.
 */
package com.rennero.gocheck.itemdetails

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rennero.gocheck.databinding.RecommendedProductListBinding
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils

class RecommendedViewHolder(val dataBinding: RecommendedProductListBinding, val delegate: RecommendedViewHolder.Delegate) : RecyclerView.ViewHolder(dataBinding.root) {


    fun onBindData(itemDetails: PriceCheckerProduct?, position: Int, count: Int, scannedItem: String) {

        // Lowercasing before capitalize turns "APPLE JUICE" into "Apple juice"; a null item or
        // name leaves the text null.
        dataBinding.itemText.text = itemDetails?.itemName?.toLowerCase()?.capitalize()

        val imagePath=itemDetails?.imagePath

        // Without any image, the first letter of the item name is shown instead
        if (imagePath.isNullOrBlank() && itemDetails?.imageLocalPath.isNullOrBlank()) {

            dataBinding.itemFirst.visibility = View.VISIBLE
            dataBinding.itemImage.visibility = View.GONE
            dataBinding.itemFirst.text = itemDetails?.itemName?.firstOrNull()?.toString()?.capitalize()
        } else {

            dataBinding.itemFirst.visibility = View.GONE
            dataBinding.itemImage.visibility = View.VISIBLE
            val imageUrl = if (imagePath.isNullOrBlank()) {
                Utils.sharedPreferences().getString(Constants.SHARED_PREF_DEFAULT_WEBREPORTER_URL, "10.0.2.2:8382") + itemDetails?.imageLocalPath!!
            } else {
                "https:$imagePath"
            }

            dataBinding.itemImage.apply {
                Glide.with(context).load(imageUrl).into(this)
            }

        }

        dataBinding.root.setOnClickListener {
            // The product must be non-null when the row is tapped, or the !! throws; count is the
            // whole list size passed from the adapter, not this row's position.
            delegate.onItemClicked(itemDetails!!,count,scannedItem)
        }

    }

    interface Delegate {
        fun onItemClicked(product:PriceCheckerProduct,count:Int,scannedItem: String)
    }

}

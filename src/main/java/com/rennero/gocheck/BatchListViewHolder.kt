/*
 * Binds one batch (variant) of a product into a list row by toggling optional fields from the
 * product's flags, the config checks and the hide-selling-price setting, then filling each visible
 * field with formatted resource strings. onBindData sets visibility and text for the simple
 * fields, then hands discount and tax to setDiscount and setTax. Both read the product held by the
 * holder, so that product must be the one the bound variant belongs to. Taps go back through
 * Delegate with the row's batch UID.
 */
package com.rennero.gocheck

import android.content.res.Resources
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.rennero.gocheck.databinding.BatchListBinding
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.model.PriceCheckerVariant
import com.rennero.gocheck.release.R
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.addAutomaticThousandSeparator
import com.rennero.gocheck.util.removeTrailingZeros
import com.rennero.gocheck.util.showVisibility

/**
 * One holder serves rows of a single product, and hideSellingPrice applies to every row it binds.
 */
class BatchListViewHolder(val binding: BatchListBinding, val delegate: Delegate, private val product: PriceCheckerProduct, private val hideSellingPrice: Boolean) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Resources are read once per holder and reused for every string and currency symbol lookup.
     */
    private val res = binding.root.resources

    /**
     * Every visibility is set again on each bind, because recycled holders keep whatever the
     * previous row left behind.
     */
    fun onBindData(variant: PriceCheckerVariant, position: Int) {
        binding.sellingPrice.showVisibility(!hideSellingPrice)
        binding.mrp.showVisibility(Utils.checkConfigEnabled(Constants.SHOW_MRP))
        binding.packedDate.showVisibility(product.packedDateFlag)
        binding.expiryDate.showVisibility(product.expiryDateFlag && Utils.checkConfigEnabled(Constants.SHOW_EXPIRY))
        binding.customOffer.showVisibility(!variant.customOffer.isNullOrBlank())
        binding.totalStock.showVisibility(Utils.checkConfigEnabled(Constants.SHOW_STOCK))
        // The discount block shows only when the config allows it and at least one discount field
        // is positive, the same cases that setDiscount fills.
        binding.discountLayout.showVisibility(Utils.checkConfigEnabled(Constants.SHOW_DISCOUNT) && (product.discountPercentage > 0 || product.discountAmount > 0))
        binding.taxLayout.showVisibility(Utils.checkConfigEnabled(Constants.SHOW_TAX))
        // Prices are rounded to two decimals before grouping, so 1234.5 becomes "1234.50" and then
        // gets thousand separators.
        binding.sellingPrice.text = Utils.getHtmlCompatString(String.format(res.getString(R.string.product_selling_with_color), Utils.getCurrencySymbol(res), "%.2f".format(variant.sellingPrice).addAutomaticThousandSeparator()))
        binding.mrp.text = Utils.getHtmlCompatString(res.getString(R.string.product_mrp_with_color, Utils.getCurrencySymbol(res), "%.2f".format(variant.mrp).addAutomaticThousandSeparator()))
        binding.location.text = Utils.getHtmlCompatString(String.format(res.getString(R.string.location), Utils.getLocationName(variant.locationId)))
        binding.totalStock.text = Utils.getHtmlCompatString(String.format(res.getString(R.string.total_stock_with_color), variant.systemStock))
        binding.customOffer.text = Utils.getHtmlCompatString(String.format(res.getString(R.string.custom_offer), variant.customOffer))
        binding.expiryDate.text = variant.expiryDate?.let {
            Utils.getHtmlCompatString(res.getString(R.string.product_expiry_date_with_color, Utils.getFormattedDateString(it)))
        }
        binding.packedDate.text = variant.packedDate?.let {
            Utils.getHtmlCompatString(res.getString(R.string.product_packed_date, Utils.getFormattedDateString(it)))
        }
        setDiscount(binding,variant)
        setTax(binding,variant)
        // The listener is replaced on every bind so a reused holder reports the batch it now
        // shows, not an older one.
        binding.root.setOnClickListener { delegate.selectedBatch(variant.batchUID) }
    }

    /**
     * calculateTaxAmount returns a pair whose first value is used as the tax amount and whose
     * second as the percentage, both on the variant's selling price.
     */
    private fun setTax(binding:BatchListBinding?, variant: PriceCheckerVariant) {
        val taxAmountPercent = Utils.calculateTaxAmount(product, variant.sellingPrice)
        val taxAmount = taxAmountPercent.first
        val taxPercentage = taxAmountPercent.second
        binding?.taxAmount?.text = Utils.getHtmlCompatString(String.format(res.getString(R.string.rs_value), Utils.getCurrencySymbol(res), "%.2f".format(taxAmount).addAutomaticThousandSeparator()))
        binding?.taxPercent?.text = Utils.getHtmlCompatString(String.format(res.getString(R.string.percent_value), "%.2f".format(taxPercentage)))
    }

    private fun setDiscount(binding:BatchListBinding?, variant: PriceCheckerVariant){
        if(product.discountPercentage > 0) {
            binding?.discountPercent?.visibility = View.VISIBLE
            binding?.discountAmount?.visibility = View.VISIBLE
            binding?.discountPercent?.text = Utils.getHtmlCompatString(String.format(res.getString(R.string.percent_value), product.discountPercentage.removeTrailingZeros()))
            // The amount view shows the second value of the pair from
            // calculateSavedAmountAndDiscSellingPrice for this variant's selling price.
            binding?.discountAmount?.text = Utils.getHtmlCompatString(String.format(res.getString(R.string.rs_value), Utils.getCurrencySymbol(res), Utils.calculateSavedAmountAndDiscSellingPrice(product, variant.sellingPrice).second))
        }else if(product.discountAmount > 0) {
            // A flat discount is shown in the percent view; the amount view is hidden
            binding?.discountPercent?.visibility = View.VISIBLE
            // Set explicitly because a recycled row may have shown the amount view for a
            // percentage discount.
            binding?.discountAmount?.visibility = View.GONE
            binding?.discountPercent?.text =
                Utils.getHtmlCompatString(String.format(res.getString(R.string.rs_value), Utils.getCurrencySymbol(res), product.discountAmount.removeTrailingZeros()?.addAutomaticThousandSeparator()))
        }
    }

    /**
     * Implemented by the list's owner to learn which batch was tapped.
     */
    interface Delegate {
        fun selectedBatch(batchUID: String)
    }
}

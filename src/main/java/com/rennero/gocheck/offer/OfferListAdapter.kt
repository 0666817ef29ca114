/*
 * Shows offer-issue records in a RecyclerView, one inflated card per record. Each card holder gets
 * the shared offer master list, context, selling price, MRP and a split-screen flag, and binding
 * hands it the record at its position.
 */
package com.rennero.gocheck.offer

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rennero.gocheck.databinding.OfferCardLayoutBinding
import com.rennero.gocheck.model.OfferMaster
import com.rennero.gocheck.model.ProductOfferIssues

class OfferListAdapter(
    private var context: Context,
    private var productOfferIssues: List<ProductOfferIssues>,
    private var productOfferMaster: List<OfferMaster>,
    private var sellingPrice: Double,
    private var mrp: Double,
) :
    RecyclerView.Adapter<OfferListViewHolder>() {

        /**
         * Computed once at construction: two or more records give true, while one or none give
         * false.
         */
        private val splitScreen = (productOfferIssues.size > 1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferListViewHolder {
        val binding = OfferCardLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OfferListViewHolder(binding, productOfferMaster, context, sellingPrice, mrp, splitScreen)
    }

    override fun onBindViewHolder(holder: OfferListViewHolder, position: Int) {
        // Position stays within the list because getItemCount returns the same list's size.
        holder.onBindData(productOfferIssues[position])
    }

    override fun getItemCount(): Int {
        return productOfferIssues.size
    }
}

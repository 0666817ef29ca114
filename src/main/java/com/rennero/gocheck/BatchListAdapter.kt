/*
 * Shows a list of PriceCheckerVariant rows in a RecyclerView. onCreateViewHolder inflates a
 * BatchListBinding for each row and hands it to BatchListViewHolder with the shared delegate,
 * product and hideSellingPrice flag. onBindViewHolder passes the variant at each position together
 * with that index.
 */
package com.rennero.gocheck

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rennero.gocheck.databinding.BatchListBinding
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.model.PriceCheckerVariant

class BatchListAdapter(
  context: Context,
  variant: ArrayList<PriceCheckerVariant>,
  product: PriceCheckerProduct,
  delegate: BatchListViewHolder.Delegate,
  hideSellingPrice: Boolean
) : RecyclerView.Adapter<BatchListViewHolder>() {
  private val product: PriceCheckerProduct

  private val delegate: BatchListViewHolder.Delegate

  private val hideSellingPrice: Boolean

  /**
   * Holds the caller's list by reference, so changes to it appear only after the adapter is
   * notified.
   */
  private val variant: ArrayList<PriceCheckerVariant>

  init {
    this.product = product
    this.delegate = delegate
    this.hideSellingPrice = hideSellingPrice
    this.variant = variant
  }

  override fun getItemCount(): Int = variant.size

  override fun onBindViewHolder(holder: BatchListViewHolder, position: Int) {
    holder.onBindData(variant[position], position)
  }

  /**
   * attachToRoot is false because the RecyclerView attaches each item view itself.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchListViewHolder = BatchListViewHolder(BatchListBinding.inflate(LayoutInflater.from(parent.context), parent, false), this.delegate, this.product, this.hideSellingPrice)
}

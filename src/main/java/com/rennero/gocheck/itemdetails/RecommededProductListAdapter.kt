/*
 * Feeds a list of price-checker products into a RecyclerView, creating one row binding per holder
 * and passing each holder its product, its position, the list size and the scanned item string,
 * along with the shared click delegate.
 */
package com.rennero.gocheck.itemdetails

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rennero.gocheck.databinding.RecommendedProductListBinding
import com.rennero.gocheck.model.PriceCheckerProduct

class RecommededProductListAdapter(context: Context, private var searchItem: ArrayList<PriceCheckerProduct>, private val viewHolderDelegate: RecommendedViewHolder.Delegate
                                   , private val mScannedItem: String) : RecyclerView.Adapter<RecommendedViewHolder>() {

    override fun getItemCount() = searchItem.size

    override fun onBindViewHolder(holder: RecommendedViewHolder, position: Int) {
        holder.onBindData(searchItem[position],position, searchItem.size,mScannedItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendedViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; viewType is ignored
        // since every row uses the same layout.
        return RecommendedViewHolder(RecommendedProductListBinding.inflate(LayoutInflater.from(parent.context),
                parent, false), viewHolderDelegate)
    }

}

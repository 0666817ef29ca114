/*
 * Shows one row for each batch parameter id, and each row holds a nested grid of the categories
 * named in that id. Binding splits the id into category ids and looks each one up in the batch
 * parameter list to build MatrixCategory entries. It then picks one or two grid columns from the
 * number of entries and gives the entries to a MatrixCombinationValueAdapter. Tapping a row, or
 * any cell through the nested adapter, sends the row's full id to the delegate.
 */
package com.rennero.gocheck

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rennero.gocheck.model.MatrixBatchParamData
import com.rennero.gocheck.release.R

class MatrixCategoryListAdapter(private val context: Context, private val batchParamIdList: List<String>,
                                private var matrixBatchParamList: List<MatrixBatchParamData>,
                                private val delegate: Delegate,
                                private val isAllCombinationView: Boolean) : RecyclerView.Adapter<MatrixCategoryListAdapter.ViewHolder>() {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val gridView: RecyclerView = view.findViewById(R.id.grid_view)!!
    }

    /**
     * postDelay and selectedCategory are called together on each tap. The row calls postDelay
     * first, while the nested cells call selectedCategory first.
     */
    interface Delegate {
        fun selectedCategory(batchParamId: String)
        fun postDelay()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.category_list, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // The batch param id holds ':'-separated category ids; non-numeric parts are skipped
        val categoryList: List<Long> = batchParamIdList[position].split(":").mapNotNull { it.toLongOrNull() }
        // Ids of zero or below are dropped, so "3:0:7" gives [3, 0, 7] and then keeps [3, 7].
        val validCategoryList: List<Long> = categoryList.filter { it > 0 }
        val matrixCategoryKindList: MutableList<MatrixCategory> = mutableListOf()
        validCategoryList.forEach { id ->
            val categoryDetails = matrixBatchParamList.find { param -> param.categoryId == id }!!
            matrixCategoryKindList.add(MatrixCategory(categoryDetails.categoryDisplayName,
                    categoryDetails.categoryName, batchParamIdList[position]))
        }

        when {
            // Six or more entries get two columns. For example, seven entries show as four rows in
            // two columns, and five entries show as a single column.
            matrixCategoryKindList.size >5 -> {
                listInitViews(2, viewHolder, context)
            }
            else -> {
                listInitViews(1, viewHolder, context)
            }
        }
        val adapter = MatrixCombinationValueAdapter(context, matrixCategoryKindList , isAllCombinationView, delegate)
        viewHolder.gridView.adapter = adapter
        // The listener is set again on every bind, so a recycled row always reports the id of its
        // current position.
        viewHolder.view.setOnClickListener {
            delegate.postDelay()
            delegate.selectedCategory(batchParamIdList[position])
        }

    }

    private fun listInitViews(spanCount: Int, holder: ViewHolder, context: Context) {
        holder.gridView.setHasFixedSize(true)
        holder.gridView.layoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
    }

    override fun getItemCount(): Int {
        return batchParamIdList.size
    }

}

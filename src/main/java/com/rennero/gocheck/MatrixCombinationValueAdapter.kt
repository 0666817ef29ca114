/*
 * Fills a nested grid with one cell per MatrixCategory, showing its display name and its name. The
 * isAllCombinationView flag makes each cell fill the parent's width or wrap its content. Tapping a
 * cell sends that entry's batchParamId through the same delegate the parent list uses, calling
 * selectedCategory and then postDelay.
 */
package com.rennero.gocheck

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rennero.gocheck.release.R

class MatrixCombinationValueAdapter(context: Context, private var category: List<MatrixCategory>, private val isAllCombinationView: Boolean,
                                    val delegate: MatrixCategoryListAdapter.Delegate) : RecyclerView.Adapter<MatrixCombinationValueAdapter.CategoryViewHolder>() {

    class CategoryViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val categoryDisplayName: TextView = view.findViewById(R.id.categoryDisplayName)!!
        val categoryName: TextView = view.findViewById(R.id.categoryName)!!
        val matrixLayout : LinearLayout = view.findViewById(R.id.matrixLayout)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            return CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.matrix_category_display, parent, false))

    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {

        // The flag is fixed when the adapter is built, so every cell in one grid gets the same
        // width rule. Only the width field of the view's current layout params is changed.
        when (isAllCombinationView) {
            true -> holder.matrixLayout.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            false -> holder.matrixLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        holder.categoryDisplayName.text = category[position].categoryDispName
        holder.categoryName.text = category[position].categoryName
        // The parent row builds all of its entries with the same batchParamId, so tapping any cell
        // selects the whole row, just as tapping the row does.
        holder.view.setOnClickListener {
            delegate.selectedCategory(category[position].batchParamId)
            delegate.postDelay()
        }
    }

    override fun getItemCount(): Int {
        return category.size
    }

}

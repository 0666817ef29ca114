/*
 * Fills a RecyclerView with one filter row per parameter name. Each row holder is built with the
 * shared delegate, the context and its own copy of the batch parameter list. When any row leaves
 * the window, the adapter sends its whole batch parameter list to the delegate as the selected
 * sub-categories.
 */
package com.rennero.gocheck

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rennero.gocheck.databinding.FilterCategoryListBinding
import com.rennero.gocheck.model.MatrixBatchParamData

class MatrixCategoryFilterAdapter(private var context: Context, private var paramNameList: List<String>,
                                  private var matrixBatchParamList: List<MatrixBatchParamData>,
                                  private val delegate: MatrixFilterViewHolder.Delegate) : RecyclerView.Adapter<MatrixFilterViewHolder>() {

    override fun getItemCount(): Int {
        return paramNameList.size
    }

    override fun onBindViewHolder(holder: MatrixFilterViewHolder, position: Int) {
       holder.onBindData(paramNameList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatrixFilterViewHolder {
        val binding: FilterCategoryListBinding = FilterCategoryListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // ArrayList copies only the list, so each holder can change its list without changing this
        // adapter's list, but the MatrixBatchParamData objects inside are still shared.
        return MatrixFilterViewHolder(binding, delegate, context, ArrayList(matrixBatchParamList))
    }

    override fun onViewDetachedFromWindow(holder: MatrixFilterViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // This runs for every row that is detached, so scrolling or closing the list can report
        // the same list several times.
        delegate.selectedSubCategory(matrixBatchParamList)
    }

}

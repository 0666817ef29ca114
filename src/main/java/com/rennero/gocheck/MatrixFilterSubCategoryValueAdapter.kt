/*
 * Shows a list of checkbox rows, one per MatrixBatchParamData, with its categoryName as the label
 * and the box ticked from its selected flag. Row views are reused through a holder kept in the
 * view's tag. A tap writes the box state back into the list and then sends the whole list to the
 * delegate.
 */
package com.rennero.gocheck

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView
import com.rennero.gocheck.model.MatrixBatchParamData
import com.rennero.gocheck.release.R

class MatrixFilterSubCategoryValueAdapter(context: Context, private val categoryList: List<MatrixBatchParamData>,
                                          val delegate: SubCategoryViewHolder.Delegate) : ArrayAdapter<MatrixBatchParamData>(context, R.layout.checkbox_with_text, categoryList) {


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val matrixBatchParamData = getItem(position)!!
       val viewHolder: SubCategoryViewHolder
               val view: View

        // A view is inflated and given a holder only when no recycled view is passed in. A
        // recycled view is expected to carry a SubCategoryViewHolder in its tag, or the cast
        // fails.
        if (convertView == null) {
            viewHolder = SubCategoryViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.checkbox_with_text, parent, false)
            viewHolder.subCategory = view.findViewById<View>(R.id.value) as TextView
            viewHolder.checkBox = view.findViewById<View>(R.id.checkBox) as CheckBox
            view.tag = viewHolder
        } else {
            viewHolder = convertView.tag as SubCategoryViewHolder
            view = convertView
        }

        viewHolder.subCategory.text = matrixBatchParamData.categoryName
        viewHolder.checkBox.isChecked = matrixBatchParamData.selected

        viewHolder.checkBox.setOnClickListener {
            // The entry is found by categoryName, so if two entries share a name, the first one is
            // updated even when the other row was tapped.
            categoryList.find { it.categoryName == matrixBatchParamData.categoryName }!!.selected = viewHolder.checkBox.isChecked
            delegate.selectedSubCategory(categoryList)
        }

        return view
    }

    }

/*
 * Holds a row's checkbox and label, and declares the callback that reports selected
 * sub-categories.
 */
package com.rennero.gocheck

import android.widget.CheckBox
import android.widget.TextView
import com.rennero.gocheck.model.MatrixBatchParamData

class SubCategoryViewHolder {
    interface Delegate {
        fun selectedSubCategory(categoryList: List<MatrixBatchParamData>)
    }

    lateinit var checkBox: CheckBox
    lateinit var subCategory: TextView
}

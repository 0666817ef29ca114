/*
 * Drives one filter category row in a RecyclerView: a header with the parameter name, a toggle
 * that slides a card of sub-category values open or shut, and a nested list of those values.
 * onBindData picks from matrixBatchParamList the entries whose categoryDisplayName equals the
 * row's name and hands them to a MatrixFilterSubCategoryValueAdapter with this holder as its
 * callback. When that adapter reports a selection, selectedSubCategory merges it into the same
 * list by id and passes the whole list up to the outer Delegate.
 */
package com.rennero.gocheck

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.rennero.gocheck.databinding.FilterCategoryListBinding
import com.rennero.gocheck.model.MatrixBatchParamData
import com.rennero.gocheck.release.R
import com.jakewharton.rxbinding.view.RxView
import rx.Observable

@SuppressLint("ClickableViewAccessibility")
class MatrixFilterViewHolder (
    val dataBinding: FilterCategoryListBinding,
    val delegate: Delegate,
    val context: Context,
    val matrixBatchParamList: ArrayList<MatrixBatchParamData>
) : RecyclerView.ViewHolder (dataBinding.root), SubCategoryViewHolder.Delegate {

    var categoryScroll: Animation? = null

    fun onBindData(paramName: String) {
        dataBinding.paramName.text = paramName
        // Taps on either button feed one stream, so the current visibility of dropDown, not which
        // button was tapped, decides whether to open or close.
        val dropDown: Observable<Unit> = Observable.merge(RxView.clicks(dataBinding.dropDown).map { Unit },
            RxView.clicks(dataBinding.dropUp).map { Unit })
        dropDown.subscribe {
            // The delegate is notified on every tap, before the card opens or closes.
            delegate.postDelay()
            if (dataBinding.dropDown.visibility == View.VISIBLE) {
                categoryScroll = AnimationUtils.loadAnimation(context, R.anim.slide_down)
                dataBinding.categoryCard.startAnimation(categoryScroll)
                dataBinding.categoryCard.visibility = View.VISIBLE
                dataBinding.dropDown.visibility = View.GONE
                dataBinding.dropUp.visibility = View.VISIBLE
               } else {
                // On close the buttons swap first, and the card is set GONE right after slide_up
                // starts.
                dataBinding.dropUp.visibility = View.GONE
                dataBinding.dropDown.visibility = View.VISIBLE
                categoryScroll = AnimationUtils.loadAnimation(context, R.anim.slide_up)
                dataBinding.categoryCard.startAnimation(categoryScroll)
                dataBinding.categoryCard.visibility = View.GONE
                }
            }
        allowScrollingInRecyclerView()
        // For example, with entries named "Size", "Size" and "Color" and a paramName of "Size",
        // only the two Size entries reach the adapter.
        val selectedCategoryList = ArrayList<MatrixBatchParamData> ()
        matrixBatchParamList.forEach{
            if(it.categoryDisplayName == paramName) {
                selectedCategoryList.add(it)
            }
        }
        updateSubcategory(selectedCategoryList)
    }

    fun allowScrollingInRecyclerView() {
        // Keeps the parent from intercepting touches so the nested list can scroll
        dataBinding.categoryList.setOnTouchListener{ v: View?, event: MotionEvent ->
            v?.parent?.requestDisallowInterceptTouchEvent(true)
            // The listener consumes the event, so it is handed to the list's own onTouchEvent to
            // keep scrolling and taps working.
            v?.onTouchEvent(event)
            true
        }
        dataBinding.categoryList.requestFocusFromTouch()
    }

    private fun updateSubcategory(selectedCategoryList: List<MatrixBatchParamData>) {
        val subCategoryValuesAdapter = MatrixFilterSubCategoryValueAdapter(context, selectedCategoryList,
            this)
        dataBinding.categoryList.adapter = subCategoryValuesAdapter
    }

    interface Delegate {
        fun postDelay()
        fun selectedSubCategory(categoryList: List<MatrixBatchParamData>)
    }

    /**
     * Each incoming entry first removes any entry with the same id, then all incoming entries are
     * appended. So a new id-7 entry replaces the old one but moves to the end of the list. The
     * full list, not just this category, goes to the delegate.
     */
    override fun selectedSubCategory(categoryList: List<MatrixBatchParamData>) {
        categoryList.forEach {
            val matrix = matrixBatchParamList.find { filter -> filter.id == it.id }
            if(matrix != null)
                matrixBatchParamList.remove(matrix)
        }
        matrixBatchParamList.addAll(categoryList)
        delegate.selectedSubCategory(matrixBatchParamList)
    }

}

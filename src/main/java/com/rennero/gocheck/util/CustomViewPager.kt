package com.rennero.gocheck.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose swiping can be switched off, as the home tabs do while the search layout is
 * open; the tabs still change pages through setCurrentItem.
 */
class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var pagingEnabled = true

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    /**
     * While disabled, both methods return false. Intercept stops the pager taking a drag from its
     * children, and onTouchEvent stops it handling one itself. Children still receive their
     * touches.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        pagingEnabled && super.onInterceptTouchEvent(ev)
}

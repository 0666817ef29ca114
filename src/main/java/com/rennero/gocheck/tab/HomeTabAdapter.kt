package com.rennero.gocheck.tab

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.rennero.gocheck.loyalty.LoyaltyHomeFragment
import com.rennero.gocheck.release.R
import com.rennero.gocheck.sphome.SPHomeFragment

/**
 * Pages of the home tabs: position 0 is the price checker, position 1 the loyalty page. count is 1
 * when the loyalty feature is not supported.
 */
class HomeTabAdapter(private val context: Context, fm: FragmentManager, private val count: Int) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Any position other than 0 gets the loyalty page and title, so a count above 2 would repeat
     * that page.
     */
    override fun getCount(): Int = count

    /**
     * FragmentPagerAdapter calls this only for a page that has no fragment yet. A restored
     * fragment is reused without calling it.
     */
    override fun getItem(position: Int): Fragment =
        if (position == 0) SPHomeFragment.newInstance(false) else LoyaltyHomeFragment.newInstance(false)

    override fun getPageTitle(position: Int): CharSequence =
        context.getString(if (position == 0) R.string.check_price else R.string.check_loyalty_here)
}

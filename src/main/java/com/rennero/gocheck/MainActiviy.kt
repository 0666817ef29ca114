/*
 * Hosts screens in content_main, starting on HomeFragment, and obtains FirebaseAnalytics in
 * onCreate. Back from SPHomeFragment or HomeTabFragment returns to HomeFragment unless the screen
 * is pinned; on other screens back behaves normally. showSnackbarMessage and logEvent are helpers
 * for hosted screens, and the null checks let events logged before analytics is set be skipped.
 */
package com.rennero.gocheck

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.rennero.gocheck.home.HomeFragment
import com.rennero.gocheck.release.R
import com.rennero.gocheck.sphome.SPHomeFragment
import com.rennero.gocheck.tab.HomeTabFragment
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.bindView
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActiviy : Hilt_MainActiviy() {
    private val coOrdLayout: CoordinatorLayout by bindView(R.id.pcMainCoordinatorLayout)

    override lateinit var viewModel : MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.removeTopStatusBar(this)
        setContentView(R.layout.activity_main)
        homeFragment()
        fireBaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    fun isAppInLockTaskMode(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // From M, lockTaskModeState covers both pinned and fully locked modes; on Lollipop the
        // older isInLockTaskMode flag is used; earlier releases have no lock task mode, so the
        // result is false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            am.isInLockTaskMode
        } else {
            false
        }
    }

    private fun homeFragment() {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.content_main, HomeFragment.newInstance())
        ft.commit()
        // Running the commit now lets findFragmentById see HomeFragment at once, not after the
        // next main-loop pass.
        supportFragmentManager.executePendingTransactions()
    }

    /**
     * While the screen is pinned, back on SPHomeFragment or HomeTabFragment does nothing;
     * otherwise it returns to HomeFragment and logs the unpin.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.content_main)
        // The price checker page (SPHomeFragment) is shown inside the home tabs.
        if (fragment is SPHomeFragment || fragment is HomeTabFragment) {
            if (!isAppInLockTaskMode()) {
                homeFragment()
                val bundle = Utils.fireBaseBundle
                bundle.putString(Constants.SCREEN_UNPINNED_FBA, "1")
                if (fireBaseAnalytics != null) {
                    fireBaseAnalytics!!.logEvent(Constants.SCREEN_UNPINNED_FBA, bundle)
                }
            }
        } else
            super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.unbind()
    }

    fun showSnackbarMessage(msg: String) {
        // getDimension returns pixels, which the snackbar helper receives as the text size.
        val textSize =  resources.getDimension(R.dimen.snackbar_textsize)
        Utils.simpleSnackbar(coOrdLayout,msg,textSize)
    }

    /**
     * Logs an event named key with one parameter key set to "1"; nothing is sent while
     * fireBaseAnalytics is null.
     */
    fun logEvent(key:String) {
        val bundle = Utils.fireBaseBundle
        bundle.putString(key,"1")
        if (fireBaseAnalytics != null) {
            fireBaseAnalytics!!.logEvent(key,bundle)
        }
    }
}

package com.rennero.gocheck

import android.view.View
import com.rennero.gocheck.home.HomeFragment
import com.rennero.gocheck.onboarding.DeviceRegistrationActivity
import com.rennero.gocheck.onboarding.storeselection.StoreSelectionActivity
import com.rennero.gocheck.release.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app, started as the manifest names it, routes by its stored state. */
@RunWith(RobolectricTestRunner::class)
class StartRoutingTest {
    /**
     * No gate preferences and no app_state are set, so the app starts as on a new device.
     */
    @Test fun noStateGoesToRegistration() = Host(behindGate = false).use { host ->
        assertTrue(host.launch() is DeviceRegistrationActivity)
    }

    /**
     * Only app_state is set to CHOOSE_STORE, without the store preferences that the gate adds.
     */
    @Test fun chooseStoreGoesToStoreSelection() = Host(behindGate = false).use { host ->
        host.prefs.edit().putString("app_state", "CHOOSE_STORE").commit()
        assertTrue(host.launch() is StoreSelectionActivity)
    }

    @Test fun appOkGoesToTheMainShellShowingHome() = Host(behindGate = true).use { host ->
        val main = host.launch() as MainActiviy
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.content_main) is HomeFragment)
        // The start-up login and sync it began end before the servers stop: no work of it outlives the test
        Host.await { Host.showingDialog()?.findViewById<View>(R.id.startButton) != null }
    }
}

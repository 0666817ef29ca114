/*
 * Decides where the app goes at startup. onCreate first asks Play Services to install or update
 * the security provider and hides the status bar. If onboarding is enabled, it reads the stored
 * app state and routes to device registration, store selection or the main screen. Otherwise it
 * stores the OK state and goes straight to the main screen. Every route goes through the private
 * startActivity, which finishes the splash. The permission and settings callbacks only repeat the
 * routing with the state read in onCreate.
 */
package com.rennero.gocheck.onboarding.splash

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import com.rennero.gocheck.BuildConfig
import com.rennero.gocheck.MainActiviy
import com.rennero.gocheck.onboarding.DeviceRegistrationActivity
import com.rennero.gocheck.onboarding.storeselection.StoreSelectionActivity
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.security.ProviderInstaller
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    override lateinit var viewModel: SplashViewModel
    private val PERMISSION_CALLBACK_CONSTANT = 100
    private val REQUEST_PERMISSION_SETTING = 101
    /**
     * Set only on the onboarding path in onCreate; redirectToActivity sends any value other than
     * the unregistered or choose-store constants to MainActiviy.
     */
    private var appState = ""

    override fun bind() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before any routing, because each route finishes this activity straight away.
        updateAndroidSecurityProvider(this)
        Utils.removeTopStatusBar(this)
        bind()

        getSharedPreferences(
            "permissionStatus",
            Context.MODE_PRIVATE
        )
        if (BuildConfig.ENABLE_ONBOARDING) {
            // A missing key falls back to APP_STATE_UNREGISTERED, so a fresh install starts at
            // device registration; the !! relies on that non-null default.
            appState = Utils.sharedPreferences().getString(
                Constants.SHARED_PREF_APP_STATE,
                Constants.APP_STATE_UNREGISTERED
            )!!


            proceedAfterPermission()
        } else {
            // With onboarding disabled, the stored state is forced to OK before the main screen
            // opens.
            Utils.setSharedPrefStr(Constants.SHARED_PREF_APP_STATE, Constants.APP_STATE_OK)
            startActivity(MainActiviy::class.java)
        }
    }

    /**
     * For example, APP_STATE_CHOOSE_STORE opens StoreSelectionActivity, while a state matching
     * neither constant opens MainActiviy.
     */
    private fun redirectToActivity(appState: String){
        if (appState == Constants.APP_STATE_UNREGISTERED) {
            startActivity(DeviceRegistrationActivity::class.java)
        } else if (appState == Constants.APP_STATE_CHOOSE_STORE) {
            startActivity(StoreSelectionActivity::class.java)
        } else {
            startActivity(MainActiviy::class.java)
        }
    }

    // Installs the security provider through Google Play Services.
    private fun updateAndroidSecurityProvider(activity: Activity) {
        try {
            // installIfNeeded runs synchronously and either returns or throws one of the two
            // exceptions handled below.
            ProviderInstaller.installIfNeeded(this);
        } catch (e: GooglePlayServicesRepairableException) {
            // Prompt the user to install/update/enable Google Play services.
            GooglePlayServicesUtil.getErrorDialog(e.connectionStatusCode, activity, 0)?.show();
        } catch (e: GooglePlayServicesNotAvailableException) {
            // Non-recoverable error; only logged.
            Log.e("SecurityException", "Google Play Services not available.");
        }
    }

    /**
     * Finishes the splash right after launching the target, so Back does not return to it.
     */
    private fun startActivity(clazz: Class<*>) {
        startActivity(Intent(this, clazz))
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 resumes routing; other codes are left to the superclass.
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            proceedAfterPermission()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            // After returning from settings, routing resumes only if RECEIVE_SMS is now granted;
            // otherwise nothing further happens here.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECEIVE_SMS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                proceedAfterPermission()
            }
        }
    }

    /**
     * Performs no permission check of its own; it routes with the appState read in onCreate.
     */
    private fun proceedAfterPermission() {
        redirectToActivity(appState)
    }

}

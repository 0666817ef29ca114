package com.rennero.gocheck.onboarding

import android.app.Activity
import android.app.ActivityManager
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.SearchView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.rennero.gocheck.Host
import com.rennero.gocheck.MainActiviy
import com.rennero.gocheck.home.HomeFragment
import com.rennero.gocheck.model.CrashLogDetails
import com.rennero.gocheck.onboarding.splash.SplashActivity
import com.rennero.gocheck.onboarding.storeselection.StoreSelectionActivity
import com.rennero.gocheck.release.R
import com.rennero.gocheck.tab.HomeTabFragment
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.security.Permission

/** The onboarding jobs, run through their screens from the launcher against the server stand-ins. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /**
     * When the IP lookup succeeds the country is stored and the manual country field stays hidden.
     */
    @Test fun countryIsFoundByIp() = Host(behindGate = false).use { host ->
        val reg = host.launch() as DeviceRegistrationActivity
        Host.await { host.prefs.getString(Constants.SHARED_PREF_COUNTRY, null) == "India" }
        assertFalse(reg.countryView.isShown)
    }

    @Test fun countryIsPickedByHandWhenTheIpLookupFails() = Host(behindGate = false).use { host ->
        host.ipLocator.failing = true
        val reg = host.launch() as DeviceRegistrationActivity
        // Waits for both the field and the failure message, as both depend on the lookup's
        // failure.
        Host.await { reg.countryView.isShown && shows(reg, reg.getString(R.string.country_id_failed)) }
        // A touch opens the list (typing is blocked); the fourth entry is tapped.
        reg.countryView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(host.app).latestListPopupWindow.performItemClick(3)
        // The fourth entry of the popup list is the one stored as "Canada".
        Host.await { host.prefs.getString(Constants.SHARED_PREF_COUNTRY, null) == "Canada" }
    }

    @Test fun registrationRefusesEmptyMobileEmptyEmailBadEmailAndOffline() = Host(behindGate = false).use { host ->
        val reg = host.launch() as DeviceRegistrationActivity
        // tap waits over half a second first, then the message must appear on the screen.
        fun refused(message: String) = tap(reg.registerDeviceButton).also { Host.await { shows(reg, message) } }
        // Each setText clears one refusal so the next tap reaches the next check: empty mobile,
        // then empty email, then an email without "@", then no network.
        refused(reg.getString(R.string.mobile_number_validation_msg))
        reg.mobileNumber.setText("9876543210")
        refused(reg.getString(R.string.email_validation_msg))
        reg.emailID.setText("owner.freshmart.example")
        refused(reg.getString(R.string.wrong_email_validation_msg))
        reg.emailID.setText("owner@freshmart.example")
        // With no active network the app treats the device as offline.
        shadowOf(host.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        refused("Device offline")
        assertFalse(reg.otpVerificationForm.isShown)
        assertNull(host.sam.otpSentTo("9876543210"))
    }

    @Test fun aNewLeadChoosesItsVerticalBeforeTheDeviceIsRegistered() = Host(behindGate = false).use { host ->
        val reg = register(host, "9000000001", "owner@newshop.example")
        // The vertical dialog only appears for a lead the server does not know, after the register
        // tap.
        Host.await { Host.showingDialog()?.findViewById<Spinner>(R.id.verticalSpinner) != null }
        val dialog = Host.showingDialog()!!
        val spinner = dialog.requireViewById<Spinner>(R.id.verticalSpinner)
        val proceed = dialog.requireViewById<Button>(R.id.done)
        // "None" heads the list before the macro verticals, and Proceed stays disabled while it is
        // selected.
        assertEquals(listOf("None", "Food and Beverage", "Retail"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        assertFalse(proceed.isEnabled)
        // As on a device: the choice is reported once the spinner has laid it out.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        try {
            spinner.setSelection(2)
            Host.await { proceed.isEnabled }
        } finally {
            // Cleared in finally so the Robolectric flag does not carry over to later tests in the
            // same JVM.
            System.clearProperty("robolectric.useRealSpinnerSelection")
        }
        // Position 2 is "Retail" in the list checked above; its description lists micro verticals
        // joined by " , ".
        assertEquals("Apparel , Grocery , Pharmacy", dialog.requireViewById<TextView>(R.id.verticalDesc).text.toString())
        proceed.performClick()
        // A new lead has no stores yet: registration ends in the dialog that says so.
        Host.await { Host.showingDialog()?.let { d -> Host.texts(d.window!!.decorView).any { "any store locations" in it } } == true }
        // The mobile field is cleared once this dialog is shown.
        assertEquals("", reg.mobileNumber.text.toString())
        assertFalse(reg.otpVerificationForm.isShown)
    }

    @Test fun otpIsSentResentAndVerifiedAfterAWrongOneIsRefusedAndCleared() = Host(behindGate = false).use { host ->
        val reg = register(host, "9876543210", "owner@freshmart.example")
        Host.await { reg.otpVerificationForm.isShown }
        assertTrue(shows(reg, "to 9876543210"))
        val sent = host.sam.otpSentTo("9876543210")!!
        reg.otpView.setText(if (sent == "0000") "1111" else "0000")
        Host.await { shows(reg, "Invalid OTP") }
        // A refused OTP is wiped from the field, so the next code is typed into an empty field.
        assertEquals("", reg.otpView.text.toString())
        // The dialog open now is kept so the wait below can tell the resend's dialog from it.
        val progress = ShadowDialog.getLatestDialog()
        tap(reg.resendOTPButton)
        // The resend is done once a newer dialog than the saved one has been shown and closed.
        Host.await { ShadowDialog.getLatestDialog().let { it !== progress && !it.isShowing } }
        assertTrue(reg.otpVerificationForm.isShown)
        reg.otpView.setText(host.sam.otpSentTo("9876543210"))
        // peek leaves the started intent in place for the assertion that follows.
        Host.await { shadowOf(reg).peekNextStartedActivity() != null }
        assertEquals(StoreSelectionActivity::class.java.name, shadowOf(reg).peekNextStartedActivity().component!!.className)
        assertEquals(Constants.APP_STATE_CHOOSE_STORE, host.prefs.getString(Constants.SHARED_PREF_APP_STATE, null))
    }

    @Test fun storesAreListedSearchedAndSelectedAndTheLicenceGateSendsBackToRegistration() = Host(behindGate = false).use { host ->
        val reg = register(host, "9876543210", "owner@freshmart.example")
        Host.await { reg.otpVerificationForm.isShown }
        reg.otpView.setText(host.sam.otpSentTo("9876543210"))
        Host.await { shadowOf(reg).peekNextStartedActivity() != null }
        // next consumes the started intent and builds the store-selection screen from it.
        val stores = next(reg) as StoreSelectionActivity
        val list = stores.requireViewById<ListView>(R.id.storeList)
        val confirm = stores.requireViewById<View>(R.id.confirmStoreButton)
        // A row is read as the first line of the first text in that list child.
        fun rows() = (0 until list.childCount).map { Host.texts(list.getChildAt(it)).first().lines().first() }
        Host.await { list.childCount == 2 }
        // SAM refuses every licence: both stores are demos, one of them past its expiry date.
        assertEquals(listOf("FreshMart Express (Expired)", "FreshMart (Inactive)"), rows())
        // Confirming with nothing picked shows the validation message instead of moving on.
        confirm.performClick()
        Host.await { shows(stores, stores.getString(R.string.store_select_validattion_msg)) }
        // FreshMart Express, row 0 before the search, is picked first.
        list.performItemClick(list.getChildAt(0), 0, 0)
        // A search shows FreshMart alone, in the first row; picking it leaves no other store picked.
        stores.requireViewById<SearchView>(R.id.searchBar).setQuery("gc10001", false)
        // The query is typed in a different case from any store name on screen, yet FreshMart
        // alone remains.
        Host.await { rows() == listOf("FreshMart (Inactive)") }
        list.performItemClick(list.getChildAt(0), 0, 0)
        confirm.performClick()
        Host.await { Host.showingDialog() is AlertDialog }
        val gate = Host.showingDialog() as AlertDialog
        // The gate dialog holds exactly this message and a single "Ok" button.
        assertEquals(listOf("Kindly activate Trial in your POS to start using GoCheck application", "Ok"), Host.texts(gate.window!!.decorView))
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.await { shadowOf(stores).peekNextStartedActivity() != null }
        // The positive button returns to registration and removes the stored app state.
        assertEquals(DeviceRegistrationActivity::class.java.name, shadowOf(stores).nextStartedActivity.component!!.className)
        assertNull(host.prefs.getString(Constants.SHARED_PREF_APP_STATE, null))
    }

    /**
     * behindGate = true launches straight into the main activity, whose first sync opens the
     * welcome dialog.
     */
    @Test fun backOnTheHomeTabsIsIgnoredWhilePinnedAndGoesHomeWhenNot() = Host(behindGate = true).use { host ->
        val main = host.launch() as MainActiviy
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.content_main)
        Host.await { Host.showingDialog()?.findViewById<View>(R.id.startButton) != null }
        Host.showingDialog()!!.requireViewById<View>(R.id.startButton).performClick()
        val activityManager = main.getSystemService(ActivityManager::class.java)!!
        // The price checker page pins the screen as it shows.
        Host.await { shown() is HomeTabFragment && activityManager.lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE }
        // While the screen is pinned, back changes neither the fragment nor the activity.
        main.onBackPressed()
        assertTrue(shown() is HomeTabFragment)
        assertFalse(main.isFinishing)
        // Unpinned, the first back moves from the tabs to HomeFragment and the second finishes the
        // activity.
        shadowOf(activityManager).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_NONE)
        main.onBackPressed()
        assertTrue(shown() is HomeFragment)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test fun aCrashIsRecordedOnceAndTheAppRelaunched() {
        val app = RuntimeEnvironment.getApplication()
        val crash = IllegalStateException("the crash")
        // The handler ends the process with System.exit(1); here the exit is refused, and counted.
        val exits = mutableListOf<Int>()
        // checkPermission allows everything else; checkExit records the status before throwing, so
        // each attempted exit is counted.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status").also { exits += status }
        })
        try {
            // Two crashes in a row; each must end in a refused exit.
            repeat(2) {
                assertThrows(SecurityException::class.java) { Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash) }
            }
        } finally {
            // Removed in finally, or later tests could not exit or would keep this manager.
            System.setSecurityManager(null)
        }
        // Both crashes asked to exit with status 1.
        assertEquals(listOf(1, 1), exits)
        // Each crash relaunched SplashActivity in a new task; nextStartedActivity takes one intent
        // per call.
        repeat(2) {
            val relaunch = shadowOf(app).nextStartedActivity
            assertEquals(SplashActivity::class.java.name, relaunch.component!!.className)
            assertTrue(relaunch.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }
        // listFiles returns null when the directory is missing, so !! fails the test then.
        val logs = File(app.getExternalFilesDir(Constants.PRICECHECKER_DIRECTORY), "crashLog").listFiles()!!.toList()
        // Two crashes, yet only one log file was written.
        assertEquals(1, logs.size)
        assertTrue(logs[0].readText().startsWith("java.lang.IllegalStateException: the crash"))
        // The Realm row points to that same file.
        assertEquals(listOf(logs[0].absolutePath), Utils.realmDefaultInstance { realm -> realm.where(CrashLogDetails::class.java).findAll().map { it.filePath } })
    }

    /** Launches the app and asks to register [mobile] and [email], as a person types and taps them. */
    private fun register(host: Host, mobile: String, email: String): DeviceRegistrationActivity {
        // No wait here: callers await whatever the register tap leads to.
        val reg = host.launch() as DeviceRegistrationActivity
        reg.mobileNumber.setText(mobile)
        reg.emailID.setText(email)
        tap(reg.registerDeviceButton)
        return reg
    }

    /** A tap; the registration screen takes one a half second. */
    private fun tap(view: View) {
        // 550 ms is just over the half second the screen takes between taps.
        Thread.sleep(550)
        view.performClick()
    }

    /** The screen [from] opened, as the system starts it. */
    private fun next(from: Activity): Activity {
        // Consumes the intent, so a second call sees the next started activity.
        val intent = shadowOf(from).nextStartedActivity
        // Builds the named activity class with the same intent; setup() runs it through to resumed
        // and visible.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    /**
     * Matches when the text is a substring of any text in the activity's view tree.
     */
    private fun shows(activity: Activity, text: String) = Host.texts(activity.window.decorView).any { text in it }
}

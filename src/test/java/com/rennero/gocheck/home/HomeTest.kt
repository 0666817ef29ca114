/*
 * Drives the main activity through the home flows as a person would, using Robolectric. Each test
 * taps views by id, types into dialogs and scans codes, then checks which fragment fills the
 * content container, the texts on screen, toasts, preferences, alarms and the Realm data. The
 * private helpers below build the shared paths: home stops at the welcome dialog, synced goes on
 * to the home screen, openSettings passes the customer-id gate with GC10001, and applyLogo fills
 * in the custom logo dialog. Each test runs inside one Host's use block. The daily sync test also
 * changes the default time zone, which the @After method puts back.
 */
package com.rennero.gocheck.home

import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.rennero.gocheck.Host
import com.rennero.gocheck.MainActiviy
import com.rennero.gocheck.model.ImageSaver
import com.rennero.gocheck.model.PriceCheckerVariant
import com.rennero.gocheck.onboarding.DeviceRegistrationActivity
import com.rennero.gocheck.release.R
import com.rennero.gocheck.tab.HomeTabFragment
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servers.WebReporterServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.Calendar
import java.util.TimeZone

/** Home: start-up, kiosk mode, the settings gate and screen, sync, logout, custom logo, home tabs, forced logout, daily sync. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Read when the test instance is built, before any test shifts the default, so the restore
     * returns the runner's own zone.
     */
    private val zone = TimeZone.getDefault()

    /**
     * Only the daily sync test changes the zone, but restoring after every test keeps a shifted
     * zone from leaking into later tests in the same JVM.
     */
    @After fun restoreTimeZone() = TimeZone.setDefault(zone)

    /**
     * Kiosk mode is tapped while the first sync is still running, so the welcome dialog and the
     * tabs must wait for the sync to end.
     */
    @Test fun firstStartLogsInSyncsWithProgressAndOpensKioskModeOnlyAfterward() = Host(behindGate = true).use { host ->
        val main = host.launch() as MainActiviy
        main.click(R.id.kioskMode)
        Host.await { "Item sync not fully completed" in shown(main) }
        Host.await { welcome() != null }
        assertEquals("₹", host.prefs.getString("currency_symbol", ""))
        // Every dialog shown so far is gathered, closed ones included; allTexts reads these even
        // though they are no longer showing, and each progress dialog becomes one list of its
        // non-blank texts.
        val progress = ShadowDialog.getShownDialogs().filterIsInstance<android.app.ProgressDialog>().map { allTexts(it.window!!.decorView) }
        assertTrue(progress.toString(), listOf("Applying the default settings…") in progress)
        // The sync dialog is matched at its last state, 100 %, with the message and percentage on
        // one text split by a newline.
        assertTrue(progress.toString(), listOf("Syncing items, please wait…\n100 %") in progress)
        assertEquals(listOf("Item sync completed. Welcome to GoCheck!", "Start"), Host.texts(welcome()!!.window!!.decorView))
        welcome()!!.findViewById<View>(R.id.startButton)!!.performClick()
        idle()
        assertTrue(content(main) is HomeTabFragment)
    }

    /**
     * The mobile number is stored before launch, so entering it at the gate later has a value to
     * match.
     */
    @Test fun settingsGateTakesTheCustomerIdOrMobileNumberAndShowsTheShop() = Host(behindGate = true).use { host ->
        host.prefs.edit().putString("customer.mobile.no", "9876543210").commit()
        val main = synced(host)
        main.click(R.id.settings)
        val gate = Host.showingDialog()!!
        fun enter(text: String) {
            gate.findViewById<EditText>(R.id.customerId)!!.setText(text)
            gate.findViewById<View>(R.id.enterButton)!!.performClick()
            idle()
        }
        enter("")
        assertEquals("Enter valid customer Id", ShadowToast.getTextOfLatestToast())
        // A well-formed id that the gate rejects: the toast changes, but the gate stays open over
        // the home fragment.
        enter("GC10002")
        assertEquals("Invalid details", ShadowToast.getTextOfLatestToast())
        assertTrue(gate.isShowing && content(main) is HomeFragment)
        enter("9876543210")
        assertFalse(gate.isShowing)
        assertTrue(content(main) is SettingsFragment)
        // containsAll is used because the settings screen shows many other texts, and their order
        // is not checked.
        assertTrue(shown(main).toString(), shown(main).containsAll(listOf("FreshMart, MG Road, Bengaluru", "@ 9876543210", "App version: 1.0.33", "Base product: RC310")))
        main.click(R.id.done)
        assertTrue(content(main) is HomeFragment)
        // A second entry through the gate with GC10001 shows that both the id and the mobile
        // number open settings.
        openSettings(main)
        assertTrue(content(main) is SettingsFragment)
    }

    @Test fun theTwelveDisplayOptionsAreToggledAndKept() = Host(behindGate = true).use { host ->
        val boxes = listOf(R.id.showBatchCheckbox, R.id.roundOffNetSP, R.id.stockCheckBox, R.id.baseUomCheckBox, R.id.discountCheckBox,
                R.id.mrpCheckBox, R.id.descriptionCheckBox, R.id.locationCheckBox, R.id.expiryCheckBox, R.id.taxCheckBox,
                R.id.inactiveOfferCheckBox, R.id.offerCheckBox)
        val main = synced(host)
        openSettings(main)
        fun states() = boxes.map { main.v<CheckBox>(it).apply { assertTrue(isShown) }.isChecked }
        // Nine of the twelve boxes start checked, so this waits until the saved options have been
        // loaded into the boxes.
        Host.await { states().count { it } == 9 }
        assertEquals(listOf(false, false, true, true, true, true, true, true, true, true, false, true), states())
        boxes.forEach { main.click(it) } // hide-inactive on, then offers off, which turns hide-inactive off with it
        // Index 10 ends unchecked as it began. Each of the other eleven boxes is the opposite of
        // its starting state.
        val toggled = listOf(true, true, false, false, false, false, false, false, false, false, false, false)
        assertEquals(toggled, states())
        // Checks the stored config read through Utils, not only the boxes, so the change has been
        // saved.
        Host.await { !Utils.checkConfigEnabled(Constants.SHOW_OFFERS) && Utils.checkConfigEnabled(Constants.SHOW_BATCH) }
        // Closing and reopening through the gate rebuilds the screen, so equal states afterwards
        // show the options were kept.
        main.click(R.id.closeInner)
        openSettings(main)
        Host.await { states() == toggled }
    }

    @Test fun manualSyncShowsItsResultOnTheHomeScreen() = Host(behindGate = true).use { host ->
        val main = synced(host)
        openSettings(main)
        // Manual sync returns to the home fragment at once, and its result appears there later.
        // Items are already up to date because synced has just run a full sync.
        main.click(R.id.manualSync)
        assertTrue(content(main) is HomeFragment)
        Host.await { "Items are already up-to-date" in shown(main) }
    }

    @Test fun logoutIsConfirmedOrCancelledAndTheNextLoginKeepsTheLogo() = Host(behindGate = true).use { host ->
        val main = synced(host)
        openSettings(main)
        // A logo is applied first, so the second Host below can check that it survives logout and
        // the next login.
        applyLogo(main, "Corner Shop")
        main.click(R.id.logout)
        // No closes the confirmation with a toast and leaves settings open. Yes, below, logs out.
        Host.showingDialog()!!.findViewById<View>(R.id.noButton)!!.performClick()
        idle()
        assertEquals("Logout cancelled!", ShadowToast.getTextOfLatestToast())
        assertTrue(Host.showingDialog() == null && content(main) is SettingsFragment)
        main.click(R.id.logout)
        Host.showingDialog()!!.findViewById<View>(R.id.yesButton)!!.performClick()
        idle()
        assertLoggedOut(host, main)
    }.also {
        // The store confirmed again (its logo file is still there), the next login keeps the logo
        Host(behindGate = true).use { again ->
            ImageSaver(again.app).checkImageFileExistsAndUpdateCustomLogo()
            // This runs after the first Host has closed. The welcome dialog's Start leads to the
            // tabs, where the logo saved before logout must still be the one shown.
            val main = home(again)
            welcome()!!.findViewById<View>(R.id.startButton)!!.performClick()
            idle()
            assertTrue(customLogoShown(main))
        }
    }

    @Test fun customLogoIsPickedNamedPreviewedAndShownOnTheHomeScreens() = Host(behindGate = true).use { host ->
        val main = synced(host)
        openSettings(main)
        // The preview lambda runs after the preview tap and before Done.
        val dialog = applyLogo(main, "Corner Shop") { view ->
            assertTrue(view.v<View>(R.id.previewLogoLayout).isShown)
            assertEquals("Corner Shop", view.v<TextView>(R.id.customLogoName).text.toString())
        }
        // After Done's five seconds the dialog fragment is no longer added.
        assertFalse(dialog.isAdded)
        main.click(R.id.done)
        assertTrue("Corner Shop" in shown(main))
        assertTrue(customLogoShown(main))
        // The logo and name also appear in kiosk mode, not only on the home fragment.
        main.click(R.id.kioskMode)
        assertTrue(content(main) is HomeTabFragment)
        assertTrue("Corner Shop" in shown(main))
        assertTrue(customLogoShown(main))
    }

    @Test fun customLogoIsDeletedAndCancelled() = Host(behindGate = true).use { host ->
        val main = synced(host)
        openSettings(main)
        // Back while Done is applying: the logo is still saved
        applyLogo(main, "Corner Shop", whileApplying = { it.v<View>(R.id.backButton).performClick() })
        // Reopening shows the saved name. The upload hint stays hidden while an image is set.
        main.click(R.id.applyCustomLogo)
        val view = logoDialog(main).requireView()
        assertEquals("Corner Shop", view.v<EditText>(R.id.logoName).text.toString())
        assertFalse(view.v<View>(R.id.uploadText).isShown)
        view.v<View>(R.id.logoImgDelete).performClick()
        idle()
        // Delete removes the saved logo file at once, before Cancel or Done.
        assertFalse(File(main.getDir("gocheckImages", 0), "GC10001gocheckLogo.png").exists())
        assertTrue(view.v<View>(R.id.uploadText).isShown)
        // Cancel after delete does not bring the logo back, so home falls back to the GoCheck name
        // and the bundled image.
        view.v<View>(R.id.cancel).performClick()
        idle()
        main.click(R.id.done)
        assertTrue("GoCheck" in shown(main))
        assertFalse("Corner Shop" in shown(main) || customLogoShown(main))
    }

    @Test fun homeTabsSearchButtonsAndNotFoundDialog() = Host(behindGate = true).use { host ->
        val main = home(host)
        welcome()!!.findViewById<View>(R.id.startButton)!!.performClick()
        idle()
        // Two tabs appear here because the stored base product version has loyalty. The end of
        // this test repeats the check with an older version.
        assertEquals(listOf("Check price", "Check loyalty here"), tabTitles(main))
        main.click(R.id.voiceSearch)
        // Only the start of speech recognition is checked; no result is fed back.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(main).nextStartedActivityForResult.intent.action)
        main.click(R.id.manualSearch)
        assertTrue(main.v<View>(R.id.itemSearch).isShown)
        assertFalse(main.v<View>(R.id.manualSearch).isShown)
        // An unknown code scanned on an item's page goes back to the tabs with the not-found dialog
        main.click(R.id.backButton)
        // A known barcode opens the item's page, which has its own barcode field.
        scan(main, R.id.barcodeEditText, "8901001000017")
        Host.await { main.findViewById<View>(R.id.pdBarcodeEditText)?.isShown == true }
        scan(main, R.id.pdBarcodeEditText, "0000000000000")
        Host.await { content(main) is HomeTabFragment && Host.showingDialog() != null }
        assertEquals(listOf("No item found", "OK"), Host.texts(Host.showingDialog()!!.window!!.decorView))
        // The not-found dialog closes by itself within six seconds, without OK being tapped.
        Host.await(seconds = 6) { Host.showingDialog() == null }
        // A POS version without loyalty (RPOS7 below rc 291) has the price check page alone
        host.prefs.edit().putString("base.product.rc.version", "290").commit()
        // A new activity is launched so the changed version preference is read when the tabs are
        // built.
        val older = host.launch() as MainActiviy
        older.click(R.id.kioskMode)
        assertEquals(listOf("Check price"), tabTitles(older))
    }

    @Test fun registrationExpiredOnTheServerForcesLogout() = Host(behindGate = true).use { host ->
        val main = synced(host)
        // After this, the next server request from the device is refused as expired, which the
        // manual sync below triggers.
        host.webReporter.revokeTokens()
        openSettings(main)
        main.click(R.id.manualSync)
        // Waits for an AlertDialog in particular, so the sync's progress dialog does not satisfy
        // the check.
        Host.await { Host.showingDialog() is AlertDialog }
        assertEquals(listOf("Registration expired", "Device registration expired or invalid token", "Ok"),
                Host.texts(Host.showingDialog()!!.window!!.decorView))
        (Host.showingDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming the expiry dialog has the same effect as a confirmed logout.
        assertLoggedOut(host, main)
    }

    @Test fun dailySyncByAlarmRetriesUntilItTakesTheServersChanges() = Host(behindGate = true).use { host ->
        // The first sync ends after 10:00 (about 16:00 in this time zone), so the daily alarm is the next day's
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((16 - LocalTime.now(ZoneOffset.UTC).hour).let { if (it > 14) it - 24 else it })))
        home(host)
        val alarms = shadowOf(host.app.getSystemService(AlarmManager::class.java))
        val daily = alarms.peekNextScheduledAlarm()!!
        // The daily alarm's trigger time, read in the shifted zone, falls at hour 10.
        assertEquals(10, Calendar.getInstance().apply { timeInMillis = daily.triggerAtTime }[Calendar.HOUR_OF_DAY])
        // Since local time is about 16:00, a 10:00 trigger in the future can only be the next
        // day's.
        assertTrue(daily.triggerAtTime > System.currentTimeMillis())
        assertTrue(shadowOf(daily.operation!!).isImmutable)
        // At 10:00 the shop's server can't be reached: the sync is retried every ten minutes
        host.prefs.edit().putString("default.web.reporter", WebReporterServer.start().apply { stop() }.url).commit()
        // Sending the alarm's pending intent runs the daily sync now, without waiting for the
        // clock.
        daily.operation!!.send()
        // The retry alarm is told apart from the daily alarm by its interval: 600000 ms, ten
        // minutes.
        fun retry() = alarms.scheduledAlarms.firstOrNull { it.interval == 600000L }
        Host.await { retry() != null }
        // The working server is restored and a price changed, so a successful retry shows up in
        // the stored items.
        host.prefs.edit().putString("default.web.reporter", host.webReporter.url).commit()
        host.webReporter.setItemPrice(1001, 70.0)
        retry()!!.operation!!.send()
        // Done when the retry alarm is gone and the Realm variant for batch 1001-B1 holds the new
        // price of 70.0.
        Host.await { retry() == null && Utils.realmDefaultInstance { it.where(PriceCheckerVariant::class.java).equalTo("batchUID", "1001-B1").findFirst()?.sellingPrice } == 70.0 }
    }

    // The screens, as a person reaches them

    /** The first start behind the gate, up to the welcome dialog. */
    private fun home(host: Host) = (host.launch() as MainActiviy).also { Host.await { welcome() != null } }

    /** After the first full sync, kiosk mode opened and left with back: the home screen. */
    private fun synced(host: Host): MainActiviy {
        val main = home(host)
        welcome()!!.findViewById<View>(R.id.startButton)!!.performClick()
        // Start opens the tabs, and back leaves them for the home fragment.
        main.onBackPressed()
        idle()
        return main
    }

    private fun openSettings(main: MainActiviy) {
        main.click(R.id.settings)
        val gate = Host.showingDialog()!!
        // GC10001 is the id the gate accepts in these tests, as the settings gate test shows.
        gate.findViewById<EditText>(R.id.customerId)!!.setText("GC10001")
        gate.findViewById<View>(R.id.enterButton)!!.performClick()
        idle()
    }

    /** From settings: the custom logo dialog, a red image picked from the gallery, named, previewed and applied ([whileApplying] in Done's five seconds). */
    private fun applyLogo(main: MainActiviy, name: String, whileApplying: (View) -> Unit = {}, preview: (View) -> Unit = {}): CustomLogoDialog {
        main.click(R.id.applyCustomLogo)
        val dialog = logoDialog(main)
        val view = dialog.requireView()
        // The name field starts with the shop's name before the test types its own.
        assertEquals("FreshMart", view.v<EditText>(R.id.logoName).text.toString())
        view.v<View>(R.id.logoImage).performClick()
        idle()
        // Tapping the image starts a gallery pick for a result, which the test answers itself
        // below.
        val pick = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK to MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.action to pick.data)
        // An 8×8 red PNG. customLogoShown tells it from the bundled logo by bitmap width.
        val image = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val picked = Uri.parse("content://com.example.gallery/images/7")
        // Lets the app open the picked content URI through its content resolver and read the PNG
        // bytes.
        shadowOf(main.contentResolver).registerInputStreamSupplier(picked) { ByteArrayInputStream(image.toByteArray()) }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picked))
        view.v<EditText>(R.id.logoName).setText(name)
        view.v<View>(R.id.previewText).performClick()
        idle()
        preview(view)
        view.v<View>(R.id.done).performClick()
        // Runs right after Done, before the clock moves, so it acts while the five-second apply is
        // still in progress.
        whileApplying(view)
        // Moves the clock past Done's five seconds so the apply finishes and the dialog closes.
        idle(5000)
        return dialog
    }

    /**
     * The cast fails if no fragment with this tag is open.
     */
    private fun logoDialog(main: MainActiviy) = main.supportFragmentManager.findFragmentByTag("Custom_logo_dialog") as CustomLogoDialog

    private fun scan(main: MainActiviy, field: Int, code: String) = main.v<EditText>(field).run {
        setText(code)
        // Done on the keyboard's action is how both the scanner and the keyboard submit a code.
        onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
    }

    private fun assertLoggedOut(host: Host, main: MainActiviy) {
        // The registration activity is started and the main activity finishes.
        assertEquals(DeviceRegistrationActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
        assertNull(host.prefs.getString("customer_id", null))
        // No alarm is left, so the daily sync does not continue after logout.
        assertNull(shadowOf(host.app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm())
    }

    /**
     * The welcome dialog is the one with a Start button; any other dialog gives null.
     */
    private fun welcome(): Dialog? = Host.showingDialog()?.takeIf { it.findViewById<View>(R.id.startButton) != null }

    private fun content(main: MainActiviy) = main.supportFragmentManager.findFragmentById(R.id.content_main)

    private fun shown(main: MainActiviy) = Host.texts(main.window.decorView)

    /**
     * Reads the tab titles as texts from the tab layout of the current HomeTabFragment; the cast
     * fails on any other screen.
     */
    private fun tabTitles(main: MainActiviy) = Host.texts((content(main) as HomeTabFragment).requireView().v<View>(R.id.tablayout))

    /** The logo image shown is the picked one, not the bundled logo. */
    private fun customLogoShown(main: MainActiviy) = (main.v<ImageView>(R.id.customLogoImg).drawable as BitmapDrawable).bitmap.width !=
            (main.resources.getDrawable(R.mipmap.price_checker_logo, null) as BitmapDrawable).bitmap.width

    /**
     * The !! fails at once if the id is not in this view tree.
     */
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

    private fun MainActiviy.click(id: Int) {
        // If the view is not found, nothing is clicked, and the main thread still runs for 100 ms.
        findViewById<View>(id)?.performClick()
        idle(100)
    }

    /** Texts of a view tree, shown or not (a closed dialog's). */
    private fun allTexts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        else -> emptyList()
    }

    /** Runs the main thread, advancing its clock, while the background work comes back. */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).run {
        // Runs the tasks already due, then moves the clock by millis and runs the tasks that come
        // due in that window.
        idle()
        idleFor(Duration.ofMillis(millis))
    }
}

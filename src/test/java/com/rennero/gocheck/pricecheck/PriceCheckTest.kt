package com.rennero.gocheck.pricecheck

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.rennero.gocheck.AppState
import com.rennero.gocheck.BatchLayoutFragment
import com.rennero.gocheck.Host
import com.rennero.gocheck.MainActiviy
import com.rennero.gocheck.home.HomeFragment
import com.rennero.gocheck.itemdetails.ItemDetailsFragment
import com.rennero.gocheck.model.Configuration
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.release.R
import com.rennero.gocheck.sphome.SPHomeFragment
import com.rennero.gocheck.tab.HomeTabFragment
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import io.realm.RealmRecyclerViewAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The price-check jobs, run as a shopper runs them at the kiosk: behind the licence gate, after the first sync from
 * the WebReporter stand-in, the welcome dialog's Start opens the home tabs on the price-check page.
 */
@RunWith(RobolectricTestRunner::class)
class PriceCheckTest {

    private lateinit var host: Host
    private lateinit var main: MainActiviy

    /** Starts the app, waits for the first sync's welcome dialog and presses Start: the price-check page. */
    private fun kiosk(host: Host): SPHomeFragment {
        this.host = host
        main = host.launch() as MainActiviy
        // The welcome dialog appears only after the first sync ends, hence the longest wait.
        host.settle(30) { Host.showingDialog()?.findViewById<View>(R.id.startButton) != null }
        Host.showingDialog()!!.findViewById<View>(R.id.startButton)!!.performClick()
        // The settle lets the tabs' fragment transaction commit before priceCheckPage reads the
        // fragments.
        host.settle(1)
        return priceCheckPage()
    }

    private fun shown(): Fragment? = main.supportFragmentManager.findFragmentById(R.id.content_main)

    /**
     * first throws if the price-check page is missing from the tabs, which fails the test.
     */
    private fun priceCheckPage() = (shown() as HomeTabFragment).childFragmentManager.fragments.first { it is SPHomeFragment } as SPHomeFragment

    private fun texts(view: View = main.window.decorView) = Host.texts(view)

    private fun <V : View> view(id: Int): V = main.findViewById(id)!!

    /**
     * The joined texts are the failure message, so a failure shows what was on screen.
     */
    private fun assertShows(vararg wanted: String) = texts().let { assertTrue(it.joinToString("|"), it.containsAll(wanted.toList())) }

    /** The message of the last dialog, which closes itself after three seconds. */
    private fun lastDialogMessage() = shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString()

    /** A hardware scanner types the code into the focused field and sends Enter. */
    private fun scan(field: EditText, code: String) {
        field.setText(code)
        // Both the down and the up of Enter are sent, as a scanner sends them.
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    /** Scans on the details page and waits for it to show [name]. */
    private fun rescan(code: String, name: String) {
        scan(view(R.id.pdBarcodeEditText), code)
        host.settle { name in texts() }
    }

    /** Scans on the price-check page and waits for the details page of [name]. */
    private fun details(page: SPHomeFragment, code: String, name: String): ItemDetailsFragment {
        scan(page.barcodeEditText, code)
        host.settle { shown() is ItemDetailsFragment && name in texts() }
        return shown() as ItemDetailsFragment
    }

    /** Sets a display option, as the settings screen's checkbox does. */
    private fun option(configId: String, on: Boolean) = Utils.realmDefaultInstance { realm ->
        realm.executeTransaction {
            // The !! fails the test if login's default config has no row for this option.
            val config = realm.where(Configuration::class.java).equalTo("configId", configId).findFirst()!!
            config.configValue = on
            realm.copyToRealmOrUpdate(config)
        }
    }

    private fun query(page: Fragment, text: String) {
        page.requireView().findViewById<android.widget.SearchView>(R.id.itemSearch)!!.setQuery(text, false)
        // The wait lets the results list redraw before its tiles are read.
        host.settle(2)
    }

    /** The tiles of a results or recommendation list, as the shopper reads them. */
    private fun tiles(list: RecyclerView) = (0 until list.childCount).map { texts(list.getChildAt(it)) }

    /**
     * idleFor moves the main looper's clock forward, so the idle time-out runs without real
     * waiting.
     */
    private fun idle(minutes: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))

    @Test fun scanOnThePriceCheckPage() = Host(behindGate = true).use { host ->
        host.webReporter.change("items", 9001) { it.addProperty("itemAlias", "LOYALTY") }
        // Item 1009, code 8901009000019 (the fresh curd below), loses its variants.
        host.webReporter.change("items", 1009) { it.add("variants", JsonArray()) }
        val page = kiosk(host)
        // A later sync (the daily one, or one from the settings) is running.
        AppState.pcFullSyncStatus(Constants.STATUS_IN_PROGRESS)
        scan(page.barcodeEditText, "8901005000013")
        host.settle(2) { "Item sync not fully completed" in texts() }
        assertTrue("Item sync not fully completed" in texts())
        assertTrue(shown() is HomeTabFragment)

        AppState.pcFullSyncStatus(Constants.STATUS_COMPLETED)
        scan(page.barcodeEditText, "4000000000000")
        host.settle { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("No item found", lastDialogMessage())
        // After "No item found" the barcode field is emptied for the next scan.
        assertEquals("", page.barcodeEditText.text.toString())
        Host.assertClosesItselfFocusing(page.barcodeEditText, page.requireView().findViewById(R.id.kioskHomeBgImage)!!)
        // The loyalty card is no item, by its alias either.
        scan(page.barcodeEditText, "LOYALTY")
        host.settle { Host.showingDialog() is AlertDialog }
        assertTrue(shown() is HomeTabFragment)
        assertEquals("No item found", lastDialogMessage())

        details(page, "8901005000013", "Cola 500ml")
        assertShows("Selling price: ₹ 40", "MRP: ₹ 40")

        // Fresh curd, of which the shop has no batch yet. The last sync is over ten minutes old, so the scan also
        // starts one, which fails on a size that the server sends with a category id that is not a number.
        host.webReporter.change("matrix-batch-params", 101) { it.addProperty("categoryId", "S") }
        // Moving the stored last-sync time far into the past makes the scan start a sync.
        host.prefs.edit().putString(Constants.SHARED_PREF_PC_LAST_SYNC_TIME, "01/01/2025 00:00:00").commit()
        // Exceptions thrown on other threads are collected. The empty list shows the sync's
        // failure is caught, not thrown.
        val thrown = Host.thrownOffMainThread {
            rescan("8901009000019", "Fresh curd 400g")
            host.settle(5)
        }
        assertEquals(listOf<Throwable>(), thrown)
        assertShows("Fresh curd 400g")
    }

    @Test fun scanOnTheDetailsPage() = Host(behindGate = true).use { host ->
        val page = kiosk(host)
        val details = details(page, "8901004000014", "Orange juice 1l")
        assertShows("10% off", "You save ₹ 12")

        rescan("8901002000016", "White bread 400g")
        // A scan on the details page refills the same fragment instead of opening a new one.
        assertTrue(shown() === details)
        assertTrue("Expired" in texts())
        assertFalse(texts().any { it.endsWith("% off") || it.startsWith("You save") })

        rescan("8901005000013", "Cola 500ml")
        assertTrue("2 years left" in texts())
        // Two years left is not shown in red.
        assertTrue(view<TextView>(R.id.expiryDaysLeft).currentTextColor != Color.RED)

        scan(view(R.id.pdBarcodeEditText), "4000000000000")
        // An unknown code scanned on the details page returns to the tabs with the dialog.
        host.settle { shown() is HomeTabFragment && ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("No item found", lastDialogMessage())

        // Batches shown: an item not narrowed to one batch opens the batch list, which names the code scanned.
        option(Constants.SHOW_BATCH, true)
        details(priceCheckPage(), "8901005000013", "Cola 500ml")
        scan(view(R.id.pdBarcodeEditText), "8901007000011")
        host.settle { shown() is BatchLayoutFragment && "Scanned code: 8901007000011" in texts() }
        assertShows("Scanned code: 8901007000011")
    }

    @Test fun searchByTextAndOpenAResult() = Host(behindGate = true).use { host ->
        // The shop gives a second product the same name: each result opens its own product.
        host.webReporter.change("items", 1003) { it.addProperty("itemName", "WHITE BREAD 400G") }
        // Another has no name: found by its code, its tile shows neither an image nor an initial.
        host.webReporter.change("items", 1009) { it.addProperty("itemName", "") }
        val page = kiosk(host)
        view<View>(R.id.manualSearch).performClick()
        host.settle(1)
        assertTrue(page.itemSearch.isShown)
        assertFalse(view<View>(R.id.manualSearch).isShown)

        query(page, "xyz")
        assertTrue("No matching item found" in texts(page.requireView()))

        query(page, "8901009000019")
        // The nameless item is still found by its code, and its tile holds no text at all.
        assertEquals(listOf(listOf<String>()), tiles(page.itemList))

        query(page, "bread")
        // Both tiles read alike, "W" and the same name, so neither tile text tells the products
        // apart.
        assertEquals(listOf(listOf("W", "White bread 400g"), listOf("W", "White bread 400g")), tiles(page.itemList))
        @Suppress("UNCHECKED_CAST")
        val results = page.itemList.adapter as RealmRecyclerViewAdapter<PriceCheckerProduct, *>
        // The row of item 1003 is found through the adapter by item code, because the tiles cannot
        // tell it apart.
        val second = (0 until results.itemCount).first { results.getItem(it)!!.itemCode == 1003L }
        page.itemList.getChildAt(second).performClick()
        host.settle { shown() is ItemDetailsFragment }
        assertShows("Whole wheat brown bread", "Selling price: ₹ 55")
    }

    @Test fun searchByVoice() = Host(behindGate = true).use { host ->
        val page = kiosk(host)
        view<View>(R.id.voiceSearch).performClick()
        host.settle(1)
        val speech = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.action)
        assertEquals("Say the name or the code of the item", speech.getStringExtra(RecognizerIntent.EXTRA_PROMPT))

        shadowOf(main).receiveResult(speech, Activity.RESULT_OK, Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, arrayListOf("bread ", "milk", "cola")))
        host.settle(2)
        // The first result, trimmed ("bread " to "bread"), becomes the query. The others become
        // chips.
        assertEquals("bread", page.itemSearch.query.toString())
        val chips = page.requireView().findViewById<com.google.android.material.chip.ChipGroup>(R.id.suggestionChipGroup)!!
        assertEquals(listOf("milk", "cola"), texts(chips))
        assertEquals(listOf("White bread 400g", "Brown bread 400g"), tiles(page.itemList).map { it.last() })

        // A tapped chip runs its text as the query.
        chips.getChildAt(0).performClick()
        host.settle(2)
        assertEquals(listOf(listOf("U", "Uht toned milk 1l")), tiles(page.itemList))
    }

    @Test fun detailsShowEachPartByItsDisplayOption() = Host(behindGate = true).use { host ->
        val page = kiosk(host)
        // Login's default config turns every part on but the batches.
        option(Constants.SHOW_BATCH, true)
        // A size-and-colour combination that two batches share.
        details(page, "8901008001042", "Cotton t-shirt")
        // With two batches sharing the combination, the page shows "All batches" and "All
        // combinations" instead of a single batch.
        assertShows("Stock: 28", "Base UOM: Pcs", "Crew neck cotton t-shirt", "Rack: E1", "Shelf: 1", "Tax: 12.00%",
                "All batches", "All combinations")
        assertTrue(texts().any { it.startsWith("MRP: ") })

        for (id in listOf(Constants.SHOW_MRP, Constants.SHOW_STOCK, Constants.SHOW_BASE_UOM, Constants.SHOW_DESCRIPTION,
                Constants.SHOW_LOCATION, Constants.SHOW_EXPIRY, Constants.SHOW_TAX, Constants.SHOW_DISCOUNT, Constants.SHOW_BATCH))
            // Every option is turned off, then another item is scanned so that its page is built
            // with them off.
            option(id, false)
        rescan("8901004000014", "Orange juice 1l")
        val shownTexts = texts()
        // The selling price shows whatever the options are.
        assertTrue("Selling price: ₹ 120" in shownTexts)
        for (hidden in listOf("MRP", "Stock", "Base UOM", "No added sugar", "Rack", "Expiry", "Tax", "off", "All batches"))
            assertFalse(hidden, shownTexts.any { hidden in it })
    }

    @Test fun offersAndTheirSchedules() = Host(behindGate = true).use { host ->
        details(kiosk(host), "8901005000013", "Cola 500ml")
        host.settle { "Active" in texts() }
        assertShows("501 – Buy 2 Get 1 Free", "Beverage Weekend", "Active", "Free items", "Happy days", "Saturday,Sunday",
                "Periodic offer", "01 Jan 2025 to 31 Dec 2028")

        rescan("8901006000012", "Potato chips 150g")
        host.settle { "Happy hours" in texts() }
        // The double space matches the screen text exactly.
        assertShows("502 – Snack Hour 15% Off", "If Quantity  ranges from 1 to 10", "Selling price after the offer", "₹ 42.50",
                "Every Nth customer", "Happy hours", "04:00 PM to 07:00 PM")

        rescan("8901001000017", "Uht toned milk 1l")
        host.settle { "Not active" in texts() }
        assertShows("503 – Rs 50 Off On Bills Over Rs 500", "Not active")
        // Once inactive offers are hidden, offer 503, shown as "Not active" above, should
        // disappear.
        option(Constants.HIDE_INACTIVE_OFFER, true)
        // Another item first, so that the milk's page is seen filled anew.
        rescan("8901009000019", "Fresh curd 400g")
        rescan("8901001000017", "Uht toned milk 1l")
        host.settle(2)
        assertFalse(texts().any { it.startsWith("503") })
    }

    @Test fun recommendationsOpenTheirItem() = Host(behindGate = true).use { host ->
        details(kiosk(host), "8901008001042", "Cotton t-shirt")
        host.settle { "Frequently bought with this item" in texts() }
        assertFalse("Similar to this item" in texts())
        val bought = view<RecyclerView>(R.id.recommendedItemList)
        // Frames lay the lists out: the one list takes the width.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(bought.width > 0)
        assertEquals(listOf(listOf("C", "Cola 500ml")), tiles(bought))

        bought.getChildAt(0).performClick()
        host.settle { shown() is ItemDetailsFragment && "Cola 500ml" in texts() && "Similar to this item" in texts() }
        assertShows("Frequently bought with this item", "Similar to this item", "Orange juice 1l")
    }

    @Test fun idleTimeOutGoesBackHome() = Host(behindGate = true).use { host ->
        val page = kiosk(host)
        view<View>(R.id.manualSearch).performClick()
        host.settle(1)
        // A minute with no touch.
        idle(1)
        // The time-out closes the manual search and brings back the scan field.
        assertTrue(page.barcodeEditText.isShown)
        assertFalse(page.itemSearch.isShown)

        details(page, "8901005000013", "Cola 500ml")
        host.settle(1)
        idle(1)
        // On the details page, the time-out returns to the tabs.
        assertTrue(shown() is HomeTabFragment)
        // Unpinned, back leaves the tabs just after a search is typed: the page left behind starts no time-out
        shadowOf(main.getSystemService(ActivityManager::class.java)).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_NONE)
        priceCheckPage().itemSearch.setQuery("cola", false)
        main.onBackPressed()
        host.settle(1)
        idle(1)
        // A minute later the home page is still shown, so no time-out sent it anywhere.
        assertTrue(shown() is HomeFragment)
    }
}

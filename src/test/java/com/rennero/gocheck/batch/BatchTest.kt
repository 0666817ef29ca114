/*
 * Each test builds a Host behind the licence gate. It first edits the items the WebReporter server
 * will serve, so the first sync carries the change, and then drives the app as a shopper would.
 * The details helper sets the shared host and main; shown, texts, view and cards all read main, so
 * they work only after details has run. The helpers variants, addBatch and waitForCards read host,
 * which each test sets before using them. Screens are read as lists of visible texts. Waits use
 * Host.settle, which returns quietly on timeout, so a missed state shows up as the next assertion
 * failing. The last test binds BatchListAdapter directly, without any Host.
 */
package com.rennero.gocheck.batch

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.rennero.gocheck.BatchLayoutFragment
import com.rennero.gocheck.BatchListAdapter
import com.rennero.gocheck.BatchListViewHolder
import com.rennero.gocheck.Host
import com.rennero.gocheck.MainActiviy
import com.rennero.gocheck.itemdetails.ItemDetailsFragment
import com.rennero.gocheck.model.Configuration
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.model.PriceCheckerVariant
import com.rennero.gocheck.release.R
import com.rennero.gocheck.sphome.SPHomeFragment
import com.rennero.gocheck.tab.HomeTabFragment
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date

/**
 * The batch and combination jobs, run as a shopper runs them: behind the licence gate, after the first sync from the
 * WebReporter stand-in, with batches switched on, a scan on the price-check page opens an item's details; its
 * "All batches" / "All combinations" buttons, or a scan on the details page, open the batch screen.
 */
@RunWith(RobolectricTestRunner::class)
class BatchTest {

    /**
     * Tests assign this first because variants and addBatch edit the server before details runs.
     */
    private lateinit var host: Host
    /**
     * Only details sets this, so every screen helper needs details to have run.
     */
    private lateinit var main: MainActiviy

    /** Starts the app, takes the welcome dialog's Start, turns batches on and scans [code]: its details page. */
    private fun details(host: Host, code: String) {
        // Set again here, so idleMinuteGoesBackHome works without assigning host itself.
        this.host = host
        // Throws ClassCastException if the launch ends on any screen but the main shell.
        main = host.launch() as MainActiviy
        // Waits up to 30 s for the welcome dialog that follows the first sync.
        host.settle(30) { Host.showingDialog()?.findViewById<View>(R.id.startButton) != null }
        // The !! throws if the dialog never appeared within the wait.
        Host.showingDialog()!!.findViewById<View>(R.id.startButton)!!.performClick()
        // With no done condition, this runs the looper for the full second.
        host.settle(1)
        // The SHOW_BATCH row must already be stored by the sync; findFirst()!! throws otherwise.
        Utils.realmDefaultInstance { realm ->
            realm.executeTransaction {
                val config = realm.where(Configuration::class.java).equalTo("configId", Constants.SHOW_BATCH).findFirst()!!
                config.configValue = true
                realm.copyToRealmOrUpdate(config)
            }
        }
        // The price-check page is a child of the home tab; first throws if it is missing.
        val page = (shown() as HomeTabFragment).childFragmentManager.fragments.first { it is SPHomeFragment } as SPHomeFragment
        scan(page.barcodeEditText, code)
        // If details never opens within 10 s, this returns anyway and the test's next check fails.
        host.settle { shown() is ItemDetailsFragment }
    }

    /** A hardware scanner types the code into the field and sends Enter. */
    private fun scan(field: EditText, code: String) {
        // The code is set as a whole and then Enter is sent, both down and up, as a scanner would.
        field.setText(code)
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    /**
     * Types into the details page's own barcode field, so that page must be showing.
     */
    private fun rescan(code: String) = scan(view(R.id.pdBarcodeEditText), code)

    private fun shown() = main.supportFragmentManager.findFragmentById(R.id.content_main)

    private fun batches() = shown() as BatchLayoutFragment

    /**
     * The default root is the activity window; dialogs live in other windows and need their own
     * decorView.
     */
    private fun texts(view: View = main.window.decorView) = Host.texts(view)

    private fun <V : View> view(id: Int, parent: View = main.window.decorView): V = parent.findViewById(id)!!

    /**
     * Idling after the click runs the work the click posted before the next assertion.
     */
    private fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What each shown row of a list reads: the batch cards, or the combinations. */
    private fun rows(id: Int) = view<RecyclerView>(id).let { list -> (0 until list.childCount).map { texts(list.getChildAt(it)) } }

    private fun cards() = rows(R.id.batchList)

    /**
     * Counts only the cards laid out as RecyclerView children.
     */
    private fun waitForCards(count: Int) = host.settle { shown() is BatchLayoutFragment && cards().size == count }

    /** The batches of an item as the stand-in serves them, to change before the sync. */
    private fun variants(itemCode: Long, edit: (List<JsonObject>) -> Unit) =
            host.webReporter.change("items", itemCode) { edit(it["variants"].asJsonArray.map { v -> v.asJsonObject }) }

    /** Adds a copy of the item's batch at [like] as [batchUID] selling at [selling]. */
    private fun addBatch(itemCode: Long, like: Int, batchUID: String, selling: Int) = host.webReporter.change("items", itemCode) {
        // The new batch is a deep copy of the batch at index like, so it keeps that batch's stock,
        // dates and MRP and changes only its id and price.
        val list = it["variants"].asJsonArray
        list.add(list[like].asJsonObject.deepCopy().apply { addProperty("batchUID", batchUID); addProperty("selling", selling) })
    }

    private fun grids(view: View): List<GridView> = when (view) {
        is GridView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { grids(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test fun scannedPriceNarrowsTheBatchesAndASingleBatchOpensItsDetails() = Host(behindGate = true).use { host ->
        this.host = host
        // Added before details, so the first sync brings the third peanut batch at 85.
        addBatch(1007, 1, "1007-B3", 85)
        // The juice's batches sell at 120 and 125: its code narrows them to the one at 120, which opens.
        details(host, "8901004000014")
        // The details page's own field takes the rescan.
        rescan("8901004000014")
        host.settle { shown() is ItemDetailsFragment && "Stock: 24" in texts() }
        assertTrue(texts().containsAll(listOf("Orange juice 1l", "Stock: 24", "Expiry date: 30/06/2028")))

        // Two of the three peanut batches sell at the scanned 80: their cards, the price shown once above them.
        rescan("8901007000011")
        waitForCards(2)
        assertTrue(texts().containsAll(listOf("Scanned code: 8901007000011", "Selling price: ₹ 80", "All batches")))
        // While narrowed to one price, the cards leave the price out.
        assertFalse(cards().flatten().any { it.startsWith("Selling price") })
        // Showing all batches brings back the 85 batch and puts the price on each card.
        tap(batches().binding.showAllBatchButton)
        assertEquals(listOf("Selling price: ₹ 80", "Selling price: ₹ 80", "Selling price: ₹ 85"),
                cards().map { card -> card.first { it.startsWith("Selling price") } })
        assertFalse(batches().binding.sellingPrice.isShown)
    }

    /**
     * Compare how stock reads: "30.0" on a card but "0" on the details page.
     */
    @Test fun allBatchesHideZeroStockUntilAskedAndOneOpensItsDetails() = Host(behindGate = true).use { host ->
        this.host = host
        // The second batch gets zero stock before the sync.
        variants(1001) { it[1].addProperty("systemStock", 0) }
        details(host, "8901001000017")
        tap(view(R.id.allBatch))
        // Only one card shows, because zero-stock batches stay hidden until the box is ticked.
        waitForCards(1)
        assertEquals(1, cards().size)
        assertTrue("Location: Main Store" in cards()[0])

        tap(batches().binding.batchWithZeroStockBox)
        assertEquals(listOf("Stock: 30.0", "Stock: 0.0"), cards().map { card -> card.first { it.startsWith("Stock") } })
        // Child 1 is the zero-stock card, going by the order asserted just above.
        tap(view<RecyclerView>(R.id.batchList).getChildAt(1))
        host.settle { shown() is ItemDetailsFragment && "Stock: 0" in texts() }
        assertTrue(texts().containsAll(listOf("Uht toned milk 1l", "Stock: 0", "Selling price: ₹ 62")))
    }

    @Test fun filtersBySellingPriceMrpAndLocation() = Host(behindGate = true).use { host ->
        this.host = host
        // Prices that a Float holds a little above the cheapest and a little below the dearest.
        variants(1004) { it[0].addProperty("selling", 120.3); it[1].addProperty("selling", 125.1) }
        details(host, "8901004000014")
        tap(view(R.id.allBatch))
        waitForCards(2)
        val binding = batches().binding
        val panel = binding.filterLayout
        tap(binding.filter)
        assertTrue(texts(panel.filterLayout).containsAll(listOf("Selling price", "₹ 120.30", "₹ 125.10", "MRP", "₹ 130", "₹ 135", "Expiry date", "Location")))
        // Applying the untouched bounds keeps both cards.
        tap(panel.applyButton)
        assertEquals(2, cards().size)

        tap(binding.filter)
        // The range 120.3 to 122 excludes the 125.10 batch.
        panel.spRangeSlider.values = listOf(120.3f, 122f)
        tap(panel.applyButton)
        assertEquals(listOf("Selling price: ₹ 120.30"), cards().flatten().filter { it.startsWith("Selling") })

        tap(binding.filter)
        // Clear all resets the bounds, so both cards return.
        tap(panel.clearAllButton)
        assertEquals(2, cards().size)
        tap(binding.filter)
        // A lower bound of 131 drops the 130 MRP batch and keeps only the one at 135.
        panel.mrpRangeSlider.values = listOf(131f, 135f)
        tap(panel.applyButton)
        assertEquals(listOf("MRP: ₹ 135"), cards().flatten().filter { it.startsWith("MRP") })

        tap(binding.filter)
        tap(panel.clearAllButton)
        tap(binding.filter)
        tap(view(R.id.locationArrowDown))
        val warehouse = view<RecyclerView>(R.id.locationList).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
                .first { "Warehouse" in texts(it) }
        // Ticks only the row whose texts include Warehouse.
        tap(view(R.id.checkBox, warehouse))
        tap(panel.applyButton)
        assertEquals(listOf("Location: Warehouse"), cards().flatten().filter { it.startsWith("Location") })
    }

    @Test fun packedDateRangeFromAPickerLimitedToTheBatchesDates() = Host(behindGate = true).use { host ->
        this.host = host
        // Bread that keeps packed dates only: 25 June and 1 December 2025, and a batch without one.
        host.webReporter.change("items", 1002) { it.addProperty("expiryDateFlag", false) }
        addBatch(1002, 0, "1002-B3", 42)
        // The third batch, a copy of the first, loses its packed date too.
        variants(1002) { list -> list.forEach { it.remove("expiryDate") }; list[2].remove("packedDate") }
        details(host, "8901002000016")
        tap(view(R.id.allBatch))
        waitForCards(3)
        val panel = batches().binding.filterLayout
        tap(batches().binding.filter)
        tap(view(R.id.pdArrowDown))
        tap(panel.selectedPdDate)
        host.settle { Host.showingDialog() != null }
        val picker = Host.showingDialog()!!.window!!.decorView
        // Takes the last month grid of the picker as June.
        val june = grids(picker).last()
        fun day(date: Int) {
            // Items are matched by UTC-midnight milliseconds.
            val millis = LocalDate.of(2025, 6, date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
            val position = (0 until june.adapter.count).first { june.adapter.getItem(it) == millis }
            june.performItemClick(june.getChildAt(position), position, 0)
        }
        // The 20th comes before the earliest packed date, so the click is not taken.
        day(20) // before the first packed date: not taken
        day(25)
        // Tapping the 25th twice makes a one-day range, from the 25th to the 25th.
        day(25)
        tap(view(com.google.android.material.R.id.confirm_button, picker))
        assertEquals("Jun 25 – Jun 25, 2025", panel.selectedPdDate.text.toString())
        tap(panel.applyButton)
        // Exactly one card remains: the undated batch and the December batch are both filtered
        // out.
        assertEquals(listOf(listOf("Packed: 25/06/2025")), cards().map { card -> card.filter { it.startsWith("Packed") } })
    }

    @Test fun combinationsFilteredByCategoryValuesEachWithItsOwnFilters() = Host(behindGate = true).use { host ->
        this.host = host
        // A copy of batch 0, selling at 289, adds a second small red batch.
        addBatch(1008, 0, "1008-S-RED-2", 289)
        details(host, "1008")
        rescan("1008")
        // Waits for four combination rows.
        host.settle { shown() is BatchLayoutFragment && rows(R.id.combinationList).size == 4 }
        assertEquals(listOf("Size", "Small", "Colour", "Red"), rows(R.id.combinationList)[0])

        val binding = batches().binding
        tap(binding.combinationFilter)
        // Row 1 of the parameter list is Colour, as the next line checks.
        val colour = view<RecyclerView>(R.id.paramNameList).getChildAt(1)
        assertTrue("Colour" in texts(colour))
        tap(view(R.id.dropDown, colour))
        // The second value under Colour is Blue.
        val blue = view<ViewGroup>(R.id.categoryList, colour).getChildAt(1)
        assertEquals(listOf("Blue"), texts(blue))
        tap(view(R.id.checkBox, blue))
        tap(binding.combinationFilterLayout.applyButton)
        // Ticking Blue keeps only the blue combinations.
        assertEquals(listOf(listOf("Size", "Medium", "Colour", "Blue"), listOf("Size", "Large", "Colour", "Blue")), rows(R.id.combinationList))

        // Large blue: its two batches, narrowed by price; then small red with bounds of its own.
        tap(view<RecyclerView>(R.id.combinationList).getChildAt(1))
        assertEquals(2, cards().size)
        assertTrue(texts().containsAll(listOf("Large", "Blue", "All combinations")))
        tap(binding.filter)
        // The range 319 to 320 keeps one of large blue's two batches.
        binding.filterLayout.spRangeSlider.values = listOf(319f, 320f)
        tap(binding.filterLayout.applyButton)
        assertEquals(1, cards().size)
        tap(binding.showAllCombinationButton)
        // Showing all combinations clears the Blue filter, so all four rows come back.
        host.settle { rows(R.id.combinationList).size == 4 }
        assertEquals(listOf("Size", "Small", "Colour", "Red"), rows(R.id.combinationList)[0])
        tap(view<RecyclerView>(R.id.combinationList).getChildAt(0))
        tap(binding.filter)
        // Small red's bounds come from its own batches at 289 and 299, not from large blue's 319
        // to 320 range.
        assertTrue(texts(binding.filterLayout.filterLayout).containsAll(listOf("₹ 289", "₹ 299")))
        tap(binding.filterLayout.applyButton)
        // Sorted, because the card order is not asserted.
        assertEquals(listOf("Selling price: ₹ 289", "Selling price: ₹ 299"), cards().flatten().filter { it.startsWith("Selling") }.sorted())
    }

    @Test fun idleMinuteGoesBackHome() = Host(behindGate = true).use { host ->
        details(host, "8901001000017")
        tap(view(R.id.allBatch))
        waitForCards(2)
        val looper = shadowOf(Looper.getMainLooper())
        // After 50 s idle the page still shows the batches.
        looper.idleFor(Duration.ofSeconds(50))
        // The tap restarts the idle count.
        tap(batches().binding.filter)
        looper.idleFor(Duration.ofSeconds(50))
        // Fifty seconds after the tap, the page still shows the batch screen.
        assertTrue(shown() is BatchLayoutFragment)
        // Sixty-one seconds after the tap, the page has gone back home.
        looper.idleFor(Duration.ofSeconds(11))
        assertTrue(shown() is HomeTabFragment)
    }

    @Test fun aRecycledCardShowsOnlyItsNewBatch() {
        // The adapter inflates its cards with the app theme applied.
        val app = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val product = PriceCheckerProduct().apply { packedDateFlag = true; expiryDateFlag = true }
        val offered = PriceCheckerVariant().apply { batchUID = "B1"; customOffer = "Buy 2 get 1"; packedDate = Date(); expiryDate = Date() }
        val plain = PriceCheckerVariant().apply { batchUID = "B2" }
        val adapter = BatchListAdapter(app, arrayListOf(offered, plain), product, object : BatchListViewHolder.Delegate {
            override fun selectedBatch(batchUID: String) {}
        }, false)
        val card = adapter.onCreateViewHolder(FrameLayout(app), 0)
        // Binding the offered batch shows the offer and fills both dates.
        adapter.onBindViewHolder(card, 0)
        assertEquals(View.VISIBLE, card.binding.customOffer.visibility)
        // Rebinding the same holder to the plain batch must clear everything the first bind set.
        adapter.onBindViewHolder(card, 1)
        assertEquals(View.GONE, card.binding.customOffer.visibility)
        assertEquals("", card.binding.expiryDate.text.toString())
        assertEquals("", card.binding.packedDate.text.toString())
    }
}

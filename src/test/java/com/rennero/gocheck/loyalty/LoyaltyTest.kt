/*
 * Tests the loyalty card screens with Robolectric. onTheLoyaltyTab sets the host and main fields,
 * waits for the welcome dialog, presses Start, selects the second tab and then runs the test's
 * job. The helpers read the loyalty screen currently shown: the tab's LoyaltyHomeFragment, or a
 * LoyaltyFragment that replaced the tabs. Scanning, searching and picking each settle the host
 * until the expected dialog, details or list appears, so the asserts that follow read a stable
 * screen.
 */
package com.rennero.gocheck.loyalty

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.rennero.gocheck.Host
import com.rennero.gocheck.MainActiviy
import com.rennero.gocheck.release.R
import com.rennero.gocheck.tab.HomeTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The loyalty jobs, each run from the start behind the licence gate on the WebReporter stand-in's cards after the
 * first sync: home, the welcome dialog's Start, the "Check loyalty here" tab, then the card screens.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyTest {
    /**
     * Set anew by onTheLoyaltyTab for each test, so the helpers work only inside a job.
     */
    private lateinit var host: Host
    private lateinit var main: MainActiviy

    /**
     * Fails if the content container is empty.
     */
    private fun content() = main.supportFragmentManager.findFragmentById(R.id.content_main)!!
    private fun tabs() = content() as HomeTabFragment

    /** The loyalty screen shown: the loyalty tab's page, or the card screen that replaced the tabs. */
    private fun screen(): View = content().let { shown ->
        if (shown is HomeTabFragment) shown.childFragmentManager.fragments.first { it is LoyaltyHomeFragment }.requireView()
        else shown.requireView()
    }
    private fun <V : View> view(id: Int): V = screen().findViewById<V>(id)!!
    private fun texts() = Host.texts(screen())
    /**
     * Gives an empty list when no dialog is showing, so asserts can compare lists directly.
     */
    private fun dialogTexts() = Host.showingDialog()?.let { Host.texts(it.window!!.decorView) }.orEmpty()

    private fun onTheLoyaltyTab(job: () -> Unit) = Host(behindGate = true).use {
        host = it
        main = host.launch() as MainActiviy
        // The first start runs the full sync, so this waits until the welcome dialog with its
        // Start button appears.
        host.settle(60) { Host.showingDialog()?.findViewById<View>(R.id.startButton) != null }
        Host.showingDialog()!!.findViewById<View>(R.id.startButton)!!.performClick()
        // Index 1 is the second tab, the loyalty one.
        tabs().requireView().findViewById<TabLayout>(R.id.tablayout)!!.getTabAt(1)!!.select()
        host.settle(1)
        job()
    }

    /** A card number into the screen's card field, then Done, as the scanner or the keyboard sends it. */
    private fun scan(code: String) {
        view<EditText>(R.id.loyaltyCodeEditText).apply { setText(code) }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Stops at a dialog, at a card's details, or at the card list shown when a number matches
        // several cards.
        host.settle(3) { Host.showingDialog() != null || content() is LoyaltyFragment && (details() || view<View>(R.id.searchLayout).isShown) }
    }

    /**
     * The details layout is shown only when a single card is open.
     */
    private fun details() = view<View>(R.id.loyalityLayout).isShown

    private fun search(text: String) {
        // The query is set without submitting, so the list filters on the text alone.
        view<SearchView>(R.id.itemSearch).setQuery(text, false)
        host.settle(2)
    }

    /** The card list's rows as shown: customer, card name, scheme. */
    private fun rows(): List<String> {
        // Waits until the list has an adapter before measuring it.
        host.settle(1) { view<RecyclerView>(R.id.itemList).adapter != null }
        val list = view<RecyclerView>(R.id.itemList)
        // The list is measured and laid out at a fixed 1080×1920 so its rows exist as children
        // before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // A hidden list counts as having no rows.
        return if (!list.isShown) emptyList() else (0 until list.childCount).map { Host.texts(list.getChildAt(it)).joinToString(" ") }
    }

    private fun pick(row: String) {
        val list = view<RecyclerView>(R.id.itemList)
        (0 until list.childCount).map { list.getChildAt(it) }.first { row in Host.texts(it).joinToString(" ") }.performClick()
        host.settle(2) { content() is LoyaltyFragment && details() }
    }

    /**
     * Moves the main looper's clock, which fires the timers due in that time, such as the idle
     * time-out.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test fun findACardByNumberOnTheLoyaltyTab() = onTheLoyaltyTab {
        // An empty code opens nothing, and the tabs stay.
        scan("")
        assertTrue(content() is HomeTabFragment)
        scan("LC99999")
        assertEquals(listOf("Loyalty card not found", "OK"), dialogTexts())
        Host.assertClosesItselfFocusing(view(R.id.loyaltyCodeEditText), view(R.id.loyaltyHomeBgImage))
        // LC10002 matches two cards, so a list appears instead of details.
        scan("LC10002")
        assertEquals(listOf("Rahul Menon LOYALTY CARD Silver Rewards", "Rahul Menon LOYALTY CARD Member Discount 5%"), rows())
        view<View>(R.id.backButton).performClick()
        host.settle(1)
        scan("LC10001")
        // dropWhile skips the texts above the card header, so the whole details block is compared
        // in order.
        assertEquals(listOf("LOYALTY CARD:", "Active", "Gold Rewards", "Active", "Current points", ": 1250", "Amount", ": ₹ 25000.00",
            "Valid from", ": 01/01/2025", "Valid till", ": 31/12/2028", "Min. redemption points", ": 100", "Value of a point", ": ₹ 0.5"),
            texts().dropWhile { it != "LOYALTY CARD:" })
    }

    @Test fun findACardByNumberOnTheDetailsPage() = onTheLoyaltyTab {
        scan("LC10001")
        // The second scan is made from the details page's own field.
        scan("LC10004")
        host.settle(3) { "Member Discount 5%" in texts() }
        assertTrue(details())
        assertEquals(listOf("Member Discount 5%", ": ₹ 15400.00"), texts().filter { it == "Member Discount 5%" || it.startsWith(": ₹ 1") })
        // This card shows no minimum redemption row.
        assertFalse("Min. redemption points" in texts())
        scan("LC10002")
        host.settle(3) { view<View>(R.id.searchLayout).isShown }
        assertEquals(listOf("Rahul Menon LOYALTY CARD Silver Rewards", "Rahul Menon LOYALTY CARD Member Discount 5%"), rows())
        pick("Silver Rewards")
        assertTrue("Silver Rewards" in texts() && ": 340" in texts())
        // An unknown code on the details page returns to the tabs, on the loyalty tab, with a
        // different message from the tab's own.
        scan("LC99999")
        host.settle(3) { Host.showingDialog() != null }
        assertEquals(1, tabs().requireView().findViewById<TabLayout>(R.id.tablayout)!!.selectedTabPosition)
        assertEquals(listOf("No card found", "OK"), dialogTexts())
    }

    @Test fun searchCardsByTextAndPickOne() = onTheLoyaltyTab {
        tabs().requireView().findViewById<View>(R.id.manualSearch)!!.performClick()
        host.settle(1)
        // All five cards are listed before any search text is entered.
        assertEquals(5, rows().size)
        search("silver")
        assertEquals(listOf("Rahul Menon LOYALTY CARD Silver Rewards"), rows())
        search("zzz")
        assertEquals(emptyList<String>(), rows())
        assertTrue("No card found" in texts())
        search("9900")
        // The text 9900 appears nowhere in the matching row, so the search also matches fields the
        // rows do not show.
        assertEquals(listOf("Fatima Sheikh LOYALTY CARD Gold Rewards"), rows())
        pick("Fatima")
        // The card shows Not active while its scheme shows Active.
        assertEquals(listOf("LOYALTY CARD:", "Not active", "Gold Rewards", "Active"), texts().dropWhile { it != "LOYALTY CARD:" }.take(4))
    }

    @Test fun searchByVoice() = onTheLoyaltyTab {
        tabs().requireView().findViewById<View>(R.id.voiceSearch)!!.performClick()
        host.settle(1)
        val asked = shadowOf(main).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        assertEquals(main.getString(R.string.loyalty_search_prompt), asked.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT))
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("vikram", "vikas")))
        host.settle(1)
        assertEquals("vikram", view<SearchView>(R.id.itemSearch).query.toString())
        assertEquals(listOf("Vikram Shah LOYALTY CARD Member Discount 5%"), rows())
        assertEquals(listOf("vikas"), Host.texts(view<ChipGroup>(R.id.suggestionChipGroup)))
    }

    @Test fun idleTimeOutGoesBackHome() = onTheLoyaltyTab {
        tabs().requireView().findViewById<View>(R.id.manualSearch)!!.performClick()
        host.settle(1)
        // After 61 seconds without input, the search view falls back to the tab's home layout.
        idle(61)
        assertTrue(view<View>(R.id.loyaltyHomeLayout).isShown && !view<View>(R.id.searchLayout).isShown)
        scan("LC10001")
        // The details stay open at 59 seconds and are gone by 61, so the time-out lies between the
        // two.
        idle(59)
        assertTrue(content() is LoyaltyFragment)
        idle(2)
        // The time-out returns to the tabs with the loyalty tab still selected and no dialog open.
        assertEquals(1, tabs().requireView().findViewById<TabLayout>(R.id.tablayout)!!.selectedTabPosition)
        assertTrue(Host.showingDialog() == null)
    }
}

/*
 * Runs a search screen that takes typed or spoken queries, looks them up in Realm and sends the
 * user home after one minute without interaction. bind wires the voice button, search box, clear
 * icon, back button and root touches, and each of these calls postDelay to restart the timeout.
 * Typed text reaches the subclass through updateList after a debounce. Spoken results come back
 * through onActivityResult into showSearchLayouts, which sets up the grid, suggestion chips and
 * query. Subclasses build results with filterByItemName and filterBySearchText against the shared
 * realm.
 */
package com.rennero.gocheck

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rennero.gocheck.model.LoyaltyMaster
import com.rennero.gocheck.model.LoyaltySchemes
import com.rennero.gocheck.model.MatrixBatchParamData
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.mvvm.BaseViewModel
import com.rennero.gocheck.mvvm.RealmSupportFragment
import com.rennero.gocheck.release.R
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.bindView
import com.google.android.material.chip.ChipGroup
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxSearchView
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import io.realm.Case
import io.realm.RealmResults
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers

/**
 * Subclasses must assign searchCloseIcon and searchLayoutItemVoiceSearch before bind is called,
 * because bind reads both lateinit fields at once. They also supply updateList for query text,
 * hideCurrentLayout for the screen being replaced and goHome for the timeout and back button.
 */
abstract class AudioSearchBaseFragment<VIEWMODEL: BaseViewModel>: RealmSupportFragment<VIEWMODEL>(), PriceCheckerCustomAdapter.Delegate {

    val itemSearch: SearchView by bindView(R.id.itemSearch)
    val itemList: RecyclerView by bindView(R.id.itemList)
    private val suggestionChipGroup: ChipGroup by bindView(R.id.suggestionChipGroup)
    val itemNotFound: TextView by bindView(R.id.itemNotFound)
    private val backButton: ImageButton by bindView(R.id.backButton)
    /**
     * Built with the looper of the thread that constructs the fragment, so the timeout runnable
     * runs on that thread.
     */
    val handler = Handler()
    lateinit var searchCloseIcon: ImageView
    lateinit var searchLayoutItemVoiceSearch: ImageView
    /**
     * Passed to Utils.speechFunction when the speech intent is built.
     */
    var msgString = ""
    private var items = listOf<PriceCheckerProduct>()
    var loyaltyCards: List<LoyaltyMaster> = emptyList()
    abstract fun updateList(text:String)

    open fun bind() {
        // A voice click restarts the timeout before speech recognition is launched.
        RxView.clicks(searchLayoutItemVoiceSearch)
                .map { Unit }
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    postDelay()
                    speechFunction()
                }

        // Debounce waits 200 ms after the last keystroke, so typing "rice" runs one query instead
        // of four. Bound last, so a query still waiting when the view goes is dropped.
        RxSearchView.queryTextChanges(itemSearch)
                .debounce(200, TimeUnit.MILLISECONDS)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe({
                    postDelay()
                    listFound()
                    // Trimming makes "  rice " query as "rice". A cleared box still reaches
                    // updateList as an empty string.
                    updateList(it.trim().toString())
                }, {
                    // Errors are only logged; after onError the subscription ends, so later text
                    // changes are no longer observed.
                    Log.e("FFF", "Error", it)
                })

        searchCloseIcon.setOnClickListener {
            postDelay()
            suggestionChipGroup.removeAllViews()
            suggestionChipGroup.visibility = View.GONE
            // Submitting an empty query emits a text change, so about 200 ms later updateList is
            // called with an empty string.
            itemSearch.setQuery("", true)
        }
        RxView.clicks(backButton)
                .map { Unit }
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    itemSearch.setQuery("", false)
                    // Cancels the pending timeout so it cannot call goHome a second time after
                    // this call.
                    handler.removeCallbacks(finishRunnable)
                    goHome(false)
                }
        view?.setOnTouchListener { _: View?, _: MotionEvent? ->
            postDelay()
            // Returning false lets the root view still handle the touch itself after the timer
            // restarts.
            false
        }
    }

    fun speechFunction() {
        val intent = Utils.speechFunction(msgString)
        try {
            startActivityForResult(intent, Constants.REQUEST_CODE_SPEECH_INPUT)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "Speech not supported..", Toast.LENGTH_LONG).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only the request code and result intent go to Utils.getSuggestionList; resultCode is not
        // passed on.
        Utils.getSuggestionList(requestCode, intent) { itemText: String, suggestionList: ArrayList<String> ->
            showSearchLayouts(itemText, suggestionList)
        }
    }

    fun showSearchLayouts(itemText: String, suggestionLists: ArrayList<String>) {
        Utils.fullScreen(requireActivity())
        // The grid is set up before setQuery, so the list already has a layout manager when the
        // debounced update arrives.
        listInitViews(itemText)
        allowScrollingInRecyclerView()
        (activity as MainActiviy).fireBaseAnalytics?.setCurrentScreen(requireActivity(), "MAIN_SCREEN", "SEARCH_SCREEN")
        itemSearch.visibility = View.VISIBLE
        itemList.visibility = View.VISIBLE
        itemNotFound.visibility = View.GONE
        suggestionChipGroup.visibility = View.VISIBLE
        suggestionChipGroup.removeAllViews()
        Utils.addSuggestionsToChip(suggestionLists, suggestionChipGroup, itemSearch)
        itemSearch.setQuery(itemText.trim(), true)
        itemSearch.isFocusable = false
        // Called last, after the search views are visible and the query is set.
        hideCurrentLayout()
    }

    abstract fun hideCurrentLayout()

    open fun listInitViews(itemText: String) {
        itemList.setHasFixedSize(true)
        // Three columns, vertical and not reversed; the context is null if the fragment has no
        // view.
        itemList.layoutManager = GridLayoutManager(view?.context, 3, GridLayoutManager.VERTICAL, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun allowScrollingInRecyclerView() {
        itemList.setOnTouchListener { view: View?, motionEvent: MotionEvent ->
            view?.parent?.requestDisallowInterceptTouchEvent(true)
            view?.onTouchEvent(motionEvent)
            // The listener passes the event to the list itself and then consumes it by returning
            // true.
            true
        }
        itemList.requestFocusFromTouch()
    }

    open fun listNotFound() {
        itemNotFound.visibility = View.VISIBLE
        itemList.visibility = View.GONE
    }

    /**
     * Called on every query change before updateList, so the not-found text stays hidden until a
     * subclass calls listNotFound.
     */
    fun listFound() {
        itemNotFound.visibility = View.GONE
        itemList.visibility = View.VISIBLE
    }

    // Restarts the one-minute inactivity timer that returns to the home screen
    open fun postDelay() {
        // Removing first keeps at most one timeout pending, so each call moves the deadline to one
        // minute after the latest interaction.
        handler.removeCallbacks(finishRunnable)
        handler.postDelayed(finishRunnable, TimeUnit.MINUTES.toMillis(1))
    }

    /**
     * Kept as one instance so removeCallbacks in postDelay and the back button cancel the exact
     * runnable that was posted.
     */
    val finishRunnable = Runnable { goHome(false) }

    /**
     * Searches in two stages. Example: "gold" matches a scheme whose offerDescription is "Gold
     * card" with offerCode 7. Masters then match if they hold offerCode 7 or have "gold" in a
     * name, card or phone field. The returned schemes are those whose codes belong to any matched
     * master, so they can include schemes without "gold" in their description.
     */
    fun filterBySearchText(itemText: String): Pair<RealmResults<LoyaltyMaster>, RealmResults<LoyaltySchemes>> {
        val loyaltySchemes = realm.where(LoyaltySchemes::class.java)
        // RealmQuery methods change the query in place, so conditions added without chaining still
        // apply to findAll.
        loyaltySchemes.contains("offerDescription", itemText, Case.INSENSITIVE)
        val loyaltySchemesResult = loyaltySchemes.findAll()

        val offerCodes: List<Int?> = loyaltySchemesResult.map { it.offerCode }
        val loyaltyMasters = realm.where(LoyaltyMaster::class.java)
        loyaltyMasters.beginGroup()
        loyaltyMasters.contains("customerName", itemText, Case.INSENSITIVE)
        loyaltyMasters.or()
        loyaltyMasters.contains("loyaltyItemName", itemText, Case.INSENSITIVE)
        loyaltyMasters.or()
        loyaltyMasters.contains("loyaltyCardNumber", itemText, Case.INSENSITIVE)
        loyaltyMasters.or()
        loyaltyMasters.contains("customerMobilePhone1", itemText, Case.INSENSITIVE)
        loyaltyMasters.or()
        loyaltyMasters.contains("customerMobilePhone2", itemText, Case.INSENSITIVE)
        loyaltyMasters.or()
        loyaltyMasters.contains("customerMobilePhone3", itemText, Case.INSENSITIVE)
        loyaltyMasters.or()
        loyaltyMasters.contains("customerTelephoneNo", itemText, Case.INSENSITIVE)
        loyaltyMasters.or()
        loyaltyMasters.`in`("offerCode", offerCodes.toTypedArray())
        loyaltyMasters.endGroup()
        val loyalties = loyaltyMasters.findAll()

        val cardSchemes = realm.where(LoyaltySchemes::class.java)
        val cardOfferCodes: List<Int?> = loyalties.map { it.offerCode }
        cardSchemes.`in`("offerCode", cardOfferCodes.toTypedArray())
        val offers = cardSchemes.findAll()

        return Pair(loyalties, offers)
    }

    /**
     * Example: "red shirt" splits into "red" and "shirt". If a category named "red" exists, the
     * category query runs; otherwise the substring query runs on the whole text. "12345" also
     * converts to item code 12345, while "rice" gives null.
     */
    fun filterByItemName(itemText: String): RealmResults<PriceCheckerProduct> {
        // Splits on single spaces only, so a double space produces an empty word in the list.
        val searchedWordList = itemText.split(" ")
        val categoryIds = getSearchedCategoryList(searchedWordList)
        val searchedItemCode = itemText.toLongOrNull()
        return if (categoryIds.isEmpty()) {
            getFilteredItemList(itemText, searchedItemCode)
        } else {
            getFilteredItemListWithCategory(searchedWordList, categoryIds)
        }
    }

    /**
     * The in condition needs the whole itemName to equal one of the words, ignoring case. An item
     * named "shirt" matches "red shirt" only if one of its variant batch params holds a matching
     * category id.
     */
    private fun getFilteredItemListWithCategory(searchedWordList: List<String>, categoryIds: List<Long?>) = realm.where(PriceCheckerProduct::class.java)
            .`in`("itemName", searchedWordList.toTypedArray(), Case.INSENSITIVE)
            .notEqualTo("productType", Constants.PRODUCT_TYPE_LOYALTY)
            .and()
            .beginGroup()
            .`in`("variants.batchParam1", categoryIds.toTypedArray())
            .or()
            .`in`("variants.batchParam2", categoryIds.toTypedArray())
            .or()
            .`in`("variants.batchParam3", categoryIds.toTypedArray())
            .or()
            .`in`("variants.batchParam4", categoryIds.toTypedArray())
            .or()
            .`in`("variants.batchParam5", categoryIds.toTypedArray())
            .or()
            .`in`("variants.batchParam6", categoryIds.toTypedArray())
            .or()
            .`in`("variants.batchParam7", categoryIds.toTypedArray())
            .or()
            .`in`("variants.batchParam8", categoryIds.toTypedArray())
            .or()
            .`in`("variants.batchParam9", categoryIds.toTypedArray())
            .or()
            .`in`("variants.batchParam10", categoryIds.toTypedArray())
            .endGroup()
            .findAll()

    private fun getFilteredItemList(itemText: String, searchedItemCode: Long?) = realm.where(PriceCheckerProduct::class.java)
            .notEqualTo("productType", Constants.PRODUCT_TYPE_LOYALTY)
            .beginGroup()
            .contains("itemName", itemText, Case.INSENSITIVE)
            .or()
            .contains("itemAlias", itemText, Case.INSENSITIVE)
            .or()
            .equalTo("itemCode", searchedItemCode ?: 0L)
            .or()
            .contains("variants.eancodes.value", itemText, Case.INSENSITIVE)
            .or()
            .contains("variants.barcodes.value", itemText, Case.INSENSITIVE)
            .or()
            .contains("matrixBatchEancode.eancode", itemText, Case.INSENSITIVE)
            .or()
            .contains("variants.eanCode", itemText, Case.INSENSITIVE)
            .or()
            .contains("eanCodes.code", itemText, Case.INSENSITIVE)
            .endGroup()
            .findAll()

    /**
     * Single-word queries never look up categories, so they always take the substring path.
     */
    private fun getSearchedCategoryList(searchedWordList: List<String>) = if (searchedWordList.size > 1) {
        realm.where(MatrixBatchParamData::class.java)
                .`in`("categoryName", searchedWordList.toTypedArray(), Case.INSENSITIVE)
                .findAll()
                .map { it.categoryId }
    } else {
        emptyList()
    }

    fun logEvent(key: String) {
        val value = Utils.getFireBaseBundle().apply {
            // The event bundle carries the event key mapped to "1".
            putString(key, "1")
        }
        // The log runs inside the callback given to Utils.checkFragmentInActivity.
        Utils.checkFragmentInActivity(this) {
            (activity as MainActiviy).fireBaseAnalytics?.logEvent(key, value)
        }
    }

    /**
     * Every call in this class passes false.
     */
    abstract fun goHome(isFinishing: Boolean)

    /**
     * Cancels the pending timeout, and the delayed work of the lists, so that neither is run after
     * the view is gone.
     */
    override fun onDestroyView() {
        // A null token removes every callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}

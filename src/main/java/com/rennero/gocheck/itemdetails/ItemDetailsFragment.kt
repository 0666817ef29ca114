/*
 * Shows one product's details and lets the user scan, voice-search or manually search for the next
 * one. The details cover prices, discount, tax, stock, location, expiry, image, offers, and
 * recommended and similar items. A product arrives through newInstance or a barcode or voice
 * response and is stored in productDetails. updateProductDetails then pushes it into the views and
 * asks the view model for recommendations, offers and combinations, whose results return through
 * the Rx streams subscribed in bind or through callbacks. Config flags read through
 * checkConfigEnabled decide which sections show. The all-batch and all-combination buttons hand
 * productDetails, with its flags changed, to the batch layout screen.
 */
package com.rennero.gocheck.itemdetails

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rennero.gocheck.MainActiviy
import com.rennero.gocheck.MatrixCategoryListAdapter
import com.rennero.gocheck.PriceCheckerCustomAdapter
import com.rennero.gocheck.databinding.FragmentItemDetailsBinding
import com.rennero.gocheck.model.ImageSaver
import com.rennero.gocheck.model.LoyaltyMaster
import com.rennero.gocheck.model.OfferMaster
import com.rennero.gocheck.model.PriceCheckerItemDetails
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.model.ProductOfferIssues
import com.rennero.gocheck.offer.OfferListAdapter
import com.rennero.gocheck.release.R
import com.rennero.gocheck.sphome.SPHomeViewModel
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Constants.NO_ROUND_OFF
import com.rennero.gocheck.util.Constants.PRODUCT_TYPE_MATRIX
import com.rennero.gocheck.util.Constants.SHOW_BASE_UOM
import com.rennero.gocheck.util.Constants.SHOW_BATCH
import com.rennero.gocheck.util.Constants.SHOW_DESCRIPTION
import com.rennero.gocheck.util.Constants.SHOW_DISCOUNT
import com.rennero.gocheck.util.Constants.SHOW_EXPIRY
import com.rennero.gocheck.util.Constants.SHOW_LOCATION
import com.rennero.gocheck.util.Constants.SHOW_MRP
import com.rennero.gocheck.util.Constants.SHOW_OFFERS
import com.rennero.gocheck.util.Constants.SHOW_STOCK
import com.rennero.gocheck.util.Constants.SHOW_TAX
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.Utils.checkConfigEnabled
import com.rennero.gocheck.util.Utils.checkFragmentInActivity
import com.rennero.gocheck.util.Utils.fireBaseBundle
import com.rennero.gocheck.util.Utils.getFormattedDateString
import com.rennero.gocheck.util.Utils.getHtmlCompatString
import com.rennero.gocheck.util.Utils.isVersionSupported
import com.rennero.gocheck.util.Utils.newInstanceForBatchLayoutFragment
import com.rennero.gocheck.util.Utils.newInstanceOfDetails
import com.rennero.gocheck.util.Utils.refreshLogo
import com.rennero.gocheck.util.addAutomaticThousandSeparator
import com.rennero.gocheck.util.bindView
import com.rennero.gocheck.util.openKeyboard
import com.rennero.gocheck.util.removeTrailingZeros
import com.rennero.gocheck.util.showVisibility
import com.jakewharton.rxbinding.view.clicks
import com.jakewharton.rxbinding.widget.RxTextView
import com.squareup.picasso.Picasso
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import dagger.hilt.android.AndroidEntryPoint

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

@AndroidEntryPoint
class ItemDetailsFragment : Hilt_ItemDetailsFragment(), RecommendedViewHolder.Delegate, MatrixCategoryListAdapter.Delegate {

    /**
     * A rack or shelf equal to any of these values (null, "0", "." or the empty string) counts as
     * unset, and its view is hidden.
     */
    private var defaultValues: List<String?> = listOf(null, "0", ".", "")
    /**
     * The product on screen. newInstance sets it before attach, and each barcode or voice response
     * with a name replaces it. Every method that reads it assumes it has been set, since lateinit
     * throws otherwise.
     */
    private lateinit var productDetails: PriceCheckerItemDetails
    /**
     * Adapter of the manual-search result list, rebuilt on each updateList call.
     */
    lateinit var adapter: PriceCheckerCustomAdapter
    /**
     * Rebuilt each time a non-empty list of that kind arrives.
     */
    lateinit var recommendedAdapter: RecommededProductListAdapter
    lateinit var similarAdapter: RecommededProductListAdapter
    lateinit var offerListAdapter: OfferListAdapter
    /**
     * Layout manager of the offer list only. offerListInitViews replaces it on every
     * updateProductDetails. The offer scroll and arrow handlers read this field when they run, so
     * they always use the current one.
     */
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Checked when a list settles and cleared when a drag starts; while false, a settling list
     * records its first fully visible position.
     */
    private var recommendedListscrolled: Boolean = false
    private var similarListScrolled: Boolean = false
    private var offerListscrolled: Boolean = false
    /**
     * First fully visible position recorded for each list when it last settled. The
     * handle*NavigationArrows methods scroll back to it only when called with true.
     */
    private var offerListCurrentVisibleItem: Int = 0
    private var recommendedCurrentVisibleItem: Int = 0
    private var similarListCurrentVisibleItem: Int = 0
    /**
     * These views are read only after onCreateView has inflated the layout.
     */
    private val pcAvailableStock: TextView by bindView(R.id.availableStock)
    private val pcBaseUom: TextView by bindView(R.id.baseUom)
    private val verticalLine: Guideline by bindView(R.id.verticalLine)
    private val pdBarcodeEditText: EditText by bindView(R.id.pdBarcodeEditText)
    private val similarListLeftArrow: ImageButton by bindView(R.id.similarListLeftArrow)
    private val similarListRightArrow: ImageButton by bindView(R.id.similarListRightArrow)
    private val recommendedItemListLayout: ConstraintLayout by bindView(R.id.recommendedItemListLayout)
    private val similarItemListLayout: ConstraintLayout by bindView(R.id.similarItemListLayout)
    private val recommendedItemList: RecyclerView by bindView(R.id.recommendedItemList)
    private val similarItemList: RecyclerView by bindView(R.id.similarItemList)
    private val similarText: TextView by bindView(R.id.similarText)
    private val recommendedText: TextView by bindView(R.id.recommendedText)
    private val pcProductImage: ImageView by bindView(R.id.productImage)
    private val customLogoImg: ImageView by bindView(R.id.customLogoImg)
    private val customLogoName: TextView by bindView(R.id.customLogoName)
    private val categoryRecyclerList: RecyclerView by bindView(R.id.categoryList)
    /**
     * Set in onViewCreated before bind subscribes to its clicks.
     */
    private lateinit var itemVoiceSearch: ImageView
    @Inject
    lateinit var viewModel: SPHomeViewModel
    lateinit var binding: FragmentItemDetailsBinding

    companion object {
        /**
         * The product is stored straight in the field and the arguments bundle stays empty, so
         * productDetails is set only on an instance made here.
         */
        fun newInstance(product: PriceCheckerItemDetails): ItemDetailsFragment {
            val fragment = ItemDetailsFragment()
            val args = Bundle()
            fragment.productDetails = product
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen name is logged only when checkFragmentInActivity runs the block. The activity
        // is cast to MainActiviy to reach its fireBaseAnalytics.
        Utils.checkFragmentInActivity(this@ItemDetailsFragment) {
            (activity as MainActiviy).fireBaseAnalytics?.setCurrentScreen(requireActivity(), "MAIN", "ITEM_DETAIL_SCREEN")
        }

    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Every binding-based view access elsewhere requires this to have run first.
        binding = FragmentItemDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Looks up the search view's close button by its framework id name at runtime.
        val imageId = itemSearch.context.resources.getIdentifier("android:id/search_close_btn", null, null)
        searchCloseIcon = itemSearch.findViewById<View>(imageId) as ImageView
        searchLayoutItemVoiceSearch = view.findViewById<View>(R.id.searchLayoutItemVoiceSearch) as ImageView
        msgString = getString(R.string.item_search_prompt)
        // Focus goes to the barcode field, so typed codes land there.
        pdBarcodeEditText.requestFocus()
        itemVoiceSearch = view.findViewById<View>(R.id.itemVoiceSearch) as ImageView
        // finishRunnable runs after 60 000 ms unless it is removed; handleBarcodeResponse removes
        // it before going home for an unknown code.
        handler.postDelayed(finishRunnable, 60000L)
        bind()
        // Fills the screen from productDetails once bind() has subscribed, so that the
        // recommendations it asks for are not missed when they come back quickly.
        updateProductDetails()
        // The superclass gets its onViewCreated only after all of this fragment's setup.
        super.onViewCreated(view, savedInstanceState)
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun bind() {

        // Each barcode lookup result is handled on the main thread. bindToLifecycle ends the
        // subscription with the fragment's lifecycle.
        viewModel.outputs.barcodeResponse().bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    logEvent(Constants.BARCODE_SCANNING_FBA)
                    handleBarcodeResponse(it)
                }

        // Each result pair is destructured as recommended items first, then similar items.
        viewModel.outputs.recommendedItems().bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pair ->
                    checkFragmentInActivity(this@ItemDetailsFragment) {
                        showRecommendationList(pair)
                    }
                    // One second after every result, the details scroll view returns to the top,
                    // even when the fragment check skipped the list update.
                    Handler().postDelayed({ binding.detailsScroll.smoothScrollTo(0,0) }, 1000L)
                }

        // Keyboard actions on the barcode field trigger a lookup of its text.
        RxTextView.editorActionEvents(pdBarcodeEditText)
                .bindToLifecycle(this)
                .filter { pdBarcodeEditText.text.isNotEmpty() }
                .filter {
                    // A null key event means a soft-keyboard action such as Done. A hardware Enter
                    // counts only on key up, so one press gives one scan rather than one on down
                    // and one on up.
                    val event = it.keyEvent()
                    event == null || (event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP)
                }
                .subscribe {
                    performScan(pdBarcodeEditText.text.toString())
                    // Clearing leaves the field empty for the next code; the first filter then
                    // drops actions on an empty field.
                    pdBarcodeEditText.setText("")
                }

        itemVoiceSearch.clicks()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    speechFunction()
                    postDelay()
                    logEvent(Constants.VOICE_BUTTON_ITEM_DETAILS_FBA)
                }

        binding.itemManualSearch.clicks()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    postDelay()
                    logEvent(Constants.MANUAL_SEARCH_ITEM_FBA)
                    // Opens the search layout with an empty query and no preset results.
                    showSearchLayouts("", ArrayList())
                }

        binding.allBatch.clicks()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    postDelay()
                    // hideCurrentLayout makes the search layout visible, so the next line hides it
                    // again before the batch screen opens.
                    hideCurrentLayout()
                    binding.searchLayout.searchLayout.visibility = View.GONE
                    // The product is handed over with the single-selection and scanned flags
                    // cleared and isAllBatchClicked set.
                    productDetails.isSingleVariantBarcodeOrBatchSelected = false
                    productDetails.isEancodeScanned = false
                    productDetails.isAllBatchClicked = true
                    newInstanceForBatchLayoutFragment(productDetails, this@ItemDetailsFragment)

                }
        binding.allCombination.clicks()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    postDelay()
                    hideCurrentLayout()
                    binding.searchLayout.searchLayout.visibility = View.GONE
                    productDetails.isSingleVariantBarcodeOrBatchSelected = false
                    productDetails.isEancodeScanned = false
                    // Unlike all-batch, this also clears batchParamId and searchedCategoryIds, so
                    // no combination or category stays selected.
                    productDetails.batchParamId = ""
                    productDetails.isAllCombinationClicked = true
                    productDetails.searchedCategoryIds = emptyList()
                    newInstanceForBatchLayoutFragment(productDetails, this@ItemDetailsFragment)

                }

        // The first tick comes after 30 minutes, then one every 30 minutes. An item sync is
        // requested only when a connection is available. With no observeOn, the check runs on the
        // interval's scheduler thread rather than the main thread.
        Observable.interval(30, TimeUnit.MINUTES)
                .bindToLifecycle(this)
                .subscribe {
                    if (Utils.checkInternetConnection()) {
                        viewModel.inputs.performItemSync()
                    }
                }

        viewModel.outputs.itemResponse().bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    handleVoiceSearchResponse(it)
                }

        // Every touch on the root view calls postDelay. Returning false leaves the touch
        // unconsumed, so normal touch handling still runs.
        view?.setOnTouchListener { view, motionEvent ->
            postDelay()
            return@setOnTouchListener false
        }

        // The superclass binds only after this fragment's own subscriptions are in place.
        super.bind()

    }

    /**
     * A response with an empty item name is dropped with no feedback. A found item opens a fresh
     * details fragment through newInstanceOfDetails instead of refilling this one.
     */
    private fun handleVoiceSearchResponse(productDetails: PriceCheckerItemDetails) {
        if (productDetails.itemName.isNotEmpty()) {
            this.productDetails = productDetails
            checkFragmentInActivity(this@ItemDetailsFragment) {
                newInstanceOfDetails(this.productDetails, this@ItemDetailsFragment)
            }
        }
    }

    fun showRecommendationList(pair: Pair<List<PriceCheckerProduct>, List<PriceCheckerProduct>>) {
        val (recommendedItems, similarItems) = pair
        // Results that arrive while the search layout is visible change nothing, so a manual
        // search is not covered by the lists.
        if (binding.searchLayout.searchLayout.visibility != View.VISIBLE) {
            // With one list empty the guideline moves to that list's side, so the remaining list
            // takes the full width; each result sets it anew, as a rescan refills this screen.
            verticalLine.setGuidelinePercent(if (recommendedItems.isEmpty()) 0.0F else if (similarItems.isEmpty()) 1.0F else 0.5F)
            // With both lists empty, the guideline goes to 0.0 and both sections are hidden.
            if (recommendedItems.isNotEmpty()) {
                setUpRecommendedItemsLayout(recommendedItems)
            } else {
                recommendedItemListLayout.visibility = View.GONE
                recommendedText.visibility = View.GONE
            }
            if (similarItems.isNotEmpty()) {
                setUpSimilarItemsLayout(similarItems)
            } else {
                similarItemListLayout.visibility = View.GONE
                similarText.visibility = View.GONE
            }
        }
    }

    private fun handleBarcodeResponse(productDetails: PriceCheckerItemDetails) {
        if (productDetails.itemName.isNotEmpty()) {
            this.productDetails = productDetails
            // When SHOW_BATCH is on, a product not yet narrowed to one variant or batch goes to
            // the batch screen. Otherwise, and for a product already narrowed, this screen is
            // refilled.
            if (!this.productDetails.isSingleVariantBarcodeOrBatchSelected) {
                if (checkConfigEnabled(SHOW_BATCH)) {
                    newInstanceForBatchLayoutFragment(this.productDetails, this@ItemDetailsFragment)
                } else {
                    updateProductDetails()
                }
            } else {
                updateProductDetails()
            }
        } else {
            // An empty name means the code was not found: the pending finishRunnable is removed
            // and the home tab opens with notFound set to true.
            handler.removeCallbacks(finishRunnable)
            goHome(true)
        }
    }

    private fun performScan(scanCode: String) {
        // The result arrives later through barcodeResponse(), subscribed in bind.
        viewModel.inputs.checkBarcode(scanCode)
    }

    override fun goHome(notFound : Boolean) {
        // Does nothing once the fragment is detached from its activity.
        activity?.let {
            checkFragmentInActivity(this@ItemDetailsFragment) {
                Utils.newInstanceForHomeTab(notFound, Constants.PRICECHECKER_HOME, this@ItemDetailsFragment)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Full screen and the logo are reapplied on every resume; refreshLogo's callback receives
        // the login state.
        Utils.fullScreen(requireActivity())
        refreshLogo {
            bindLogoLayout(it)
        }
    }

    override fun onItemClicked(priceCheckerItem: PriceCheckerProduct, count: Int, scannedItem: String) {
        // A tap in the recommended or similar lists passes an empty query, unlike a tap in the
        // search list, and also records metrics.
        viewModel.inputs.onItemClicked(priceCheckerItem, "")
        postRecommendedItemMetricsInFireBase(scannedItem, count, priceCheckerItem.itemName)
    }

    private fun postRecommendedItemMetricsInFireBase(scannedItem: String, count: Int, itemName: String) {
        val bundle = fireBaseBundle
        bundle.putString(Constants.SCANNED_ITEM, scannedItem)
        bundle.putInt(Constants.RECOMMENDED_ITEM_COUNT, count)
        bundle.putString(Constants.RECOMMENDED_CLICKED_ITEM, itemName)
        // The same values are also logged as one string: scannedItem "Milk", count 3 and itemName
        // "Bread" give "Milk -- 3 -- Bread ".
        bundle.putString(Constants.RECOMMENDED_ITEM_DETAILS, "$scannedItem -- $count -- $itemName ")
        checkFragmentInActivity(this@ItemDetailsFragment) {
            (activity as MainActiviy).fireBaseAnalytics?.logEvent(Constants.RECOMMENDED_ITEM_METRICS, bundle)
        }
    }

    private fun setUpRecommendedItemsLayout(recommendedItems: List<PriceCheckerProduct>) {
        // Every call rebuilds the list, with a new horizontal LinearLayoutManager and a new
        // adapter replacing the previous ones.
        recommendedItemList.visibility = View.VISIBLE
        recommendedItemListLayout.visibility = View.VISIBLE
        recommendedText.visibility = View.VISIBLE
        recommendedText.text = Constants.FREQUENTLY_BOUGHT
        recommendedItemList.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(view?.context, LinearLayoutManager.HORIZONTAL, false)
        recommendedItemList.layoutManager = layoutManager
        recommendedAdapter = RecommededProductListAdapter(
                requireContext(),
                ArrayList(recommendedItems),
                this@ItemDetailsFragment,
                productDetails.itemName
        )
        recommendedItemList.adapter = recommendedAdapter
        // The adapter gets a copy of the list. If it reports no items, the whole section is hidden
        // again.
        if (recommendedAdapter.itemCount == 0) {
            recommendedItemList.visibility = View.GONE
            recommendedItemListLayout.visibility = View.GONE
            recommendedText.visibility = View.GONE
        }
        // After 1000 ms the list has laid out its visible children. For example, 8 items shown as
        // 4 child views show the arrows, while 3 items with 3 children hide them.
        handler.postDelayed({
            if (recommendedItemList.adapter?.itemCount!! > recommendedItemList.childCount) {
                binding.recommendedLeftArrow.visibility = View.VISIBLE
                binding.recommendedRightArrow.visibility = View.VISIBLE
            } else {
                binding.recommendedLeftArrow.visibility = View.GONE
                binding.recommendedRightArrow.visibility = View.GONE
            }
        }, 1000L)
        // The listener of an earlier result is removed first, so listeners do not stack up on the
        // same list.
        recommendedItemList.clearOnScrollListeners()
        recommendedItemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (!recommendedListscrolled) {
                            // When scrolling settles and the flag is false, the first fully
                            // visible item is recorded. Passing false then performs no scroll.
                            recommendedCurrentVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                            handleRecommendedListNavigationArrows(false)
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        recommendedListscrolled = false
                    }
                }
            }
        })

        binding.recommendedLeftArrow.setOnClickListener {
            // Steps back one item from the first visible one, for example from 4 to 3. At position
            // 0, or with no visible item (-1), it scrolls to 0.
            if (layoutManager.findFirstVisibleItemPosition() > 0) {
                recommendedItemList.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition() - 1)
            } else {
                recommendedItemList.smoothScrollToPosition(0)
            }
        }

        binding.recommendedRightArrow.setOnClickListener {
            // Scrolls to one past the last visible item, for example from 3 to 4, bringing the
            // next item into view. This uses the local layoutManager, which shadows the offer-list
            // field.
            recommendedItemList.smoothScrollToPosition(layoutManager.findLastVisibleItemPosition() + 1)
        }

        // Called with false, this performs no scroll.
        handleRecommendedListNavigationArrows(false)

    }

    /**
     * Same layout and arrow handling as setUpRecommendedItemsLayout, applied to the similar items
     * list.
     */
    private fun setUpSimilarItemsLayout(similarItems: List<PriceCheckerProduct>) {

        similarItemList.visibility = View.VISIBLE
        similarItemListLayout.visibility = View.VISIBLE
        similarText.visibility = View.VISIBLE
        similarText.text = Constants.SIMILAR_ITEMS
        similarItemList.setHasFixedSize(true)
        // This layoutManager is also local, and the listeners below capture it.
        val layoutManager = LinearLayoutManager(view?.context, LinearLayoutManager.HORIZONTAL, false)
        similarItemList.layoutManager = layoutManager
        similarAdapter = RecommededProductListAdapter(
                requireContext(),
                ArrayList(similarItems),
                this@ItemDetailsFragment,
                productDetails.itemName
        )
        similarItemList.adapter = similarAdapter
        if (similarAdapter.itemCount == 0) {
            similarItemList.visibility = View.GONE
            similarItemListLayout.visibility = View.GONE
            similarText.visibility = View.GONE
        }
        handler.postDelayed({
            if (similarItemList.adapter?.itemCount!! > similarItemList.childCount) {
                similarListLeftArrow.visibility = View.VISIBLE
                similarListRightArrow.visibility = View.VISIBLE
            } else {
                similarListLeftArrow.visibility = View.GONE
                similarListRightArrow.visibility = View.GONE
            }
        }, 1000L)
        // As with the recommended list, the earlier result's listener is removed before a new one
        // is added.
        similarItemList.clearOnScrollListeners()
        similarItemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (!similarListScrolled) {
                            similarListCurrentVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                            handleSimilarListNavigationArrows(false)
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        similarListScrolled = false
                    }
                }
            }
        })

        similarListLeftArrow.setOnClickListener {
            if (layoutManager.findFirstVisibleItemPosition() > 0) {
                similarItemList.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition() - 1)
            } else {
                similarItemList.smoothScrollToPosition(0)
            }
        }

        similarListRightArrow.setOnClickListener {
            similarItemList.smoothScrollToPosition(layoutManager.findLastVisibleItemPosition() + 1)
        }

        handleSimilarListNavigationArrows(false)

    }

    /**
     * Scrolls back to the recorded position only when isScrolled is true; every call in this class
     * passes false.
     */
    private fun handleRecommendedListNavigationArrows(isScrolled: Boolean) {
        if (isScrolled) recommendedItemList.smoothScrollToPosition(recommendedCurrentVisibleItem)
    }

    private fun handleSimilarListNavigationArrows(isScrolled: Boolean) {
        if (isScrolled) similarItemList.smoothScrollToPosition(similarListCurrentVisibleItem)
    }

    private fun updateProductDetails() {
        // Order matters here: offerListInitViews sets the layoutManager field before getOffers'
        // callback builds the offer list and the arrow handlers that read that field.
        handleAllbatchButtonVisibility()
        offerListInitViews()
        // The all-combination button needs a product with more than one batch and more than one
        // combination, a non-blank batchParamId and a supported variants version.
        showVisibility(binding.allCombination, productDetails.isSingleBatchProduct.not() && productDetails.batchParamId.isNotBlank()
            && productDetails.isSingleCombinationProduct.not() && isVersionSupported(Constants.VARIANTS_VERSION_TAG) )
        showVisibility(binding.productMRP, checkConfigEnabled(SHOW_MRP))
        showVisibility(pcBaseUom, productDetails.baseUom.isNotBlank() && checkConfigEnabled(SHOW_BASE_UOM))
        // Hidden when the value is one of defaultValues, for example a rack of "0".
        showVisibility(binding.rackName, !defaultValues.contains(productDetails.rack))
        showVisibility(binding.shelfName, !defaultValues.contains(productDetails.shelf))

        showVisibility(binding.offerLayout, productDetails.hasOffer && isVersionSupported(Constants.OFFER_FEATURE_VERSION_TAG)
            && checkConfigEnabled(SHOW_OFFERS))

        openKeyboard(binding.productName, false, requireContext())

        showVisibility(pcAvailableStock, checkConfigEnabled(SHOW_STOCK))
        showVisibility(binding.discountLayout, checkConfigEnabled(SHOW_DISCOUNT))
        showVisibility(binding.productDesc, checkConfigEnabled(SHOW_DESCRIPTION))
        showVisibility(binding.locationLayout, checkConfigEnabled(SHOW_LOCATION))
        // Expiry shows only when the setting is enabled and a date exists; handleExpiryDaysLeft
        // checks the date again before counting days.
        showVisibility(binding.expiryDetailLayout, checkConfigEnabled(SHOW_EXPIRY) && productDetails.expiryDate != null)
        showVisibility(binding.taxDetailLayout, checkConfigEnabled(SHOW_TAX))
        // Both requests are keyed by itemCode. Recommendations return through the
        // recommendedItems() stream and offers through the callback.
        viewModel.inputs.getRecommendedItems(productDetails.itemCode)
        viewModel.inputs.getOffers(productDetails.itemCode) { updateProductOfferList(it.first, it.second) }
        updateSelectedCategoryList()

        binding.productDesc.text = productDetails.itemDescription
        binding.productMRP.text = getString(R.string.product_mrp, Utils.getValueWithCurrencyAndCashDenomination(resources, productDetails.mrp))
        // Indexing [0] requires a non-empty itemName; the barcode and voice handlers only store
        // products that have one.
        binding.productFirstText.text = productDetails.itemName[0].toString()
        // For example, "FRESH MILK" shows as "Fresh milk": the name is lowercased, then only its
        // first letter is raised.
        binding.productName.text = productDetails.itemName.toLowerCase().capitalize()
        pcAvailableStock.text = String.format(getString(R.string.total_stock), productDetails.totalStock?.removeTrailingZeros())
        pcBaseUom.text = String.format(getString(R.string.base_uom), productDetails.baseUom)
        binding.rackName.text = resources.getString(R.string.rack, productDetails.rack)
        binding.shelfName.text = resources.getString(R.string.shelf, productDetails.shelf)
        binding.expiryDate.text = getString(R.string.product_expiry_date, getFormattedDateString(productDetails.expiryDate))
        // With NO_ROUND_OFF on, the exact net price is shown; otherwise the rounded value is
        // shown.
        binding.netAmount.text = if (checkConfigEnabled(NO_ROUND_OFF)) getString(R.string.net_amount, Utils.getValueWithCurrencyAndCashDenomination(resources, productDetails.netSellingPrice)) else getString(R.string.net_amount, Utils.getRoundOffValueWithCurrencyDenomination(resources, productDetails.netSellingPrice))

        setTaxDetails()
        handleItemImageOrItemNameFirstText()
        setSellingPrice()

        handleExpiryDaysLeft()

        // Focus returns to the barcode field, so the next code can be entered straight away.
        pdBarcodeEditText.requestFocus()
        postDelay()

    }

    private fun handleExpiryDaysLeft() {
        productDetails.expiryDate?.let {
            expiryDaysLeft()
        }
    }

    /**
     * Matrix products also need hasMoreBatchForParamId; other types need only SHOW_BATCH and a
     * product that is not single-batch.
     */
    private fun handleAllbatchButtonVisibility() {

        when(productDetails.productType) {
            PRODUCT_TYPE_MATRIX -> {
                showVisibility(binding.allBatch, checkConfigEnabled(SHOW_BATCH)
                        && !productDetails.isSingleBatchProduct && productDetails.hasMoreBatchForParamId)
            }
            else -> showVisibility(binding.allBatch, checkConfigEnabled(SHOW_BATCH) && !productDetails.isSingleBatchProduct)
        }

    }

    private fun updateSelectedCategoryList() {
        if (productDetails.batchParamId.isNotBlank() && isVersionSupported(Constants.VARIANTS_VERSION_TAG)) {
            binding.categoryList.visibility = View.VISIBLE
            // For example, "12:0:abc:7" becomes [12, 7]: toLongOrNull drops non-numeric parts and
            // the filter drops zero or negative ones.
            val batchValues = productDetails.batchParamId.split(":").mapNotNull { it.toLongOrNull() }.filter { it > 0 }
            // The list is built in the callback, so it appears only when getCombinationList
            // answers. The current batchParamId is passed as the one selected entry.
            viewModel.inputs.getCombinationList(batchValues) {
                categoryRecyclerList.setHasFixedSize(true)
                categoryRecyclerList.layoutManager = LinearLayoutManager(view?.context, LinearLayoutManager.HORIZONTAL, false)
                categoryRecyclerList.adapter = MatrixCategoryListAdapter(requireContext(), listOf(productDetails.batchParamId), it, this@ItemDetailsFragment, false)
            }
        } else binding.categoryList.visibility = View.GONE
    }

    /**
     * Must run before the offer callback, because the offer scroll and arrow handlers read the
     * field set here.
     */
    private fun offerListInitViews() {
        binding.offerList.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(view?.context, LinearLayoutManager.HORIZONTAL, false)
        binding.offerList.layoutManager = layoutManager
    }

    private fun updateProductOfferList(productOffers: List<ProductOfferIssues>, offerMasterDetails: List<OfferMaster>) {
        // For example, 3 offers show both the list and the multiple-offer note, 1 offer shows only
        // the list, and 0 hides both.
        showVisibility(binding.multipleOfferNote, productOffers.size > 1)
        showVisibility(binding.offerList, productOffers.isNotEmpty())
        offerListAdapter = OfferListAdapter(requireContext(), productOffers, offerMasterDetails, productDetails.sellingPrice, productDetails.mrp)
        binding.offerList.adapter = offerListAdapter

        // The child count is read once the list has been laid out with the new adapter; arrows
        // also need at least two offers.
        binding.offerList.post {
            showVisibility(binding.offerSwipeRightArrow, (binding.offerList.adapter?.itemCount!! > binding.offerList.childCount) && (binding.offerList.adapter?.itemCount!! > 1))
            showVisibility(binding.offerSwipeLeftArrow, (binding.offerList.adapter?.itemCount!! > binding.offerList.childCount) && (binding.offerList.adapter?.itemCount!! > 1))
        }

        // This removes the listener left from the previous product's offers before a new one is
        // added.
        binding.offerList.clearOnScrollListeners()
        binding.offerList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (!offerListscrolled) {
                            offerListCurrentVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                            handleOfferListNavigationViewArrows(false)
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> { offerListscrolled = false }
                }
                // Every scroll state change on the offers calls postDelay, as do both arrow taps.
                postDelay()
            }
        })

        binding.offerSwipeLeftArrow.setOnClickListener {
            if (layoutManager.findFirstVisibleItemPosition() > 0) {
                binding.offerList.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition() - 1)
            } else { binding.offerList.smoothScrollToPosition(0) }
            postDelay()
        }

        binding.offerSwipeRightArrow.setOnClickListener {
            binding.offerList.smoothScrollToPosition(layoutManager.findLastVisibleItemPosition() + 1)
            postDelay()
        }

        handleOfferListNavigationViewArrows(false)
    }

    private fun handleOfferListNavigationViewArrows(isScrolled: Boolean) {
        if (isScrolled) binding.offerList.smoothScrollToPosition(offerListCurrentVisibleItem)
    }

    private fun handleItemImageOrItemNameFirstText() {
        // The name's first letter replaces the image only when both image paths are blank.
        if (productDetails.imagePath.isNullOrBlank() && productDetails.imageLocalPath.isNullOrBlank()) {
            binding.productFirstText.text = productDetails.itemName[0].toString().capitalize()
            binding.productImage.visibility = View.GONE
            binding.productFirstText.visibility = View.VISIBLE
        } else {
            binding.productFirstText.visibility = View.GONE
            binding.productImage.visibility = View.VISIBLE
            // A remote imagePath takes priority and gets only "https:" in front, so it has to
            // begin after the scheme, as in "//host/a.png".
            val itemImageUrl = when {
                // Without a remote path, the local path is appended to the stored base URL, or to
                // a fixed default when none is stored.
                productDetails.imagePath.isNullOrBlank() -> Utils.sharedPreferences().getString(Constants.SHARED_PREF_DEFAULT_WEBREPORTER_URL, "10.0.2.2:8382") + productDetails.imageLocalPath!!
                else -> "https:" + productDetails.imagePath!!
            }
            // Picasso loads the URL asynchronously into the product image view.
            Picasso.with(requireContext()).load(itemImageUrl).into(pcProductImage)
        }
    }

    private fun setTaxDetails() {
        // Amounts are formatted to two decimals before the thousand separator is applied; 1234.5
        // first becomes "1234.50". The currency symbol fills the first placeholder.
        binding.taxAmount.text = getHtmlCompatString(String.format(getString(R.string.tax_amount),
                Utils.getCurrencySymbol(resources),
                addAutomaticThousandSeparator(String.format(
                        "%.2f", productDetails.taxAmount
                ))
        ))

        binding.taxPercent.text = getHtmlCompatString(String.format(getString(R.string.tax_percent), String.format("%.2f", productDetails.taxPercentage)))
        // isInclusive picks the inclusive or exclusive label.
        binding.taxType.text = if (productDetails.isInclusive) getString(R.string.inclusive) else getString(R.string.exclusive)
    }

    private fun expiryDaysLeft() {

        // Both dates go through a dd/MM/yyyy format and back, so their times of day drop out
        // before the subtraction.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        val today = dateFormat.format(Date())
        val expiry = dateFormat.format(productDetails.expiryDate)

        val date1 = dateFormat.parse(today)
        val date2 = dateFormat.parse(expiry)

        // If either date is null, diff stays null and the label is left as it was.
        val diff = if (date1 != null && date2 != null) date2.time - date1.time else null
        // Milliseconds are divided by 86 400 000 into whole days, and the remainder is truncated.
        val diffDays = diff?.div(1000 * 60 * 60 * 24)
        if (diffDays != null) {
            // Red marks an expired item only: a rescan refills this screen.
            binding.expiryDaysLeft.setTextColor(resources.getColor(R.color.textBlack))
            when {
                // Negative days mean the item has expired, which also logs an expired-product
                // event.
                diffDays < 0 -> {
                    logEvent(Constants.EXPIRED_PRODUCT_SCANNING)
                    binding.expiryDaysLeft.text = getString(R.string.expired)
                    binding.expiryDaysLeft.setTextColor(Color.parseColor("#FF0000"))
                }
                // Under 30 days the count is shown, for example 12 followed by the days-left text;
                // 0 means the item expires today.
                diffDays < 30 -> binding.expiryDaysLeft.text = diffDays.toString() + getString(R.string.days_left)
                // From 30 to 365 days, a month counts as 30 days. 45 gives 1 month and 15 days, 60
                // gives 2 with only the months-left text, and 365 gives 12 months and 5 days.
                diffDays in 30..365 -> {
                    val months = diffDays / 30
                    val remainingDays = diffDays % 30
                    if (remainingDays > 0) {
                        binding.expiryDaysLeft.text = months.toString() + " " + getString(R.string.month) + remainingDays + " " + getString(R.string.days_left)
                    } else {
                        binding.expiryDaysLeft.text = months.toString() + getString(R.string.month_left)
                    }
                }
                else -> {
                    // Above 365 days, a year counts as 365 days and the rest is split into 30-day
                    // months. 400 gives 1 year and 1 month (35 / 30 = 1), and 730 gives 2 years
                    // with only the years-left text.
                    val years = diffDays / 365
                    val months = diffDays % 365 / 30
                    if (months > 0) {
                        binding.expiryDaysLeft.text = years.toString() + " " + getString(R.string.years) + months + " " + getString(R.string.month_left)
                    } else {
                        binding.expiryDaysLeft.text = years.toString() + getString(R.string.years_left)
                    }
                }
            }
        }
    }

    private fun setSellingPrice() {
        binding.sellingPrice.text = getString(R.string.product_selling, Utils.getValueWithCurrencyAndCashDenomination(resources, productDetails.sellingPrice))

        // A null discounted price counts as 0, so the discount shows only for a positive price
        // with SHOW_DISCOUNT on.
        if ((productDetails.discountedSellingPrice ?: 0.0) > 0 && checkConfigEnabled(SHOW_DISCOUNT)) {
            setDiscount()
            setSavedAmount()
        } else {
            // A rescan refills this screen: the previous item's discount goes.
            binding.discount.visibility = View.GONE
            binding.savedAmount.visibility = View.GONE
        }
    }

    private fun setDiscount() {
        // A positive percentage takes priority. The fixed amount shows only when the percentage is
        // null or 0, and with neither the label is hidden.
        if ((productDetails.discountPercentage ?: 0.0) > 0) {
            binding.discount.visibility = View.VISIBLE
            binding.discount.text = String.format(
                    getString(R.string.discount),
                    productDetails.discountPercentage?.removeTrailingZeros()
            )
        } else {
            if ((productDetails.discountAmount ?: 0.0) > 0) {
                binding.discount.visibility = View.VISIBLE
                binding.discount.text = String.format(
                        getString(R.string.discount_amount),
                        Utils.getCurrencySymbol(resources),
                        productDetails.discountAmount?.let { addAutomaticThousandSeparator(it.removeTrailingZeros()) }
                )
            } else {
                binding.discount.visibility = View.GONE
            }
        }
    }

    private fun setSavedAmount() {
        // The saved amount also needs a positive percentage, so an amount-only discount shows no
        // saved amount.
        if ((productDetails.savedAmount ?: 0.0) > 0 && (productDetails.discountPercentage ?: 0.0) > 0) {
            binding.savedAmount.visibility = View.VISIBLE
            binding.savedAmount.text = String.format(
                    getString(R.string.amount_saved),
                    Utils.getCurrencySymbol(resources),
                    productDetails.savedAmount?.let { addAutomaticThousandSeparator(it.removeTrailingZeros()) }
            )
        } else {
            binding.savedAmount.visibility = View.GONE
        }
    }

    /**
     * Hides the details, both item lists with their arrows and titles, and shows the search layout
     * in their place.
     */
    override fun hideCurrentLayout() {
        binding.itemFragmentLayout.visibility = View.GONE
        recommendedItemListLayout.visibility = View.GONE
        similarItemListLayout.visibility = View.GONE
        binding.recommendedLeftArrow.visibility = View.GONE
        binding.recommendedRightArrow.visibility = View.GONE
        similarListRightArrow.visibility = View.GONE
        similarListLeftArrow.visibility = View.GONE
        recommendedText.visibility = View.GONE
        similarText.visibility = View.GONE
        binding.searchLayout.searchLayout.visibility = View.VISIBLE
    }

    override fun listInitViews(itemText: String) {
        super.listInitViews(itemText)
        updateList(itemText)
    }

    override fun updateList(itemText: String) {
        // Each call builds a fresh adapter from filterByItemName; an empty result goes to
        // listNotFound.
        adapter = PriceCheckerCustomAdapter(requireContext(), filterByItemName(itemText), false, null, this)
        itemList.adapter = adapter
        if (adapter.itemCount == 0) listNotFound()
    }

    override fun listNotFound() {
        // The not-found text is set before the superclass handles the empty list.
        itemNotFound.text = getString(R.string.item_not_found)
        super.listNotFound()
    }

    /**
     * Category taps from the combination list have no effect on this screen.
     */
    override fun selectedCategory(batchParamId: String) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClicked(priceCheckerItem: PriceCheckerProduct) {
        // A tap in the search list passes the current query text along with the product.
        viewModel.inputs.onItemClicked(priceCheckerItem, itemSearch.query.toString())
    }

    private fun bindLogoLayout(isLoggedIn: Boolean) {
        if (!isLoggedIn) {
            // When logged out, the default logo and name are set, and the visibility of both views
            // is left unchanged.
            customLogoImg.setImageDrawable(resources.getDrawable(R.mipmap.price_checker_logo))
            customLogoName.text = getString(R.string.gocheck)
        } else {
            customLogoName.visibility = View.VISIBLE
            customLogoImg.visibility = View.VISIBLE
            var logoName = Utils.sharedPreferences().getString(Constants.SHARED_PREF_KEY_LOGO_NAME, "GoCheck").toString()
            // The logo file is named by the stored customer id followed by LOGO_IMAGE_FILE_NAME,
            // inside LOGO_IMAGE_DIRECTORY_NAME.
            val logoImagePath = Utils.sharedPreferences().getString(Constants.SHARED_PREF_CUSTOMER_ID, "") + Constants.LOGO_IMAGE_FILE_NAME
            val imageSaver = ImageSaver(requireActivity())
            imageSaver.setFileName(logoImagePath)
            imageSaver.setDirectoryName(Constants.LOGO_IMAGE_DIRECTORY_NAME)
            // When no saved bitmap loads, the default logo is used.
            when(val bitmap = imageSaver.load()) {
                null -> customLogoImg.setImageDrawable(resources.getDrawable(R.mipmap.price_checker_logo))
                else -> customLogoImg.setImageBitmap(bitmap)
            }
            // A blank stored name falls back to the app name string.
            if (logoName.isBlank()) logoName = getString(R.string.gocheck)
            customLogoName.text = logoName
        }
    }

    /**
     * Loyalty card taps are ignored on this screen.
     */
    override fun onCardClicked(cardDetail: LoyaltyMaster) {}

}

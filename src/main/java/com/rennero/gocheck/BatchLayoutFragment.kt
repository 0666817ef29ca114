/*
 * Shows the batches (variants) of one scanned or searched product, lets the user narrow them by
 * price, MRP, packed date, expiry date and location, and hands the chosen batch to the view model.
 * onViewCreated asks the view model for the product. The product stream in bind then fills
 * variantList, derives filteredVariantList and routes either to a batch grid or, for matrix
 * products with several attribute combinations, to a combination grid first. The filter panel, the
 * sliders and the show-all buttons all work from the shared variantList, filteredVariantList and
 * min/max/date fields. Every interaction calls postDelay, which restarts a 60-second timer that
 * returns to the home tab.
 */
package com.rennero.gocheck

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import androidx.core.util.Pair
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rennero.gocheck.databinding.LayoutBatchListBinding
import com.rennero.gocheck.itemdetails.ItemDetailsFragment
import com.rennero.gocheck.model.MatrixBatchParamData
import com.rennero.gocheck.model.PriceCheckerItemDetails
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.model.PriceCheckerVariant
import com.rennero.gocheck.release.R
import com.rennero.gocheck.sphome.SPHomeViewModel
import com.rennero.gocheck.tab.HomeTabFragment
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.bindView
import com.rennero.gocheck.util.showVisibility
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.jakewharton.rxbinding.view.clicks
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Acts as the delegate for its own batch, location, category and category-filter adapters, so taps
 * in those lists come back as selectedBatch, selectedLocationIds, selectedCategory and
 * selectedSubCategory.
 */
@AndroidEntryPoint
class BatchLayoutFragment : Hilt_BatchLayoutFragment(), BatchListViewHolder.Delegate,
    LocationListAdapter.Delegate, MatrixCategoryListAdapter.Delegate,
    MatrixFilterViewHolder.Delegate {

    /**
     * Views are looked up lazily through bindView by id, so they can only be read once the view
     * from onCreateView exists.
     */
    private val batchList by bindView<RecyclerView>(R.id.batchList)
    lateinit var batchListAdapter: BatchListAdapter
    private val combinationList by bindView<RecyclerView>(R.id.combinationList)
    lateinit var combinationListAdapter: MatrixCategoryListAdapter
    private val locationList by bindView<RecyclerView>(R.id.locationList)
    lateinit var locationListAdapter: LocationListAdapter
    private val categoryNameList by bindView<RecyclerView>(R.id.paramNameList)
    lateinit var matrixFilterAdapter: MatrixCategoryFilterAdapter

    private val packedDateArrowUp by bindView<ImageButton>(R.id.pdArrowUp)
    private val packedDateArrowDown by bindView<ImageButton>(R.id.pdArrowDown)
    private val packedDateCard by bindView<CardView>(R.id.pdCard)
    private val expiryDateArrowUp by bindView<ImageButton>(R.id.edArrowUp)
    private val expiryDateArrowDown by bindView<ImageButton>(R.id.edArrowDown)
    private val expiryDateCard by bindView<CardView>(R.id.edCard)
    private val locationArrowUp by bindView<ImageButton>(R.id.locationArrowUp)
    private val locationArrowDown by bindView<ImageButton>(R.id.locationArrowDown)
    private val locationCard by bindView<CardView>(R.id.locationCard)

    /**
     * Category metadata for every id that appears in any variant's batchParamId, filled by
     * listAllCombination and shared by the combination grid and the category filter panel.
     */
    private var combinationCategoryListDetails = emptyList<MatrixBatchParamData>()
    /**
     * Categories the user has ticked in the combination filter; updateParamList reads each entry's
     * selected flag.
     */
    private var selectedCombination = emptyList<MatrixBatchParamData>()


    private val categoryRecyclerList by bindView<RecyclerView>(R.id.selectedCategoryList)

    override lateinit var viewModel: SPHomeViewModel
    lateinit var binding: LayoutBatchListBinding

    /**
     * Set by newInstance before the fragment is shown; its batchParamId is overwritten by
     * selectedCategory and then drives every matrix narrowing in this class.
     */
    private var itemDetails: PriceCheckerItemDetails = PriceCheckerItemDetails()
    /**
     * Every variant of the product as emitted by the view model; filters always start from this
     * list.
     */
    private var variantList: ArrayList<PriceCheckerVariant> = ArrayList()
    var product = PriceCheckerProduct()

    /**
     * The working list for the current combination and scan price; it supplies the slider bounds,
     * the location ids and the date-section visibility in bindFilterLayout.
     */
    private var filteredVariantList = emptyList<PriceCheckerVariant>()
    /**
     * The last list passed to updateBatchList before the zero-stock filter, kept so toggling the
     * zero-stock box can re-filter without recomputing the other filters.
     */
    private var updatedVariant: List<PriceCheckerVariant> = emptyList()
    var packedDateScroll: Animation? = null
    var expiryDateScroll: Animation? = null
    var locationScroll: Animation? = null

    /**
     * Mirrors the zero-stock checkbox; when false and stock display is enabled, batches with
     * systemStock of exactly 0.0 are hidden.
     */
    private var showBatchesWithZeroStock: Boolean = false
    /**
     * True only while the list is limited to batches whose selling price equals the scanned price.
     */
    private var isFilterBySellingPrice: Boolean = false

    /**
     * Location ids ticked in the location filter; an empty list means applyFilter does not filter
     * by location.
     */
    var selectedLocationIds: ArrayList<Long> = ArrayList()
        private set
    /**
     * Handler built with no looper argument, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private val handler = Handler()

    /**
     * Current slider positions; 0f is treated as unset, and bindFilterLayout replaces any 0f with
     * the list's own minimum or maximum.
     */
    var minSp: Float = 0f
    var maxSp: Float = 0f
    var minMrp: Float = 0f
    var maxMrp: Float = 0f

    /**
     * Date ranges chosen in the picker; a filter only applies when both its start and its end are
     * non-null.
     */
    private var selectedExpiryDateStartRange: Date? = null
    private var selectedExpiryDateEndRange: Date? = null
    var selectedPackedDateStartRange: Date? = null
    var selectedPackedDateEndRange: Date? = null

    // Returns to the home tab once the screen has been idle for a while
    private val finishRunnable = Runnable { goHome(false) }


    /**
     * Wires the view-model outputs and the view clicks to the batch layout.
     */
    override fun bind() {
        // The product arrives after bindBatchLayout requests it. The steps run in order because
        // filterVariantsBasedOnSellingPrice needs variantList filled, and listBatchOrCombination
        // needs filteredVariantList.
        viewModel.outputs.product().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                product = it
                bindItemDetails()
                bindItemImageOrFirstText(it)
                // Adds the emitted variants to the existing list rather than replacing it.
                variantList.addAll(it.variants)
                filterVariantsBasedOnSellingPrice()
                listBatchOrCombination()
                postDelay()
            }

        // Show-all-batches drops the scanned-price restriction, narrows the full list to the
        // current combination (matrix only), shows it, then resetFilter rebinds the sliders to
        // that list.
        binding.showAllBatchButton.clicks().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                postDelay()
                logEventInFireBase(Constants.SHOW_ALL_BATCH_CLICKED_FBA)
                resetSpLayout()
                filterVariantListBasedOnBatchParamId(variantList)
                updateBatchList(filteredVariantList)
                resetFilter()
            }

        // Clearing searchedCategoryIds means listAllCombination preselects no category when it
        // rebuilds the grid.
        binding.showAllCombinationButton.clicks().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                postDelay()
                itemDetails.searchedCategoryIds = emptyList()
                listAllCombination()

            }

        binding.filter.clicks().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                logEventInFireBase(Constants.BATCH_FILTER_FBA)
                postDelay()
                showOrHideFilterLayout(true)
            }

        binding.filterLayout.backButton.clicks().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                postDelay()
                showOrHideFilterLayout(false)
            }

        // Clear-all keeps the scanned-price restriction if it is still active, narrows to the
        // current combination, shows that list and zeroes every filter value before closing the
        // panel.
        binding.filterLayout.clearAllButton.clicks().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                postDelay()
                filterVariantsBasedOnSellingPrice()
                filterVariantListBasedOnBatchParamId(filteredVariantList)
                updateBatchList(filteredVariantList)
                resetFilter()
                showOrHideFilterLayout(false)
            }

        // The panel closes first, then applyFilter rebuilds the batch list from the slider,
        // location and date values gathered while it was open.
        binding.filterLayout.applyButton.clicks().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                postDelay()
                showOrHideFilterLayout(false)
                applyFilter()
            }

        binding.combinationFilter.clicks().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                logEventInFireBase(Constants.COMBINATION_FILTER_FBA)
                postDelay()
                showHideCombinationFilterLayout(true)
                updateSelectedCategoryList()
            }

        // Back and clear-all in the combination filter both only close the panel; ticked
        // categories stay as they are until apply is pressed.
        Observable.merge(
            binding.combinationFilterLayout.backButton.clicks(),
            binding.combinationFilterLayout.clearAllButton.clicks()
        ).bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe {
            postDelay()
            showHideCombinationFilterLayout(false)
        }

        // Applying the combination filter rebuilds the combination grid from the ticked categories
        // in selectedCombination.
        binding.combinationFilterLayout.applyButton.clicks().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                postDelay()
                showHideCombinationFilterLayout(false)
                updateParamList()
            }

        // The slider only updates minSp/maxSp and their labels; nothing is filtered until the
        // apply button runs applyFilter.
        binding.filterLayout.spRangeSlider.addOnChangeListener { _, _, _ ->
            postDelay()
            val currentValues = binding.filterLayout.spRangeSlider.values
            minSp = currentValues[0]
            maxSp = currentValues[1]
            setMinAndMaxSpText(true)
        }

        binding.filterLayout.mrpRangeSlider.addOnChangeListener { _, _, _ ->
            postDelay()
            val currentValues = binding.filterLayout.mrpRangeSlider.values
            minMrp = currentValues[0]
            maxMrp = currentValues[1]
            setMinAndMaxSpText(false)
        }

        // Taps on the fragment's root view count as activity and restart the idle timer.
        view?.setOnClickListener {
            postDelay()
        }

        // Either the date text or its calendar icon opens the packed-date picker. The debounce
        // emits only after 200 ms without further clicks, so a double tap opens a single dialog.
        // observeOn is needed after it because debounce emits off the main thread.
        Observable.merge(
            binding.filterLayout.selectedPdDate.clicks(),
            binding.filterLayout.pdFromcalendarIcon.clicks()
        ).bindToLifecycle(this).debounce(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                postDelay()
                showDateRangeSelectorDialog(true)
            }

        Observable.merge(
            binding.filterLayout.selectedEdDate.clicks(),
            binding.filterLayout.edFromcalendarIcon.clicks()
        ).bindToLifecycle(this).debounce(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                postDelay()
                showDateRangeSelectorDialog(false)
            }

        // The same handler serves both arrows. getScroll reads the down arrow's visibility before
        // setSlideDownAndUpAnimation flips it, so the animation matches the direction of the
        // toggle.
        Observable.merge(
            packedDateArrowDown.clicks(),
            packedDateArrowUp.clicks()
        ).subscribe  {
            postDelay()
            packedDateScroll =
                getScroll(packedDateArrowDown)
            setSlideDownAndUpAnimation(
                packedDateArrowDown,
                packedDateArrowUp,
                packedDateScroll,
                packedDateCard
            )
        }

        Observable.merge(
            expiryDateArrowDown.clicks(),
            expiryDateArrowUp.clicks()
        ).subscribe  {
            postDelay()
            expiryDateScroll =
                getScroll(expiryDateArrowDown)
            setSlideDownAndUpAnimation(
                expiryDateArrowDown,
                expiryDateArrowUp,
                expiryDateScroll,
                expiryDateCard
            )
        }


        Observable.merge(
            locationArrowDown.clicks(),
            locationArrowUp.clicks()
        ).subscribe  {
            postDelay()
            locationScroll =
                getScroll(locationArrowDown)
            setSlideDownAndUpAnimation(
                locationArrowDown,
                locationArrowUp,
                locationScroll,
                locationCard
            )
        }

        // Re-filters the last shown list (updatedVariant) so other applied filters survive
        // toggling the zero-stock box.
        binding.batchWithZeroStockBox.clicks().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                logEventInFireBase(Constants.ZERO_BATCH_FILTER_FBA)
                showBatchesWithZeroStock = binding.batchWithZeroStockBox.isChecked
                updateBatchList(updatedVariant)
            }

        // selectedBatch asks the view model for the batch; its response arrives here and replaces
        // this screen with the details screen.
        viewModel.outputs.itemResponse().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                Utils.checkFragmentInActivity(this) {
                    newInstanceOfDetails(it)
                }
            }
    }

    /**
     * Replaces the main container with the item details screen and runs the transaction at once
     * with executePendingTransactions instead of waiting for the next frame.
     */
    fun newInstanceOfDetails(item: PriceCheckerItemDetails) {
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.beginTransaction().apply {
            replace(
                R.id.content_main,
                ItemDetailsFragment.newInstance(item)
            )
            commit()
        }
        fragmentManager.executePendingTransactions()
    }

    /**
     * A visible down arrow means the card is collapsed, so the slide-down animation is chosen;
     * otherwise the card is open and slides up.
     */
    private fun getScroll(imageButton: ImageButton): Animation =
        when (imageButton.visibility) {
            View.VISIBLE -> android.view.animation.AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.slide_down
            )
            else -> android.view.animation.AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.slide_up
            )
        }

    /**
     * Clears every filter value and then rebinds the filter panel; because the prices are set to
     * 0f, bindFilterLayout resets the sliders to the full price span of filteredVariantList.
     */
    private fun resetFilter() {
        selectedExpiryDateEndRange = null
        selectedExpiryDateStartRange = null
        selectedPackedDateEndRange = null
        selectedPackedDateStartRange = null
        minSp = 0f
        maxSp = 0f
        minMrp = 0f
        maxMrp = 0f
        selectedLocationIds = ArrayList()
        bindFilterLayout()
    }

    /**
     * Toggles a filter card. When the down arrow is visible the card is shown and the arrows swap;
     * otherwise the card is hidden, and the animation starts before the card is set to GONE.
     */
    private fun setSlideDownAndUpAnimation(
        downButton: ImageButton,
        upButton: ImageButton,
        animation: Animation?,
        cardLayout: CardView
    ) = when (downButton.visibility) {
        View.VISIBLE -> {
            cardLayout.startAnimation(animation)
            cardLayout.visibility = View.VISIBLE
            downButton.visibility = View.GONE
            upButton.visibility = View.VISIBLE
        }
        else -> {
            upButton.visibility = View.GONE
            downButton.visibility = View.VISIBLE
            cardLayout.startAnimation(animation)
            cardLayout.visibility = View.GONE
        }
    }

    /**
     * The filter button is shown only if at least one of the five filter sections is visible.
     */
    private fun handleFilterIconVisibility() {
        val expandableLayoutList = arrayListOf(
            binding.filterLayout.mrpLayout,
            binding.filterLayout.spLayout,
            binding.filterLayout.packedDateLayout,
            binding.filterLayout.expiryDateLayout,
            binding.filterLayout.locationayout
        )
        binding.filter.showVisibility(expandableLayoutList.any { it.visibility == View.VISIBLE })
    }

    /**
     * A single remaining batch is selected at once and no list is shown. Otherwise the batch list
     * is shown, or the first batch is picked when the SHOW_BATCH config check fails. That path
     * needs a non-empty filteredVariantList.
     */
    private fun listBatchOrSelectBatch() {
        if (filteredVariantList.size == 1) selectedBatch(filteredVariantList.first().batchUID)
        else {
            combinationList.visibility = View.GONE
            binding.combinationFilter.visibility = View.GONE
            bindSelectedCategoryLayout()

            if (Utils.checkConfigEnabled(Constants.SHOW_BATCH)) {

                if (product.productType == Constants.PRODUCT_TYPE_MATRIX) {
                    // For matrix products only the current combination's batches are listed, even
                    // if filteredVariantList holds more.
                    val tempList = filteredVariantList.filter { variant ->
                        variant.batchParamId == itemDetails.batchParamId

                    }
                    updateBatchList(tempList)
                } else {
                    updateBatchList(filteredVariantList)
                }

                handleFilterIconVisibility()

                batchList.visibility = View.VISIBLE
                binding.filter.visibility = View.VISIBLE
                // Show-all-combinations is shown only for matrix products that have more than one
                // combination.
                binding.showAllCombinationButton.showVisibility(
                    when {
                        product.productType != Constants.PRODUCT_TYPE_MATRIX -> false
                        itemDetails.isSingleCombinationProduct -> false
                        else -> true
                    }
                )
            } else selectedBatch(filteredVariantList.first().batchUID)
        }
    }

    /**
     * Shows the current combination as a horizontal strip of category chips, or hides the strip
     * when no combination is set.
     */
    private fun bindSelectedCategoryLayout() {
        if (itemDetails.batchParamId.isNotBlank()) {
            binding.selectedCategoryList.visibility = View.VISIBLE
            // Ids come from the colon-separated batchParamId, dropping non-numeric parts and
            // non-positive ids; for example "12:0:34" gives 12 and 34.
            val selectedCombinationList = itemDetails.batchParamId.split(":").mapNotNull {
                it.toLongOrNull()
            }.filter { it > 0 }

            // The adapter receives only the one current combination as its header, and is given
            // false where the combination grid passes true.
            viewModel.inputs.getCombinationList(selectedCombinationList) {
                categoryRecyclerList.setHasFixedSize(true)
                categoryRecyclerList.layoutManager =
                    LinearLayoutManager(
                        view?.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                categoryRecyclerList.adapter =
                    MatrixCategoryListAdapter(
                        requireContext(),
                        listOf(itemDetails.batchParamId),
                        it,
                        this,
                        false
                    )
            }
        } else binding.selectedCategoryList.visibility = View.GONE

    }

    /**
     * Gathers every positive category id from all variants, keeping duplicates, and counts the
     * distinct combinations.
     */
    private fun listAllCombination() {
        val selectedCombinationList = arrayListOf<Long>()

        variantList.forEach {
            selectedCombinationList.addAll(it.batchParamId.split(":").mapNotNull { it.toLongOrNull() })
        }

        val categoryIds = selectedCombinationList.filter { it > 0 }
        val selectedCombinationListHeader = variantList.map { it.batchParamId }.distinct()

        // With more than one combination the grid is shown and any searched categories are
        // pre-ticked. With exactly one, that combination opens directly; first() needs variantList
        // to be non-empty.
        when (selectedCombinationListHeader.size > 1) {
            true -> {
                viewModel.inputs.getCombinationList(categoryIds) {
                    combinationCategoryListDetails = it
                    selectedCombination =
                        combinationCategoryListDetails.filter { data ->
                            itemDetails.searchedCategoryIds.contains(
                                data.categoryId
                            )
                        }
                    // Marks the pre-ticked categories so updateParamList and the filter panel
                    // treat them as chosen.
                    selectedCombination.forEach { data -> data.selected = true }
                    updateParamList()
                    updateSelectedCategoryList()
                }
                showOrHideCombinationLayout(true)
            }
            else -> selectedCategory(selectedCombinationListHeader.first())
        }
    }

    /**
     * Switches between the combination grid and the batch list, hiding the controls of the side
     * that is not shown.
     */
    private fun showOrHideCombinationLayout(showCombinationList: Boolean) {
        if (showCombinationList) {
            batchList.visibility = View.GONE
            binding.filter.visibility = View.GONE
            binding.batchNotFound.visibility = View.GONE

            binding.showAllBatchButton.visibility = View.GONE
            binding.showAllCombinationButton.visibility = View.GONE
            binding.selectedCategoryList.visibility = View.GONE
            binding.batchWithZeroStockBox.visibility = View.GONE
            binding.combinationFilter.visibility = View.VISIBLE

            combinationList.visibility = View.VISIBLE
        } else {
            combinationList.visibility = View.GONE
            binding.combinationFilter.visibility = View.GONE
            binding.combinationFilterLayout.combinationFilterLayout.visibility = View.GONE
            // A guideline of 1.0 gives the list the full width; the filter panels use 0.6 to make
            // room for themselves.
            binding.cardSeparator.setGuidelinePercent(1.0f)
            batchList.visibility = View.VISIBLE
            binding.filter.visibility = View.VISIBLE
            binding.batchWithZeroStockBox.showVisibility(Utils.checkConfigEnabled(Constants.SHOW_STOCK))
            binding.showAllCombinationButton.showVisibility(!itemDetails.isSingleCombinationProduct)

            binding.selectedCategoryList.visibility = View.VISIBLE
        }
    }

    /**
     * Opening the panel narrows the batch grid to 2 columns to fit beside it; closing restores 3.
     * listInitViews replaces the layout manager each time.
     */
    private fun showOrHideFilterLayout(showFilterList: Boolean) {
        if (showFilterList) {
            binding.filter.visibility = View.GONE
            binding.filterLayout.filterLayout.visibility = View.VISIBLE
            binding.cardSeparator.setGuidelinePercent(0.6f)
            listInitViews(2)
        } else {
            binding.filter.visibility = View.VISIBLE
            binding.filterLayout.filterLayout.visibility = View.GONE
            binding.cardSeparator.setGuidelinePercent(1.0f)
            listInitViews(3)
        }
    }

    /**
     * Opens or closes the combination filter panel, moving the guideline the same way as the batch
     * filter panel does.
     */
    private fun showHideCombinationFilterLayout(showCombinationFilterList: Boolean) {
        when (showCombinationFilterList) {
            true -> {
                binding.combinationFilter.visibility = View.GONE
                binding.combinationFilterLayout.combinationFilterLayout.visibility = View.VISIBLE
                binding.cardSeparator.setGuidelinePercent(0.6f)

            }
            else -> {
                binding.combinationFilter.visibility = View.VISIBLE
                binding.combinationFilterLayout.combinationFilterLayout.visibility = View.GONE
                binding.cardSeparator.setGuidelinePercent(1.0f)
            }
        }
    }

    /**
     * A variant matches when any of its batchParamId parts equals a ticked category id. For
     * example, with variants "3:7", "3:8" and "4:7" and category 7 ticked, the grid shows "3:7"
     * and "4:7".
     */
    private fun updateParamList() {
        // Ids of the categories currently ticked in the combination filter. With nothing ticked,
        // no variant matches below.
        val selectedCategoryIds =
            if (selectedCombination.isNotEmpty()) selectedCombination.filter { it.selected }
                .map { it.categoryId.toString() } else emptyList()
        val tempVariant = ArrayList<PriceCheckerVariant>()

        variantList.forEach {  variant ->
            val batchParamIds = variant.batchParamId.split(":")
            if (selectedCategoryIds.any { categoryId -> batchParamIds.any { it.equals(categoryId, true) } })
                tempVariant.add(variant)
        }

        // When nothing matches, the grid falls back to every distinct combination instead of
        // showing an empty grid.
        val tempCombinationList = if (tempVariant.isNotEmpty()) tempVariant.map { it.batchParamId }.distinct()
        else variantList.map { it.batchParamId }.distinct()

        combinationListAdapter =
            MatrixCategoryListAdapter(requireContext(), tempCombinationList,
                combinationCategoryListDetails, this, true)
        combinationList.adapter = combinationListAdapter

        // Show-all-combinations appears only when the ticked categories narrowed the grid to a
        // non-empty subset; in the example above, 2 of 3 variants match, so it is shown.
        binding.showAllCombinationButton.showVisibility(tempVariant.size != variantList.size && tempVariant.isNotEmpty())
    }

    /**
     * The one place that rebuilds the batch grid. It updates the show-all button, applies the
     * zero-stock rule, sorts and then switches between the list and the not-found view.
     */
    private fun updateBatchList(updatedVariant: List<PriceCheckerVariant>) {

        this.updatedVariant = updatedVariant

        // For matrix products, the reference count is only the batches of the current combination.
        // "Show all" appears when the shown list's count differs from that.
        if (itemDetails.productType == Constants.PRODUCT_TYPE_MATRIX) {
            binding.showAllBatchButton.showVisibility(
                variantList.filter { it.batchParamId == itemDetails.batchParamId }.size != updatedVariant.size
            )
        } else binding.showAllBatchButton.showVisibility(variantList.size != updatedVariant.size)


        binding.batchWithZeroStockBox.showVisibility(Utils.checkConfigEnabled(Constants.SHOW_STOCK))

        // Zero-stock batches are removed only when the checkbox is unticked and the SHOW_STOCK
        // config check passes; otherwise the list is used as is.
        val filterList = when (showBatchesWithZeroStock || !Utils.checkConfigEnabled(Constants.SHOW_STOCK)) {
            true -> updatedVariant
            else -> updatedVariant.filter { it.systemStock != 0.0 }
        }

        // sortedBy on a nullable expiryDate places batches without an expiry date before those
        // with one.
        batchListAdapter = BatchListAdapter(
            requireContext(),
            ArrayList(filterList.sortedBy { it.expiryDate }),
            product,
            this,
            isFilterBySellingPrice
        )

        batchList.adapter = batchListAdapter

        // The empty state is decided after the zero-stock filter, so a list of only zero-stock
        // batches shows not-found.
        if (batchListAdapter.itemCount == 0) batchListNotFound()
        else batchListFound()
    }

    private fun batchListFound() {
        binding.batchList.visibility = View.VISIBLE
        binding.batchNotFound.visibility = View.GONE
    }

    private fun batchListNotFound() {
        binding.batchList.visibility = View.GONE
        binding.batchNotFound.visibility = View.VISIBLE
    }

    /**
     * The location section is hidden when every batch in filteredVariantList shares one location;
     * otherwise it lists the distinct location ids, keeping the current ticks.
     */
    private fun updateLocationList() {
        val locationIds = filteredVariantList.map { it.locationId }.distinct()
        if (locationIds.size == 1) binding.filterLayout.locationayout.visibility = View.GONE
        else {
            binding.filterLayout.locationayout.visibility = View.VISIBLE
            locationListAdapter = LocationListAdapter(
                requireContext(),
                ArrayList(locationIds),
                selectedLocationIds,
                this
            )

            locationList.adapter = locationListAdapter
        }
    }

    /**
     * The category filter panel gets one row per distinct display name, with the full category
     * list passed for the entries under each name.
     */
    private fun updateSelectedCategoryList() {
        val paramList = combinationCategoryListDetails.map { it.categoryDisplayName }.distinct()

        matrixFilterAdapter =
            MatrixCategoryFilterAdapter(requireContext(), paramList, combinationCategoryListDetails, this)

        categoryNameList.adapter = matrixFilterAdapter
    }


    /**
     * Bounds are inclusive. With minSp 10 and maxSp 50, a price of 50 stays and 50.5 is dropped.
     * Filtering starts from the full variantList, not filteredVariantList.
     */
    private fun applyFilter() {
        val filterCondition = listOf(
            { variant: PriceCheckerVariant -> variant.sellingPrice.toFloat() >= minSp && variant.sellingPrice.toFloat() <= maxSp },
            { variant: PriceCheckerVariant -> variant.mrp.toFloat() >= minMrp && variant.mrp.toFloat() <= maxMrp }
        )

        var filteredVariant = variantList.filter  { variant ->  filterCondition.all{it(variant)} }

        // Location, expiry and packed-date filters are applied in turn, each narrowing the
        // previous result.
        if (selectedLocationIds.isNotEmpty()) {
            filteredVariant = filteredVariant.filter {
                selectedLocationIds.contains(it.locationId)
            }
        }

        // Applies only when the product uses expiry dates and both ends are chosen. Batches
        // without an expiry date are dropped, and both sides pass through Utils.getLocalDate
        // before comparing.
        if (product.expiryDateFlag && selectedExpiryDateStartRange != null && selectedExpiryDateEndRange != null) {
            filteredVariant = filteredVariant.filter {
                it.expiryDate != null && Utils.getLocalDate(it.expiryDate!!).toDate() >= Utils.getLocalDate(selectedExpiryDateStartRange!!)
                    .toDate() && Utils.getLocalDate(it.expiryDate!!).toDate() <= Utils.getLocalDate(selectedExpiryDateEndRange!!).toDate()
            }
        }

        if (product.packedDateFlag && selectedPackedDateStartRange != null && selectedPackedDateEndRange != null) {
            filteredVariant = filteredVariant.filter {
                it.packedDate != null && Utils.getLocalDate(it.packedDate!!).toDate() >= Utils.getLocalDate(selectedPackedDateStartRange)
                    .toDate() && Utils.getLocalDate(it.packedDate!!).toDate() <= Utils.getLocalDate(selectedPackedDateEndRange).toDate()
            }
        }

        // Matrix results are limited to the current combination last, so the price and date checks
        // above ran over every combination.
        if (product.productType == Constants.PRODUCT_TYPE_MATRIX) {
            filteredVariant = filteredVariant.filter { it.batchParamId == itemDetails.batchParamId }
        }

        updateBatchList(filteredVariant)
    }


    /**
     * Slider bounds come from filteredVariantList. For prices 20, 35 and 50 the slider spans 20 to
     * 50, and unset (0f) thumbs move to 20 and 50. An empty list leaves everything at 0f.
     */
    private fun bindFilterLayout() {
        binding.filterLayout.spRangeSlider.valueFrom = filteredVariantList.map { it.sellingPrice }.minOrNull()?.toFloat() ?: 0f
        binding.filterLayout.spRangeSlider.valueTo = filteredVariantList.map { it.sellingPrice }.maxOrNull()?.toFloat() ?: 0f

        binding.filterLayout.mrpRangeSlider.valueFrom = filteredVariantList.map { it.mrp }.minOrNull()?.toFloat() ?: 0f
        binding.filterLayout.mrpRangeSlider.valueTo = filteredVariantList.map { it.mrp }.maxOrNull()?.toFloat() ?: 0f

        // Values already set by the user are kept; a value of exactly 0f is treated as unset and
        // replaced.
        if (minSp == 0f) minSp = filteredVariantList.map { it.sellingPrice }.minOrNull()?.toFloat() ?: 0f
        if (maxSp == 0f) maxSp = filteredVariantList.map { it.sellingPrice }.maxOrNull()?.toFloat() ?: 0f

        if (minMrp == 0f) minMrp = filteredVariantList.map { it.mrp }.minOrNull()?.toFloat() ?: 0f
        if (maxMrp == 0f) maxMrp = filteredVariantList.map { it.mrp }.maxOrNull()?.toFloat() ?: 0f

        showOrHideSPFilterLayout()

        showOrHideMRPFilterLayout()

        bindPackedDateFilterLayout()

        bindExpiryDateFilterLayout()

        bindLocationFilter()

        handleShowAllBatchButtonVisibility()
    }

    /**
     * For matrix products the reference is the current combination's batch count; otherwise it is
     * the full variant count.
     */
    private fun handleShowAllBatchButtonVisibility() {
        if (itemDetails.productType == Constants.PRODUCT_TYPE_MATRIX) {
            binding.showAllBatchButton.showVisibility(
                variantList.filter { it.batchParamId == itemDetails.batchParamId }.size != filteredVariantList.size
            )
        } else binding.showAllBatchButton.showVisibility(variantList.size != filteredVariantList.size)
    }

    /**
     * The expiry section needs the SHOW_EXPIRY config check to pass, the product's expiry flag,
     * and more than one distinct expiry date, with null counted as its own value.
     */
    private fun bindExpiryDateFilterLayout() {
        if (selectedExpiryDateStartRange != null) binding.filterLayout.selectedEdDate.text =
            Utils.dateForDisplay(selectedExpiryDateStartRange)
        else binding.filterLayout.selectedEdDate.text = resources.getString(R.string.select_date)

        binding.filterLayout.expiryDateLayout.showVisibility(
            Utils.checkConfigEnabled(
                Constants.SHOW_EXPIRY
            )
                    && product.expiryDateFlag
                    && (filteredVariantList.map { it.expiryDate }.distinct().size > 1)
        )
    }

    /**
     * The label shows the chosen start date, or a placeholder when no packed-date range is set.
     */
    private fun bindPackedDateFilterLayout() {
        if (selectedPackedDateStartRange != null)
            binding.filterLayout.selectedPdDate.text =
                Utils.dateForDisplay(selectedPackedDateStartRange)
        else binding.filterLayout.selectedPdDate.text =
            resources.getString(R.string.select_date)
    }

    /**
     * The price section is hidden when min equals max, for example when every batch costs the
     * same. This method also sets the packed-date section's visibility, using the same rule as
     * expiry.
     */
    private fun showOrHideSPFilterLayout() {
        if (minSp == maxSp) binding.filterLayout.spLayout.visibility = View.GONE
        else {
            binding.filterLayout.spLayout.visibility = View.VISIBLE
            binding.filterLayout.spRangeSlider.values = listOf(minSp, maxSp)
            setMinAndMaxSpText(true)
        }

        binding.filterLayout.packedDateLayout.showVisibility(
            product.packedDateFlag && (filteredVariantList.map { it.packedDate }.distinct().size > 1)
        )
    }

    /**
     * The MRP section is also hidden when the SHOW_MRP config check fails.
     */
    private fun showOrHideMRPFilterLayout() {
        if (minMrp == maxMrp || !Utils.checkConfigEnabled(Constants.SHOW_MRP)) binding.filterLayout.mrpLayout.visibility =
            View.GONE
        else {
            binding.filterLayout.mrpLayout.visibility = View.VISIBLE
            binding.filterLayout.mrpRangeSlider.values = listOf(minMrp, maxMrp)
            setMinAndMaxSpText(false)
        }
    }

    /**
     * Keeps only batches whose selling price equals the scanned one. For a scanned 45.0 with
     * batches at 40.0 and 45.0, one is kept; if none match, the mode is switched off and the full
     * list is used.
     */
    private fun filterVariantsBasedOnSellingPrice() {
        filteredVariantList =
            if (isFilterBySellingPrice) variantList.filter { it.sellingPrice == itemDetails.sellingPrice } else variantList
        if (filteredVariantList.isEmpty()) {
            binding.sellingPrice.visibility = View.GONE
            isFilterBySellingPrice = false
            filteredVariantList = variantList
        }
    }

    /**
     * Because && binds tighter than ||, this branch runs for matrix products, after an
     * all-combinations click, or for matrix item details when the SHOW_BATCH check fails.
     */
    private fun listBatchOrCombination() {
        when {
            product.productType == Constants.PRODUCT_TYPE_MATRIX || itemDetails.allCombinationClicked || itemDetails.productType == Constants.PRODUCT_TYPE_MATRIX && !Utils.checkConfigEnabled(
                Constants.SHOW_BATCH
            ) -> {
                // With a combination already known, the list is narrowed to it and shown; without
                // one, the user must pick from the combination grid first.
                if (itemDetails.batchParamId.isNotBlank()) {
                    filteredVariantList =
                        filteredVariantList.filter { it.batchParamId == itemDetails.batchParamId }
                    listBatchOrSelectBatch()
                    bindFilterLayout()
                } else listAllCombination()
            }
            else -> {
                listBatchOrSelectBatch()
                bindFilterLayout()
            }
        }
    }

    /**
     * The parameter shadows the field, so the result is written through this.
     */
    private fun filterVariantListBasedOnBatchParamId(variantList: List<PriceCheckerVariant>) {
        this.filteredVariantList = when (product.productType) {
            Constants.PRODUCT_TYPE_MATRIX -> {
                variantList.filter { it.batchParamId == itemDetails.batchParamId }
            }
            else -> variantList
        }
    }

    /**
     * Leaves scanned-price mode and hides its banner, so later filters use every batch.
     */
    private fun resetSpLayout() {
        isFilterBySellingPrice = false
        binding.sellingPrice.visibility = View.GONE
    }

    /**
     * Called by the category filter adapter with its current ticks; nothing is refreshed until
     * apply runs updateParamList.
     */
    override fun selectedSubCategory(matrixList: List<MatrixBatchParamData>) {
        selectedCombination = matrixList
    }

    /**
     * Location filter binding is only the location list refresh.
     */
    private fun bindLocationFilter() {
        updateLocationList()
    }


    /**
     * Formats the two labels of one slider: true updates the price labels, false the MRP labels.
     */
    private fun setMinAndMaxSpText(isSpText: Boolean) {
        when (isSpText) {
            true -> {
                binding.filterLayout.spMinText.text = Utils.getValueWithCurrencyAndCashDenomination(resources, minSp)
                binding.filterLayout.spMaxText.text = Utils.getValueWithCurrencyAndCashDenomination(resources, maxSp)
            }
            else -> {
                binding.filterLayout.mrpMinText.text = Utils.getValueWithCurrencyAndCashDenomination(resources, minMrp)
                binding.filterLayout.mrpMaxText.text = Utils.getValueWithCurrencyAndCashDenomination(resources, maxMrp)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutBatchListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the 60-second idle timer when the view appears; bindBatchLayout then requests the
        // product.
        handler.postDelayed(finishRunnable, 60000)
        bindBatchLayout(itemDetails)
    }

    // Restarts the idle timer on every user interaction
    override fun postDelay() {
        // Removing the pending runnable first keeps at most one timer queued.
        handler.removeCallbacks(finishRunnable)
        handler.postDelayed(finishRunnable, 60000)
    }

    /**
     * Navigation is skipped when the fragment is no longer attached to an activity.
     */
    fun goHome(notFound: Boolean) {
        if (activity != null) {
            Utils.checkFragmentInActivity(this) {
                newInstanceForHomeTab(notFound)
            }
        }
    }

    /**
     * Replaces this screen with the home tab and runs the transaction at once.
     */
    private fun newInstanceForHomeTab(notFound: Boolean) {
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.beginTransaction().apply {
            replace(
                R.id.content_main,
                HomeTabFragment.newInstance(Constants.PRICECHECKER_HOME, notFound)
            )
            commit()
        }
        fragmentManager.executePendingTransactions()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the idle timer so it does not navigate after the view is gone.
        handler.removeCallbacks(finishRunnable)
    }

    private fun bindItemDetails() {
        binding.productCode = product.itemCode.toString()
        binding.productName = product.itemName
    }

    private fun bindItemImageOrFirstText(product: PriceCheckerProduct) {
        // Without either image path, the first letter of the item name is shown instead of a
        // picture; this reads itemName[0], so the name must not be empty.
        if (product.imagePath.isNullOrBlank() && product.imageLocalPath.isNullOrBlank()) {
            binding.itemFirstText.visibility = View.VISIBLE
            binding.itemImage.visibility = View.GONE
            binding.itemFirstText.text = product.itemName[0].toString().capitalize()
        } else {
            binding.itemFirstText.visibility = View.GONE
            binding.itemImage.visibility = View.VISIBLE
            val imageURL = Utils.getImageUrl(product)
            Glide.with(binding.itemImage.context).load(imageURL).into(binding.itemImage)
        }
    }

    /**
     * Logs the batch selection, then asks the view model for the batch; the result comes back
     * through itemResponse in bind.
     */
    override fun selectedBatch(batchUid: String) {
        postSelectedBatchCountForItems()
        viewModel.inputs.selectedBatch(batchUid)
    }

    fun setDateRangePicker(picker: MaterialDatePicker<Pair<Long, Long>>) {

    }

    /**
     * Sends one analytics event named by the key, with that key set to "1" in the bundle.
     */
    fun logEventInFireBase(key: String) {
        val bundle = Utils.getFireBaseBundle()
        bundle.putString(key, "1")
        Utils.checkFragmentInActivity(this) {
            (activity as MainActiviy).fireBaseAnalytics?.logEvent(key, bundle)
        }
    }

    /**
     * Logs the batch selection event with the item code attached.
     */
    private fun postSelectedBatchCountForItems() {
        val bundle = Utils.getFireBaseBundle()
        bundle.putString(Constants.PRODUCT_CODE, itemDetails.itemCode.toString())
        Utils.checkFragmentInActivity(this) {
            (activity as MainActiviy).fireBaseAnalytics?.logEvent(
                Constants.BATCH_CLICKED_COUNT_FBA,
                bundle
            )
        }
    }

    /**
     * Stores the location adapter's ticks; they take effect on the next applyFilter.
     */
    override fun selectedLocationIds(selectedLocationIds: ArrayList<Long>) {
        this.selectedLocationIds = selectedLocationIds
    }


    /**
     * Opens one combination. Its batchParamId is written into itemDetails so later matrix
     * narrowing, show-all counts and clear-all use it. A single batch is selected at once.
     */
    override fun selectedCategory(batchParamId: String) {
        filteredVariantList = variantList.filter { variant ->
            variant.batchParamId == batchParamId
        }
        itemDetails.batchParamId = batchParamId
        if (Utils.checkConfigEnabled(Constants.SHOW_BATCH)) {
            when (filteredVariantList.size) {
                1 -> selectedBatch(filteredVariantList.first().batchUID)
                else -> {
                    // The list is shown and the combination grid closed, then the chip strip is
                    // bound. resetFilter runs last so the sliders span this combination's batches.
                    updateBatchList(filteredVariantList)
                    showOrHideCombinationLayout(false)
                    viewModel.inputs.getCombinationList(batchParamId.split(":").mapNotNull {
                        it.toLongOrNull()
                    }.filter { it > 0 }) {
                        categoryRecyclerList.setHasFixedSize(true)
                        categoryRecyclerList.layoutManager = LinearLayoutManager(view?.context, LinearLayoutManager.HORIZONTAL, false)
                        categoryRecyclerList.adapter =
                            MatrixCategoryListAdapter(
                                requireContext(),
                                listOf(batchParamId),
                                it,
                                this,
                                false
                            )
                    }
                    resetFilter()
                }
            }
        } else selectedBatch(filteredVariantList.first().batchUID)
    }

    private fun showDateRangeSelectorDialog(isPackedDate: Boolean) {

        // Dates come from every variant, not only the current combination, sorted so first() and
        // last() give the earliest and latest. At least one date must exist.
        val selectedDates = when (isPackedDate) {
            true -> variantList.mapNotNull { it.packedDate }
                .sortedBy { it }
            else -> variantList.mapNotNull { it.expiryDate }
                .sortedBy { it }
        }



        val startRange =
            if (isPackedDate) selectedPackedDateStartRange else selectedExpiryDateStartRange
        val endRange = if (isPackedDate) selectedPackedDateEndRange else selectedExpiryDateEndRange

        // The picker opens on the stored range, or on the earliest-to-latest span when no range
        // has been chosen yet.
        val initialDateRangeStart =
            if (startRange == null) Utils.getLocalDate(selectedDates.first()) else Utils.getLocalDate(startRange)
        val initialDateRangeEnd =
            if (endRange == null) Utils.getLocalDate(selectedDates.last()) else Utils.getLocalDate(endRange)

        // Joda months run 1 to 12 and Calendar months 0 to 11, hence the minus one; Calendar.set
        // leaves the current time of day in place.
        val calendarInitialRangeStart = Calendar.getInstance().apply {
            set(
                initialDateRangeStart.year,
                initialDateRangeStart.monthOfYear - 1,
                initialDateRangeStart.dayOfMonth
            )
        }
        val calendarInitialRangeEnd = Calendar.getInstance().apply {
            set(
                initialDateRangeEnd.year,
                initialDateRangeEnd.monthOfYear - 1,
                initialDateRangeEnd.dayOfMonth
            )
        }
        val millisRangeStart = calendarInitialRangeStart.timeInMillis
        val millisRangeEnd = calendarInitialRangeEnd.timeInMillis

        val builder = MaterialDatePicker.Builder.dateRangePicker()
        builder.setTheme(R.style.MyMaterialTheme)
        builder.setCalendarConstraints(limitRange(selectedDates).build())
        builder.setSelection(Pair(millisRangeStart, millisRangeEnd))

        val picker = builder.build()

        setDateRangePicker(picker)

        // The dialog is shown only when the fragment manager is available.
        fragmentManager?.let { picker.show(it, picker.toString()) }
        // Saving only updates the label and stores the range; the batch list changes when the
        // filter panel's apply button runs applyFilter.
        picker.addOnPositiveButtonClickListener(  {
            if (isPackedDate) {
                binding.filterLayout.selectedPdDate.text = picker.headerText
                // The picker returns the UTC midnight of each day; it is stored as that day's local
                // midnight and compared as whole days in applyFilter.
                selectedPackedDateStartRange = picker.selection?.let { range -> LocalDate(range.first!!, DateTimeZone.UTC).toDate() }
                selectedPackedDateEndRange = picker.selection?.let { range -> LocalDate(range.second!!, DateTimeZone.UTC).toDate() }
            } else {
                binding.filterLayout.selectedEdDate.text = picker.headerText
                selectedExpiryDateStartRange = picker.selection?.let { range -> LocalDate(range.first!!, DateTimeZone.UTC).toDate() }
                selectedExpiryDateEndRange = picker.selection?.let { range -> LocalDate(range.second!!, DateTimeZone.UTC).toDate() }
            }
            postDelay()
        })

        // Cancelling still counts as activity for the idle timer.
        picker.addOnNegativeButtonClickListener {
            postDelay()
        }

    }

    /**
     * The picker's selectable window comes from the sorted dates of the kind being picked. It
     * starts one day before the earliest date and ends on the latest.
     */
    private fun limitRange(dates: List<Date>): CalendarConstraints.Builder {
        val minDate = Utils.getLocalDate(dates.first())
        val maxDate = Utils.getLocalDate(dates.last())
        val constraintsBuilder = CalendarConstraints.Builder()
        val calendarMin = Calendar.getInstance().apply {
            set(minDate.year, minDate.monthOfYear - 1, minDate.dayOfMonth - 1)
        }

        val calendarMax = Calendar.getInstance().apply {
            set(maxDate.year, maxDate.monthOfYear - 1, maxDate.dayOfMonth)
        }

        val millisMin = calendarMin.timeInMillis
        val millisMax = calendarMax.timeInMillis
        constraintsBuilder.setStart(millisMin)
        constraintsBuilder.setEnd(millisMax)
        // The validator gets the same bounds as the visible window.
        constraintsBuilder.setValidator(RangeValidator(millisMin, millisMax))
        return constraintsBuilder
    }

    /**
     * Rebuilds the batch grid's layout manager with the given column count.
     */
    private fun listInitViews(spanCount: Int) {
        batchList.setHasFixedSize(true)
        batchList.layoutManager = GridLayoutManager(view?.context, spanCount, RecyclerView.VERTICAL, false)
    }

    private fun locationListInitViews() {
        locationList.setHasFixedSize(true)
        locationList.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun categoryNameListInitViews() {
        categoryNameList.setHasFixedSize(true)
        categoryNameList.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun combinationListInitViews() {
        combinationList.setHasFixedSize(true)
        combinationList.layoutManager = GridLayoutManager(view?.context, 3, RecyclerView.VERTICAL, false)
    }

    /**
     * Requests the product first; the fields below can be set before it arrives because the
     * product stream in bind uses them later.
     */
    private fun bindBatchLayout(itemDetails: PriceCheckerItemDetails) {

        viewModel.inputs.getPriceCheckerProduct(itemDetails.itemCode)

        locationListInitViews()
        listInitViews(3)
        combinationListInitViews()
        categoryNameListInitViews()
        // Scanned-price mode starts only for an EAN scan when baseProductName matches the RPOS_7
        // constant.
        isFilterBySellingPrice =
            itemDetails.isEancodeScanned && Utils.baseProductName() == Constants.RPOS_7

        binding.sellingValue =
            String.format(
                getString(R.string.product_selling),
                Utils.getValueWithCurrencyAndCashDenomination(resources, itemDetails.sellingPrice)
            )
        // The price banner and the scanned code are shown only when they apply.
        binding.sellingPrice.showVisibility(isFilterBySellingPrice)
        binding.scanCode = itemDetails.scannedCode
        binding.scannedCode.showVisibility(itemDetails.scannedCode.isNotBlank())
    }

    companion object {

        /**
         * Hands the item details to the new instance; bindBatchLayout reads them once the view is
         * created.
         */
        fun newInstance(productDetails: PriceCheckerItemDetails): BatchLayoutFragment {
            val fragment = BatchLayoutFragment()
            fragment.itemDetails = productDetails
            return fragment
        }
    }
}

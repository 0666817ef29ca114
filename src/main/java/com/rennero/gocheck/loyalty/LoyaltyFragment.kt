/*
 * Shows a scanned loyalty card's offer and balance or, when the result is not one resolved card, a
 * searchable list of cards, and goes home when no card matches. A code typed into
 * loyaltyCodeEditText goes to the view model through performScan, and matching cards come back on
 * loyaltyCardList. A single card, or one picked from the list, is sent to viewCardDetails, and the
 * answer on cardDetails fills loyaltyScheme and loyaltyMaster. bindLoyaltyFragmentVisibility then
 * chooses between the detail layout and the search list, and the handle methods show or hide each
 * field based on Utils.baseProductName() and the card's isPointBased flag. onViewCreated sets up
 * the views, shows the initial cards, schedules finishRunnable for 60 seconds later and then
 * subscribes in bind.
 */
package com.rennero.gocheck.loyalty

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.rennero.gocheck.MainActiviy
import com.rennero.gocheck.PriceCheckerCustomAdapter
import com.rennero.gocheck.databinding.FragmentLoyalityBinding
import com.rennero.gocheck.model.ImageSaver
import com.rennero.gocheck.model.LoyaltyMaster
import com.rennero.gocheck.model.LoyaltySchemes
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.release.R
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.bindView
import com.rennero.gocheck.util.removeTrailingZeros
import com.jakewharton.rxbinding.view.clicks
import com.jakewharton.rxbinding.widget.editorActionEvents
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import dagger.hilt.android.AndroidEntryPoint
import rx.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * onCreate casts the host activity to MainActiviy, so this fragment needs that activity as its
 * host.
 */
@AndroidEntryPoint
class LoyaltyFragment : Hilt_LoyaltyFragment(), LoyaltyCardClickListener {

    lateinit var adapter: PriceCheckerCustomAdapter
    lateinit var binding: FragmentLoyalityBinding
    private lateinit var loyaltyVoiceSearch: ImageView
    @Inject
    lateinit var viewModel: LoyaltyViewModel
    private val loyaltyCodeEditText: EditText by bindView(R.id.loyaltyCodeEditText)
    var loyaltyMaster: LoyaltyMaster = LoyaltyMaster()
    var loyaltyScheme: LoyaltySchemes = LoyaltySchemes()
    private val customLogoImg: ImageView by bindView(R.id.customLogoImg)
    private val customLogoName: TextView by bindView(R.id.customLogoName)

    companion object {
        // The cards, offer and selected card are stored in fields, not in the fragment's arguments
        // Bundle.
        fun newInstance(
            loyaltyCardList: List<LoyaltyMaster>, selectedOfferDetail: LoyaltySchemes,
            selectedCardDetail: LoyaltyMaster
        ): LoyaltyFragment {
            val fragment = LoyaltyFragment()
            fragment.loyaltyCards = loyaltyCardList
            fragment.loyaltyScheme = selectedOfferDetail
            fragment.loyaltyMaster = selectedCardDetail
            return fragment
        }
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun bind() {
        // A scan runs only when the field has text. Soft-keyboard actions with no key event pass
        // the second filter through the ?: true. Hardware events pass only on Enter key-up, so one
        // physical Enter press scans once rather than on both down and up. The field is cleared
        // after each scan so the next code starts empty.
        loyaltyCodeEditText.editorActionEvents()
            .bindToLifecycle(this)
            .filter {
                loyaltyCodeEditText.text.isNotEmpty()
            }
            .filter {
                it.keyEvent()?.let { keyEvent ->
                    keyEvent.keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_UP
                } ?: true
            }
            .subscribe {
                performScan(loyaltyCodeEditText.text.toString())
                loyaltyCodeEditText.setText("")
            }

        viewModel.outputs.loyaltyCardList()
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A non-empty result replaces the card list and the selected card, so the previous
                // card's details are not reused, and handleCardList redraws. An empty result
                // cancels the pending finishRunnable before going home with notFound set to true.
                if (it.isNotEmpty()) {
                    loyaltyCards = it
                    loyaltyMaster = LoyaltyMaster()
                    handleCardList()
                } else {
                    handler.removeCallbacks(finishRunnable)
                    goHome(true)
                }
            }

        viewModel.outputs.cardDetails()
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // first is the offer scheme and second is the card. Both must be set before the
                // redraw reads them.
                loyaltyScheme = it.first
                loyaltyMaster = it.second
                bindLoyaltyFragmentVisibility()
            }

        loyaltyVoiceSearch.clicks()
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                logEvent(Constants.LOYALTY_VOICE_SEARCH_FBA)
                speechFunction()
                postDelay()
            }

        binding.loyaltyManualSearch.clicks()
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                logEvent(Constants.MANUAL_SEARCH_LOYALTY_FBA)
                showSearchLayouts("", arrayListOf())
                postDelay()
            }

        // Returning false leaves the touch unconsumed, so postDelay runs on every touch without
        // blocking any other handling of it.
        view?.setOnTouchListener { _, _ ->
            postDelay()
            false
        }
        super.bind()
    }

    /**
     * Does nothing once the fragment has no activity. Otherwise notFound and
     * Constants.LOYALTY_HOME go to Utils.newInstanceForHomeTab inside
     * Utils.checkFragmentInActivity.
     */
    override fun goHome(notFound: Boolean) {
        if (activity != null) {
            Utils.checkFragmentInActivity(this) {
                Utils.newInstanceForHomeTab(
                    notFound,
                    Constants.LOYALTY_HOME, this@LoyaltyFragment
                )
            }
        }
    }

    /**
     * The result does not come back from this call; it arrives later on the loyaltyCardList
     * subscription in bind.
     */
    private fun performScan(cardNumber: String) {
        viewModel.inputs.checkLoyaltyCardAvailable(cardNumber)
        logEvent(Constants.LOYALTY_SCANNING_FBA)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.fullScreen(requireActivity())
        // The screen is reported only when the host's fireBaseAnalytics is non-null.
        Utils.checkFragmentInActivity(this) {
            (activity as MainActiviy).fireBaseAnalytics?.setCurrentScreen(
                requireActivity(),
                "LOYALTY",
                "LOYALTY_LIST_SCREEN"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoyalityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loyaltyCodeEditText.requestFocus()
        // The close button inside itemSearch has no app R id, so its platform id is looked up by
        // name and then cast to ImageView.
        val closeButtonId = itemSearch.context.resources
            .getIdentifier("android:id/search_close_btn", null, null)
        searchCloseIcon = itemSearch.findViewById<View>(closeButtonId) as ImageView

        loyaltyVoiceSearch = view.findViewById<View>(R.id.loyaltyVoiceSearch) as ImageView
        searchLayoutItemVoiceSearch = view.findViewById<View>(R.id.searchLayoutItemVoiceSearch) as ImageView

        msgString = getString(R.string.loyalty_search_prompt)

        handleCardList()

        // finishRunnable runs after 60000 ms (60 seconds) unless it is removed, as the
        // empty-result branch in bind does.
        handler.postDelayed(finishRunnable, 60000)
        bind()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun handleCardList() {
        // With exactly one card, its details are requested and shown only when cardDetails emits.
        // With zero or several cards, the layout is chosen at once from the current loyaltyMaster.
        if (loyaltyCards.size == 1) {
            viewModel.inputs.viewCardDetails(loyaltyCards.first())
        } else {
            bindLoyaltyFragmentVisibility()
        }
    }

    private fun bindLoyaltyFragmentVisibility() {
        // A non-empty customerName marks a resolved card. For example, after newInstance is given
        // a selected card with a name, details show directly even if loyaltyCards holds several
        // entries.
        if (loyaltyMaster.customerName.isNotEmpty()) {
            binding.loyalityLayout.visibility = View.VISIBLE
            binding.searchLayout.searchLayout.visibility = View.GONE
            bindUIText()
            handleCurrentPointVisibility()
            handleTotalAmountVisibility()
            handleMaxRedemptionPointVisibility()
            handleMinRedemptionPointVisibility()
            handleRedemptionPointText()
            handleLoyaltyPointVisibility()
            binding.loyaltyImgView.setImageResource(R.drawable.loyalty_gif)
        } else {
            // Several cards share the scanned number: the list is searched by that number.
            showSearchLayouts(loyaltyCards.firstOrNull()?.loyaltyCardNumber.orEmpty(), arrayListOf())
        }
        // Runs after either branch, so showing details or the list both count as activity.
        postDelay()
    }

    private fun bindUIText() {
        // Data-binding variables receive the scheme and card. The texts below carry a ": " prefix
        // so that each value follows its label.
        binding.offerAndLoyaltyData = loyaltyScheme
        binding.loyaltyCardDetail = loyaltyMaster

        binding.start.text = ": ${Utils.getFormattedDateString(loyaltyScheme.offerFromDate)}"

        binding.end.text = ": ${Utils.getFormattedDateString(loyaltyScheme.offerToDate)}"

        // currentPoints and amount are set here and again by the visibility methods when they are
        // shown.
        binding.currentPoints.text = ": ${removeTrailingZeros(loyaltyMaster.totalPoints)}"

        //Total amount
        binding.amount.text = String.format(
            getString(R.string.value),
            Utils.getCurrencySymbol(resources),
            String.format("%.2f", loyaltyMaster.totalAmount)
        )

        binding.loyaltyPointValue.text = String.format(
            getString(R.string.value),
            Utils.getCurrencySymbol(resources),
            removeTrailingZeros(loyaltyScheme.loyaltyPointValue)
        )
    }

    private fun handleCurrentPointVisibility() {
        // Points show on RPOS_7, or on RPOS_6 only for point-based cards. For example, a
        // point-based card on RPOS_6 shows points, while a non-point-based one hides them. Any
        // other product never shows them.
        if ((Utils.baseProductName() == Constants.RPOS_6 && loyaltyMaster.isPointBased) || Utils.baseProductName() == Constants.RPOS_7) {
            binding.currentPoints.visibility = View.VISIBLE
            binding.currentPointsText.visibility = View.VISIBLE
            binding.currentPoints.text = ": ${removeTrailingZeros(loyaltyMaster.totalPoints)}"
        } else {
            binding.currentPoints.visibility = View.GONE
            binding.currentPointsText.visibility = View.GONE
        }
    }

    private fun handleTotalAmountVisibility() {
        // This is the counterpart of handleCurrentPointVisibility. On RPOS_6, exactly one of
        // points or amount is visible, decided by isPointBased; RPOS_7 shows both, and other
        // products show neither. "%.2f" turns 12.5 into "12.50".
        if ((Utils.baseProductName() == Constants.RPOS_6 && !loyaltyMaster.isPointBased) || Utils.baseProductName() == Constants.RPOS_7) {
            binding.amountText.visibility = View.VISIBLE
            binding.amount.visibility = View.VISIBLE
            //Total amount
            binding.amount.text = String.format(
                getString(R.string.value),
                Utils.getCurrencySymbol(resources),
                String.format("%.2f", loyaltyMaster.totalAmount)
            )
        } else {
            binding.amount.visibility = View.GONE
            binding.amountText.visibility = View.GONE
        }
    }

    private fun handleMaxRedemptionPointVisibility() {
        // -1.0 and 0.0 both mean "no maximum" here. For example, 50.0 on RPOS_6 is shown, but
        // -1.0, or any value on RPOS_7, is hidden.
        val values = arrayOf(-1.0, 0.0)
        if (Utils.baseProductName() != Constants.RPOS_7 && loyaltyScheme.maxPointRedemption !in values) {
            binding.maxRedemptionPoints.visibility = View.VISIBLE
            binding.maxRedemptionPointsText.visibility = View.VISIBLE
        } else {
            binding.maxRedemptionPoints.visibility = View.GONE
            binding.maxRedemptionPointsText.visibility = View.GONE
        }
    }

    private fun handleMinRedemptionPointVisibility() {
        // Only exactly 0.0 hides the minimum. Unlike the maximum check, -1.0 would be shown.
        if (loyaltyScheme.minPointRedemption != 0.0) {
            binding.minRedemptionPoints.visibility = View.VISIBLE
            binding.minRedemptionPointsText.visibility = View.VISIBLE
        } else {
            binding.minRedemptionPoints.visibility = View.GONE
            binding.minRedemptionPointsText.visibility = View.GONE
        }
    }

    private fun handleRedemptionPointText() {
        // Point labels and plain numbers are used for point-based cards and for every product
        // other than RPOS_6. Only a non-point-based card on RPOS_6 gets amount labels with the
        // currency symbol, so the labels agree with whether points or amount is visible.
        if (loyaltyMaster.isPointBased || Utils.baseProductName() != Constants.RPOS_6) {
            setMinAndMaxRedemptionText(
                getString(R.string.min_point_redemption),
                getString(R.string.max_point_redemption)
            )
            binding.minRedemptionPoints.text =
                ": ${removeTrailingZeros(loyaltyScheme.minPointRedemption)}"
            binding.maxRedemptionPoints.text =
                " : ${removeTrailingZeros(loyaltyScheme.maxPointRedemption)}"
        } else {
            setMinAndMaxRedemptionText(
                getString(R.string.min_amount_redemption),
                getString(R.string.max_amount_redemption)
            )

            binding.minRedemptionPoints.text = String.format(
                getString(R.string.value),
                Utils.getCurrencySymbol(resources),
                removeTrailingZeros(loyaltyScheme.minPointRedemption)
            )

            binding.maxRedemptionPoints.text = String.format(
                getString(R.string.value),
                Utils.getCurrencySymbol(resources),
                removeTrailingZeros(loyaltyScheme.maxPointRedemption)
            )
        }
    }

    private fun setMinAndMaxRedemptionText(minText: String, maxText: String) {
        binding.minRedemptionPointsText.text = minText
        binding.maxRedemptionPointsText.text = maxText
    }

    /**
     * The value of one point is shown only on RPOS_7.
     */
    private fun handleLoyaltyPointVisibility() {
        if (Utils.baseProductName() == Constants.RPOS_7) {
            binding.loyaltyPointValue.visibility = View.VISIBLE
            binding.loyaltyPointValueText.visibility = View.VISIBLE
        } else {
            binding.loyaltyPointValue.visibility = View.GONE
            binding.loyaltyPointValueText.visibility = View.GONE
        }
    }

    override fun onResume() {
        // The callback receives whether a custom logo should be shown.
        Utils.refreshLogo {
            bindLogoLayout(it)
        }
        super.onResume()
    }

    /**
     * A card picked from the list follows the same path as a single scanned card: the view model
     * emits on cardDetails, which redraws the detail layout.
     */
    override fun onCardClicked(cardDetail: LoyaltyMaster) {
        viewModel.inputs.viewCardDetails(cardDetail)
    }

    /**
     * This reverses the detail branch of bindLoyaltyFragmentVisibility, hiding the card details in
     * favour of the search list.
     */
    override fun hideCurrentLayout() {
        binding.loyalityLayout.visibility = View.GONE
        binding.searchLayout.searchLayout.visibility = View.VISIBLE
    }

    override fun listInitViews(itemText: String) {
        super.listInitViews(itemText)
        updateList(itemText)
    }

    override fun onItemClicked(priceCheckerItem: PriceCheckerProduct) {
    }

    /**
     * filterBySearchText returns a pair whose first and second go into a new adapter, which
     * replaces the previous one on each call. An empty result shows the not-found message.
     */
    override fun updateList(itemText: String) {
        filterBySearchText(itemText).apply {
            adapter = PriceCheckerCustomAdapter(
                requireContext(), first, true,
                second, this@LoyaltyFragment
            )
            itemList.adapter = adapter
            if (adapter.itemCount == 0) {
                listNotFound()
            }
        }
    }

    override fun listNotFound() {
        // The card-specific message is set before the base behaviour runs.
        itemNotFound.text = getString(R.string.card_not_found)
        super.listNotFound()
    }

    private fun bindLogoLayout(isCustomLogoShow: Boolean) {
        // When false, the default logo and app name are set, but visibility is left unchanged.
        // When true, both views are made visible first.
        if (!isCustomLogoShow) {
            customLogoImg.setImageDrawable(
                resources.getDrawable(
                    R.mipmap.price_checker_logo
                )
            )
            customLogoName.text = getString(R.string.gocheck)
        } else {
            customLogoName.visibility = View.VISIBLE
            customLogoImg.visibility = View.VISIBLE
            var logoName =
                Utils.sharedPreferences().getString(Constants.SHARED_PREF_KEY_LOGO_NAME, "GoCheck").toString()
            // The logo file is named by the stored customer id followed by
            // Constants.LOGO_IMAGE_FILE_NAME, inside Constants.LOGO_IMAGE_DIRECTORY_NAME.
            val imageName =
                (Utils.sharedPreferences()
                    .getString(Constants.SHARED_PREF_CUSTOMER_ID, "") + Constants.LOGO_IMAGE_FILE_NAME)
            val imageSaver =
                ImageSaver(requireActivity()).apply {
                    setFileName(imageName)
                    setDirectoryName(Constants.LOGO_IMAGE_DIRECTORY_NAME)
                }
            val logoBitmap = imageSaver.load()
            // If no bitmap is loaded, the default logo is used, in the same way as the false
            // branch.
            if (logoBitmap != null)
                customLogoImg.setImageBitmap(logoBitmap)
            else customLogoImg.setImageDrawable(
                resources.getDrawable(
                    R.mipmap.price_checker_logo
                )
            )
            // A stored name that is blank falls back to the gocheck string.
            logoName = logoName.ifBlank {
                getString(R.string.gocheck)
            }
            customLogoName.text = logoName
        }
    }

}

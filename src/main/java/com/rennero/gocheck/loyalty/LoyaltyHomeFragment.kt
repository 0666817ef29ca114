/*
 * Runs the loyalty home screen, where a typed or scanned card code goes to the injected view model
 * and its answers drive navigation. bind() wires four streams, each tied to the fragment's
 * lifecycle and observed on the main thread. Editor actions feed performScan. A non-empty card
 * list or a card-detail pair replaces the screen with LoyaltyFragment, while an empty list opens a
 * not-found dialog that closes itself. App-wide search events open manual or voice search.
 * onViewCreated fills the base-class search fields before calling bind(), and the search and home
 * layouts are shown one at a time, with switches announced on
 * GoCheckApplication.searchLayoutOpened.
 */
package com.rennero.gocheck.loyalty

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.rennero.gocheck.GoCheckApplication
import com.rennero.gocheck.MainActiviy
import com.rennero.gocheck.PriceCheckerCustomAdapter
import com.rennero.gocheck.databinding.FragmentLoyaltyHomeBinding
import com.rennero.gocheck.model.LoyaltyMaster
import com.rennero.gocheck.model.LoyaltySchemes
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.release.R
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.bindView
import com.jakewharton.rxbinding.widget.RxTextView
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import dagger.hilt.android.AndroidEntryPoint
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers

@AndroidEntryPoint
class LoyaltyHomeFragment : Hilt_LoyaltyHomeFragment(), LoyaltyListAdapter.LoyaltyCardDetailsInterface {
    /**
     * Set only through newInstance; when true, onViewCreated opens the not-found dialog as soon as
     * the view exists.
     */
    private var notFound: Boolean = false
    private val loyaltyCodeEditText: EditText by bindView(R.id.loyaltyCodeEditText)

    lateinit var binding: FragmentLoyaltyHomeBinding
    @Inject
    lateinit var viewModel: LoyaltyViewModel
    lateinit var adapter: PriceCheckerCustomAdapter

    companion object {
        fun newInstance(notFound: Boolean) = LoyaltyHomeFragment().apply {
            this.notFound = notFound
        }
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun bind() {
        // A null key event means a soft-keyboard action, so it passes at once; a hardware key
        // passes only on Enter release, so one Enter press scans once, not on both down and up.
        RxTextView.editorActionEvents(loyaltyCodeEditText)
            .bindToLifecycle(this)
            .filter { loyaltyCodeEditText.text.isNotEmpty() }
            .filter { event -> event.keyEvent() == null || (event.keyEvent()?.keyCode == KeyEvent.KEYCODE_ENTER && event.keyEvent()?.action == KeyEvent.ACTION_UP) }
            .subscribe() {
                performScan(loyaltyCodeEditText.text.toString())
                // Cleared after the code is read so the next scan starts from an empty field.
                loyaltyCodeEditText.setText("")
            }

        viewModel.outputs.loyaltyCardList()
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A non-empty result opens the list with a blank scheme and card pair; an empty
                // one means the code matched no card.
                if (it.isNotEmpty())
                    Utils.checkFragmentInActivity(this) {
                        newInstanceForLoyaltyDetails(it, Pair(LoyaltySchemes(), LoyaltyMaster()))
                    } else showNotFoundDialog()
            }
        GoCheckApplication.loyaltySearchResults.asObservable().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // true opens manual search with an empty query and no items; false starts voice
                // search.
                if (it) {
                    logEvent(Constants.MANUAL_SEARCH_LOYALTY_FBA)
                    showSearchLayouts(
                        "",
                        arrayListOf()
                    )
                } else {
                    logEvent(Constants.LOYALTY_VOICE_SEARCH_FBA)
                    speechFunction()
                }
            }


        viewModel.outputs.cardDetails()
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A single chosen card opens LoyaltyFragment with an empty list, the reverse of
                // the card-list case.
                Utils.checkFragmentInActivity(this) {
                    newInstanceForLoyaltyDetails(
                        emptyList(),
                        cardDetails = it
                    )
                }
            }
        // super.bind() below sets the root view's touch listener again, to its own postDelay().
        view?.setOnTouchListener { _, _ ->
            goHome(false)
            // Returning false leaves the touch unconsumed.
            false
        }

        super.bind()
    }

    fun newInstanceForLoyaltyDetails(
        loyaltyDetails: List<LoyaltyMaster>,
        cardDetails: Pair<LoyaltySchemes, LoyaltyMaster>
    ) {
        // Replaces the fragment in content_main with LoyaltyFragment, passing the list and both
        // halves of the pair.
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.content_main,
            LoyaltyFragment.newInstance(loyaltyDetails, cardDetails.first, cardDetails.second)
        )
        transaction.commit()
        // Runs the commit at once rather than later on the main loop, so the new fragment is in
        // place when this method returns.
        requireActivity().supportFragmentManager.executePendingTransactions()
    }

    /**
     * Only the closing branch emits on searchLayoutOpened, as (false, LOYALTY_HOME); opening
     * through here emits nothing, unlike hideCurrentLayout.
     */
    private fun showHideSearchLayout(canShow: Boolean) {
        if (canShow) {
            binding.searchLayout.searchLayout.visibility = View.VISIBLE
            binding.loyaltyHomeLayout.visibility = View.GONE
        } else {
            binding.searchLayout.searchLayout.visibility = View.GONE
            binding.loyaltyHomeLayout.visibility = View.VISIBLE
            GoCheckApplication.searchLayoutOpened.onNext(Pair(false, Constants.LOYALTY_HOME))
        }
    }

    private fun performScan(cardCode: String) {
        // Returns nothing; any outcome reaches this fragment only through the view-model outputs
        // subscribed in bind().
        viewModel.inputs.checkLoyaltyCardAvailable(cardCode)
        logEvent(Constants.LOYALTY_SCANNING_FBA)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.fullScreen(requireActivity())
        // Reports this screen to analytics through the hosting activity, which is cast to
        // MainActiviy.
        Utils.checkFragmentInActivity(this) {
            (activity as MainActiviy).fireBaseAnalytics?.setCurrentScreen(
                requireActivity(),
                "LOYALTY_HOME",
                "LOYALTY_LIST_SCREE"
            )
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoyaltyHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Resolves the platform search close button id by name at runtime, then finds that icon
        // inside itemSearch.
        val closeButtonId: Int = itemSearch.context.resources
            .getIdentifier("android:id/search_close_btn", null, null)
        searchLayoutItemVoiceSearch = view.findViewById<View>(R.id.searchLayoutItemVoiceSearch) as ImageView
        searchCloseIcon = itemSearch.findViewById<View>(closeButtonId) as ImageView
        // searchLayoutItemVoiceSearch, searchCloseIcon and msgString are base-class fields, filled
        // here before bind() and super.onViewCreated run.
        msgString = getString(R.string.loyalty_search_prompt)
        loyaltyCodeEditText.requestFocus()
        if (notFound) showNotFoundDialog()

        bind()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun showNotFoundDialog() {
        binding.loyaltyCodeEditText.setText("")
        // The message depends on the loyalty feature version: card-not-found when it is supported,
        // a not-supported notice otherwise.
        val builder = AlertDialog.Builder(context)
        builder.setMessage(
            if(Utils.isVersionSupported(Constants.LOYALTY_FEATURE_VERSION_TAG)) getString(R.string.loyalty_card_not_found)
            else getString(R.string.loyalty_not_support)
        )
        builder.setCancelable(true)
        builder.setPositiveButton("OK") { dialog, which ->
            dialog.dismiss()
            // Focus returns to the code field so the next scan lands there.
            binding.loyaltyCodeEditText.requestFocus()
        }
        val alertDialog = builder.create()
        alertDialog.show()
        binding.loyaltyCodeEditText.requestFocus()
        // Close the dialog on its own after three seconds
        val timer = Timer()
        val timerTask = object : TimerTask() {
            // Runs on the Timer's own thread; the focus request is posted to the main thread.
            override fun run() {
                alertDialog.dismiss()
                // Cancelling the Timer after its single run ends its background thread.
                timer.cancel()
                if (binding.loyaltyCodeEditText != null)
                    binding.loyaltyCodeEditText.post { binding.loyaltyCodeEditText.requestFocus() }
            }
        }
        timer.schedule(timerTask, 3000)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onItemClicked(item: PriceCheckerProduct) {

    }

    override fun onCardClicked(cardDetail: LoyaltyMaster) {
        // bind() navigates when cardDetails() later emits the scheme and card pair.
        viewModel.inputs.viewCardDetails(cardDetail)
    }

    override fun hideCurrentLayout() {
        // Emits (true, LOYALTY_HOME) before swapping visibility, the counterpart of the close
        // branch in showHideSearchLayout.
        GoCheckApplication.searchLayoutOpened.onNext(Pair(true, Constants.LOYALTY_HOME))
        binding.loyaltyHomeLayout.visibility = View.GONE
        binding.searchLayout.searchLayout.visibility = View.VISIBLE
    }

    override fun listInitViews(itemText: String) {
        super.listInitViews(itemText)
        updateList(itemText)
    }

    override fun updateList(itemText: String) {
        // The pair's two parts become the adapter's item data, and a fresh adapter is built on
        // every call.
        filterBySearchText(itemText).let {
            adapter = PriceCheckerCustomAdapter(
                requireContext(),
                it.first, true,
                it.second,
                this
            )
            itemList.adapter = adapter
            // An empty filtered result shows the not-found message instead of a blank list.
            if (adapter.itemCount == 0) {
                listNotFound()
            }
        }
    }

    override fun listNotFound() {
        // Sets the text first, then lets the base class run its own not-found handling.
        itemNotFound.text =
            if(Utils.isVersionSupported(Constants.LOYALTY_FEATURE_VERSION_TAG)) getString(R.string.card_not_found)
            else getString(R.string.loyalty_not_support)

        super.listNotFound()
    }

    override fun goHome(canShow: Boolean) {
        // false returns to the home layout and emits the close event; true only shows the search
        // layout.
        showHideSearchLayout(canShow)
    }
}

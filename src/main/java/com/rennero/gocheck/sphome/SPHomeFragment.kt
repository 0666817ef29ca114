/*
 * Runs the price checker's home screen. Barcode text typed or scanned into one field goes to the
 * view model, and each item result that comes back is handled one way: it either opens the item's
 * details or shows a not-found dialog that closes itself after three seconds. The screen also
 * swaps between the home layout and a search list filtered by item name, driven by a shared flag
 * on the application object. onViewCreated looks up the search views and then calls bind(), which
 * subscribes every stream to the fragment's lifecycle before the base class binds its own. On
 * resume the screen is pinned with lock task mode unless the activity is already pinned.
 */
package com.rennero.gocheck.sphome

import android.app.AlertDialog
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.rennero.gocheck.AppState
import com.rennero.gocheck.GoCheckApplication
import com.rennero.gocheck.MainActiviy
import com.rennero.gocheck.PriceCheckerCustomAdapter
import com.rennero.gocheck.model.LoyaltyMaster
import com.rennero.gocheck.model.PriceCheckerItemDetails
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.release.R
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.bindView
import com.jakewharton.rxbinding.widget.editorActionEvents
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import dagger.hilt.android.AndroidEntryPoint

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

@AndroidEntryPoint
class SPHomeFragment : Hilt_SPHomeFragment() {
    /**
     * Inputs take scans, clicks and sync requests. Outputs deliver the item details that come
     * back.
     */
    @Inject
    lateinit var viewModel: SPHomeViewModel
    /**
     * Replaced on every updateList call, so it only ever holds the latest filtered list. Reading
     * it before the first call throws.
     */
    lateinit var adapter: PriceCheckerCustomAdapter

    val barcodeEditText by bindView<EditText>(R.id.barcodeEditText)
    private val kioskHomeBgImage by bindView<ImageView>(R.id.kioskHomeBgImage)
    val spHomeLayout by bindView<ConstraintLayout>(R.id.spHomeLayout)
    val searchLayout by bindView<ConstraintLayout>(R.id.searchLayout)

    override fun bind() {

        // A scan result is logged as a scanning event and then handled exactly like an item-click
        // result.
        viewModel.outputs.barcodeResponse().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                logEvent(Constants.BARCODE_SCANNING_FBA)
                handleItemResponse(it)
            }

        // A true value opens an empty search list for manual search. A false value starts voice
        // search instead.
        GoCheckApplication.searchResults.asObservable().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (it) {
                    showSearchLayouts("", arrayListOf())
                    logEvent(Constants.MANUAL_SEARCH_ITEM_FBA)
                } else {
                    speechFunction()
                    logEvent(Constants.VOICE_BUTTON_MAIN_FBA)
                }
            }

        // A null key event means the soft keyboard's action button was used. Otherwise the event
        // must be an Enter or any key-up. A scanner's Enter can send both a down and an up event.
        // The field is cleared at the end of the handler, so the length check drops the second
        // event.
        barcodeEditText
            .editorActionEvents()
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { barcodeEditText.length() > 0 }
            .filter { it.keyEvent() == null || it.keyEvent()?.keyCode == KeyEvent.KEYCODE_ENTER || it.keyEvent()?.action == KeyEvent.ACTION_UP }
            .subscribe {

                // Barcodes are only looked up once the full item sync has completed. In either
                // case the field is cleared afterwards, so the next scan starts empty.
                if (AppState.pcFullSyncStatusValue() == Constants.STATUS_COMPLETED) {
                    performScan(barcodeEditText.text.toString())
                } else {
                    Utils.checkFragmentInActivity(this) {
                        (activity as MainActiviy).showSnackbarMessage("Item sync not fully completed")
                    }
                }
                barcodeEditText.setText("")
            }

        // Periodic item sync while a connection is available
        Observable.interval(30, TimeUnit.MINUTES).bindToLifecycle(this).subscribe { l: Long ->
            if (Utils.checkInternetConnection()) {
                viewModel.inputs.performItemSync()
            }
        }

        // These results come from items clicked in the search list.
        viewModel.outputs.itemResponse().bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
            handleItemResponse(it)
        }
        // super.bind() below sets the root view's touch listener again, to its own postDelay().
        view?.setOnTouchListener { _, _ ->
            goHome(false)
            false
        }
        super.bind()
    }

    private fun handleItemResponse(itemDetails: PriceCheckerItemDetails) {
        // An empty item name is how a lookup reports that no item was found.
        if (itemDetails.itemName.isNotEmpty()) {
            Utils.checkFragmentInActivity(this) {
                Utils.newInstanceOfDetails(itemDetails, this)
            }
        } else {
            showNotFoundDialog()
        }
    }

    companion object {

        /**
         * The flag travels in the arguments, and onViewCreated reads it with requireArguments. A
         * fragment built without this factory has no arguments and throws there.
         */
        fun newInstance(itemNotFound: Boolean) =
                SPHomeFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("item_not_found", itemNotFound)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // fireBaseAnalytics is nullable, so the screen name is only recorded when it is set.
        Utils.checkFragmentInActivity(this) {
            (activity as MainActiviy).fireBaseAnalytics?.setCurrentScreen(requireActivity(),
                "MAIN_SCREEN",
                "MAIN_BARCODE_SCANNING SCREEN")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sp_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        barcodeEditText.requestFocus()

        // The search view's close button has no id in this app's R class, so its id is looked up
        // by name at runtime.
        val closeButtonId = itemSearch.context.resources
            .getIdentifier("android:id/search_close_btn", null, null)
        searchCloseIcon = itemSearch.findViewById<View>(closeButtonId) as ImageView

        searchLayoutItemVoiceSearch = view.findViewById<View>(R.id.searchLayoutItemVoiceSearch) as ImageView

        msgString = getString(R.string.item_search_prompt)

        kioskHomeBgImage.setOnClickListener {
            barcodeEditText.requestFocus()
        }
        // The dialog opens before bind(), as soon as the page appears after a failed lookup.
        if (requireArguments().getBoolean("item_not_found")) {
            showNotFoundDialog()
        }
        // Streams are bound before the base class's onViewCreated runs.
        bind()

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Only closing the search list publishes on searchLayoutOpened. Opening it through here sends
     * nothing, whereas hideCurrentLayout publishes true.
     */
    private fun showHideSearchLayout(show: Boolean) {
        if (show) {
            searchLayout.visibility = View.VISIBLE
            spHomeLayout.visibility = View.GONE
        } else {
            searchLayout.visibility = View.GONE
            spHomeLayout.visibility = View.VISIBLE
            GoCheckApplication.searchLayoutOpened.onNext(Pair(false, Constants.PRICECHECKER_HOME))
        }
    }

    private fun showNotFoundDialog() {
        // Clearing the field first keeps the failed barcode from being resubmitted.
        barcodeEditText.setText("")
        val ad = AlertDialog.Builder(context)
        ad.setMessage(getString(R.string.no_item_found))
        ad.setCancelable(true)
        ad.setPositiveButton("OK") { dialog, _ ->
            dialog.dismiss()
            barcodeEditText.requestFocus()
        }

        val alertdialog = ad.create()
        alertdialog.show()
        barcodeEditText.requestFocus()

        // Dismiss the dialog automatically after 3 seconds
        val timer = Timer()
        // The timer runs this on a background thread, which posts the focus request to the main
        // thread, and it may fire after the user has already pressed OK.
        val task = object : TimerTask() {
            override fun run() {
                alertdialog.dismiss()
                timer.cancel()
                // The page's view may be gone by then, when a found item's details replaced it.
                view?.post { view?.findViewById<EditText>(R.id.barcodeEditText)?.requestFocus() }
            }
        }
        // Each dialog gets its own Timer thread. The cancel inside the task ends that thread after
        // the single run.
        timer.schedule(task, 3000)
    }


    private fun performScan(barcodeArg: String) {
        viewModel.inputs.checkBarcode(barcodeArg)
    }

    override fun onResume() {
        super.onResume()
        Utils.fullScreen(requireActivity())
        // Pinning is only requested when the activity is not already in lock task mode.
        if (!(activity as MainActiviy).isAppInLockTaskMode()) {
            // LOLLIPOP is API level 21, the first level that offers startLockTask.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val dpm = requireActivity().getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                dpm.isLockTaskPermitted(requireActivity().packageName)
                requireActivity().startLockTask()
            } else {
                Utils.checkFragmentInActivity(this) {
                    (activity as MainActiviy).showSnackbarMessage("Screen pinning is not available for your android version")
                }
            }
        }
    }

    /**
     * The mirror of showHideSearchLayout(false): it shows the search list and publishes true with
     * the home tag.
     */
    override fun hideCurrentLayout() {
        GoCheckApplication.searchLayoutOpened.onNext(Pair(true, Constants.PRICECHECKER_HOME))
        spHomeLayout.visibility = View.GONE
        searchLayout.visibility = View.VISIBLE
    }

    override fun listInitViews(itemText: String) {
        super.listInitViews(itemText)
        updateList(itemText)
    }

    override fun listNotFound() {
        itemNotFound.text = getString(R.string.item_not_found)
        super.listNotFound()
    }

    /**
     * The list is rebuilt from filterByItemName on every text change. A filter that matches
     * nothing shows the not-found text.
     */
    override fun updateList(itemText: String) {
        adapter = PriceCheckerCustomAdapter(requireContext(), filterByItemName(itemText), false, null, this)
        itemList.adapter = adapter
        if (adapter.itemCount == 0)
            listNotFound()
    }

    /**
     * false restores the home layout, and true shows the search list.
     */
    override fun goHome(showKioskSearch: Boolean) {
        showHideSearchLayout(showKioskSearch)
    }

    override fun onItemClicked(priceCheckerItem: PriceCheckerProduct) {
        // The current query text is passed along with the clicked product. The lookup result
        // arrives through itemResponse.
        viewModel.inputs.onItemClicked(priceCheckerItem, itemSearch.query.toString())
    }

    /**
     * Loyalty card clicks do nothing on this screen.
     */
    override fun onCardClicked(cardDetail: LoyaltyMaster) {
    }
}

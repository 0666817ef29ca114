/*
 * Hosts the home screen's tab header and pager, with a price-checking page and, when the loyalty
 * feature is supported, a loyalty page. onCreateView inflates the binding. onViewCreated then sets
 * up the pager, tabs and listeners in an order that needs the binding and the tabs to exist. The
 * voice and manual search buttons send a flag to the price or loyalty search subject, chosen by
 * the selected tab. An application-wide search-open flag hides the header and locks paging.
 * onResume reloads the logo and resyncs the tab position and paging state.
 */
package com.rennero.gocheck.tab

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.rennero.gocheck.GoCheckApplication
import com.rennero.gocheck.databinding.HomeTabLayoutBinding
import com.rennero.gocheck.model.ImageSaver
import com.rennero.gocheck.release.R
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.bindView
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding.view.RxView
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import dagger.hilt.android.AndroidEntryPoint

import java.util.Timer
import java.util.TimerTask

import rx.android.schedulers.AndroidSchedulers

@AndroidEntryPoint
class HomeTabFragment : Hilt_HomeTabFragment() {

    /**
     * These views are looked up through bindView and are read only from bindVisibility and
     * bindLogoLayout, which run after the view has been created.
     */
    private val logoLayout: ConstraintLayout by bindView(R.id.previewLogoLayout)
    private val customLogoImg: ImageView by bindView(R.id.customLogoImg)
    private val customLogoName: TextView by bindView(R.id.customLogoName)

    private lateinit var binding: HomeTabLayoutBinding
    /**
     * A value of 0 routes searches to the price-checker stream, and any other value routes them to
     * the loyalty stream.
     */
    private var selectedPosition = 0
    /**
     * This field picks the tab that starts selected and the message used by the not-found dialog.
     */
    private var tabStatus: String = Constants.PRICECHECKER_HOME
    private var notFound: Boolean = false

    companion object {
        /**
         * Returns a new instance of this fragment
         */
        fun newInstance(tabStatus: String, notFound: Boolean) =
            HomeTabFragment().apply {
                // These values are set directly on the new instance before it is attached, so
                // onViewCreated and setUpTabHeader can read them.
                this.tabStatus = tabStatus
                this.notFound = notFound
            }
    }

    /**
     * Set by HomeTabFragment_MembersInjector on attach; BaseFragment reads it.
     */
    protected override lateinit var viewModel: HomeTabViewModel

    fun setSelectedPosition(updatedValue: Int) {
        selectedPosition = updatedValue
    }

    /**
     * Must run after the binding is inflated and the tabs exist, which is why onViewCreated calls
     * it after setupWithViewPager.
     */
    override fun bind() {

        // A selected tab moves the pager, records its position for searchResults and turns its
        // custom title white. An unselected tab goes back to light_white. The safe calls skip tabs
        // that have no custom header view.
        binding.tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                Log.d("tab_log_position", tab.position.toString())
                binding.viewPager.setCurrentItem(tab.position)
                setSelectedPosition(tab.position)
                val tabTextView = tab.customView?.findViewById<TextView>(R.id.title)
                tabTextView?.setTextColor(resources.getColor(R.color.white))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabTextView = tab.customView?.findViewById<TextView>(R.id.title)
                tabTextView?.setTextColor(resources.getColor(R.color.light_white))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // A voice search tap sends false and a manual search tap sends true. Both taps go through
        // searchResults.
        RxView
            .clicks(binding.voiceSearch)
            .map { Unit }
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                searchResults(false)
            }

        RxView
            .clicks(binding.manualSearch)
            .map { Unit }
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                searchResults(true)
            }
        // The first component of the emitted value is the open flag. While it is true, swiping is
        // locked and the header controls are hidden, and they come back when it is false.
        GoCheckApplication.searchLayoutOpened.asObservable()
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (searchLayoutOpened) ->
                if (searchLayoutOpened) {
                    binding.viewPager.setPagingEnabled(false)
                    bindVisibility(View.GONE)
                } else {
                    binding.viewPager.setPagingEnabled(true)
                    bindVisibility(View.VISIBLE)
                }
            }
    }

    /**
     * For example, a manual tap while tab 1 is selected calls loyaltySearchResults.onNext(true).
     */
    private fun searchResults(isManualSearchVisible: Boolean) {
        if (selectedPosition == 0)
            GoCheckApplication.searchResults.onNext(isManualSearchVisible)
        else
            GoCheckApplication.loyaltySearchResults.onNext(isManualSearchVisible)
    }

    /**
     * The header controls are always shown or hidden together. onResume reads the tablayout
     * visibility later to decide whether paging is allowed.
     */
    private fun bindVisibility(visibility: Int) {
        binding.tablayout.visibility = visibility
        binding.imageView4.visibility = visibility
        binding.voiceSearch.visibility = visibility
        binding.manualSearch.visibility = visibility
        logoLayout.visibility = visibility
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HomeTabLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the number of titles is passed on, so an unsupported loyalty feature gives a
        // single-page pager.
        val pageTitles =
            if (Utils.isVersionSupported(Constants.LOYALTY_FEATURE_VERSION_TAG))
                arrayOf(Constants.PRICECHECKER_HOME, Constants.LOYALTY_HOME)
            else
                arrayOf(Constants.PRICECHECKER_HOME)
        binding.viewPager.adapter =
            HomeTabAdapter(requireContext(), childFragmentManager, pageTitles.size)
        // The tabs are created here from the adapter's pages, so setUpTabHeader has to run after
        // this call.
        binding.tablayout.setupWithViewPager(binding.viewPager)
        setUpTabHeader()
        bind()
        // The dialog is shown once per view creation whenever notFound was passed as true.
        if (notFound)
            showNotFoundDialog()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun showNotFoundDialog() {
        // The price-checker status gets the item message, and any other status gets the card
        // message.
        val msg =
            if (tabStatus == Constants.PRICECHECKER_HOME)
                getString(R.string.no_item_found)
            else
                getString(R.string.no_card_found)

        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setMessage(msg)
            .setCancelable(true)
            .setPositiveButton("OK") { dialog, id ->
                dialog.dismiss()
            }
        val alert = dialogBuilder.create()
        alert.show()
        // Dismiss the dialog automatically after three seconds
        val timer = Timer()
        // The task runs once after 3000 ms. It dismisses the dialog even if the user already
        // closed it, then cancels the timer so it does not keep running.
        timer.schedule(object : TimerTask() {
            override fun run() {
                alert.dismiss()
                timer.cancel()
            }
        }, 3000)
    }

    override fun onResume() {
        // Utils.refreshLogo calls bindLogoLayout with a flag that picks between the default logo
        // and the stored custom one.
        Utils.refreshLogo(::bindLogoLayout)
        // The tab may have changed while the fragment was paused, so the position searches use is
        // read back from the tab layout.
        selectedPosition = binding.tablayout.selectedTabPosition
        // Paging is enabled only when the header is visible, which matches the state last set by
        // the search-open subscription.
        binding.viewPager.setPagingEnabled(binding.tablayout.visibility == View.VISIBLE)
        super.onResume()
    }

    private fun setUpTabHeader() {
        // Any status other than the two known ones falls back to tab 0.
        if (tabStatus == Constants.PRICECHECKER_HOME) binding.tablayout.getTabAt(0)?.select()
        else if (tabStatus == Constants.LOYALTY_HOME) binding.tablayout.getTabAt(1)?.select()
        else binding.tablayout.getTabAt(0)?.select()
        binding.tablayout.getTabAt(0)?.setCustomView(R.layout.tab_header)
        // With a single page, getTabAt(1) is null, so this call and the loyalty title setup below
        // do nothing.
        binding.tablayout.getTabAt(1)?.setCustomView(R.layout.tab_header)
        val priceTabTitle = binding.tablayout.getTabAt(0)?.customView?.findViewById<TextView>(R.id.title)
        priceTabTitle?.text = getString(R.string.check_price)
        val loyaltyTabTitle = binding.tablayout.getTabAt(1)?.customView?.findViewById<TextView>(R.id.title)
        loyaltyTabTitle?.text = getString(R.string.check_loyalty_here)
        if (Utils.isVersionSupported(Constants.LOYALTY_FEATURE_VERSION_TAG)){
            val params = binding.tablayout.layoutParams
            // The height is changed on the existing layout params object itself.
            params.height = 60
        }
        else {
            binding.tablayout.setSelectedTabIndicatorColor(
                resources.getColor(R.color.blue)
            )
        }
    }

    /**
     * With no custom logo, the default image and name are used. Otherwise the image is loaded from
     * a file named with the stored customer id followed by LOGO_IMAGE_FILE_NAME.
     */
    private fun bindLogoLayout(isLogoExists: Boolean) {
        if (isLogoExists.not()) {
            customLogoImg.setImageDrawable(resources.getDrawable(R.mipmap.price_checker_logo))
            customLogoName.text = getString(R.string.gocheck)
        } else {
            customLogoName.visibility = View.VISIBLE
            customLogoImg.visibility = View.VISIBLE
            val logoName = Utils.sharedPreferences().getString(
                Constants.SHARED_PREF_KEY_LOGO_NAME,
                "GoCheck"
            ).toString()
            val fileName = Utils.sharedPreferences().getString(
                Constants.SHARED_PREF_CUSTOMER_ID, ""
            ) + Constants.LOGO_IMAGE_FILE_NAME

            val bitmap =
                ImageSaver(requireActivity()).apply {
                    this.setFileName(fileName)
                    this.setDirectoryName(Constants.LOGO_IMAGE_DIRECTORY_NAME)
                }.load()
            // A missing or unreadable file gives a null bitmap, and the default image is shown in
            // that case.
            if (bitmap != null) customLogoImg.setImageBitmap(bitmap) else {
                customLogoImg.setImageDrawable(resources.getDrawable(R.mipmap.price_checker_logo))
            }

            // A blank or empty stored name falls back to the gocheck string.
            customLogoName.text = logoName.takeIf { it.isNotBlank() } ?: getString(R.string.gocheck)
        }
    }
}

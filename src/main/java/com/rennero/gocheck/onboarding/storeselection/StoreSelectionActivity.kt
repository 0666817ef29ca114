/*
 * Lets the user pick one store from a list loaded by the view model, filter it with a search bar
 * and confirm it. onCreate shows a progress dialog, subscribes to every stream in bind() and only
 * then asks the view model to load stores; the list arrives through stores() and is kept, sorted,
 * in the stores field. A row click marks one StoreInfo as selected, and the confirm button looks
 * that store up in stores and either passes it to the view model or, for expired or demo licenses,
 * sends the user back to registration. When the view model emits the confirmed store, its details
 * go to shared preferences and MainActiviy starts.
 */
package com.rennero.gocheck.onboarding.storeselection

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.ListView
import android.widget.SearchView

import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.rennero.gocheck.MainActiviy
import com.rennero.gocheck.model.ImageSaver
import com.rennero.gocheck.onboarding.DeviceRegistrationActivity
import com.rennero.gocheck.onboarding.StoreInfo
import com.rennero.gocheck.release.R
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.ProgressDialog
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.bindView
import com.jakewharton.rxbinding.view.clicks
import com.jakewharton.rxbinding.widget.RxAdapterView
import com.jakewharton.rxbinding.widget.RxSearchView
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import rx.android.schedulers.AndroidSchedulers

class StoreSelectionActivity : Hilt_StoreSelectionActivity() {
    /**
     * Full sorted list from the last load; searches filter it and the confirm button looks for the
     * selected store in it, so confirm only sees a selection made on these same StoreInfo objects.
     */
    private var stores: List<StoreInfo> = listOf()

    private val confirmStoreButton by bindView<ImageButton>(R.id.confirmStoreButton)
    private val storeList by bindView<ListView>(R.id.storeList)
    private val storeCoOrdLayout by bindView<CoordinatorLayout>(R.id.storeCoOrdLayout)
    private val searchBar by bindView<SearchView>(R.id.searchBar)

    /**
     * Must be assigned before onCreate calls bind(), which reads it.
     */
    protected override lateinit var viewModel: StoreSelectionViewModel

    fun bind() {
        viewModel.outputs.stores()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showStoreList(it) })

        viewModel.outputs.selectedStore()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Closes the dialog opened by the confirm button; each nullable field is
                    // stored as an empty string when null.
                    ProgressDialog.close()
                    Utils.setSharedPrefStr(Constants.SHARED_PREF_USER_TYPE_KEY, it.userType)
                    Utils.setSharedPrefStr(Constants.SHARED_PREF_CUSTOMER_ID, it.customerId)
                    Utils.setSharedPrefStr(Constants.SHARED_PREF_SHOP_LOCATION, it.shopLocation ?: "")
                    Utils.setSharedPrefStr(Constants.SHARED_PREF_SHOP_NAME, it.shopName ?: "")
                    Utils.setSharedPrefStr(Constants.SHARED_PREF_USER_NAME, it.userName ?: "")
                    Utils.setSharedPrefStr(Constants.SHARED_PREF_DEFAULT_WEBREPORTER_URL, it.internetUrl ?: "")
                    Utils.setSharedPrefStr(Constants.SHARED_PREF_WEBREPORTER_URL_TYPE, Constants.WEBREPORTER_URL_TYPE_INTERNET)
                    Utils.setSharedPrefStr(Constants.SHARED_PREF_APP_STATE, Constants.APP_STATE_OK)
                    // Runs after the prefs are written and before MainActiviy starts.
                    setCustomLogoSelected()
                    val i = Intent(this, MainActiviy::class.java)
                    // The new task returns to the home screen on back, and finish() keeps this
                    // screen out of the back stack.
                    i.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_TASK_ON_HOME)
                    startActivity(i)
                    finish()
                }

        viewModel.errors.errors()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // "closed" errors are not shown to the user
                    if (it != null && it.toLowerCase() != "closed") {
                        showMessage(it)
                    }

                })

        RxAdapterView.itemClicks(storeList)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The adapter is always a StoreListAdapter here because showStoreList and the
                    // search handler are the only places that set it.
                    val adapter = storeList.adapter as StoreListAdapter
                    adapter.toggleSelections()
                    // The index is a position in the list as it is shown right now, filtered or not.
                    adapter.getItem(it)!!.selected = true
                    adapter.notifyDataSetChanged()
                })

        confirmStoreButton.clicks()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Connectivity is checked first, so offline taps never reach the license
                    // checks or the view model.
                    if (Utils.checkInternetConnection()) {
                        val selectedStore: StoreInfo? = stores.find { it.selected }
                        if (selectedStore != null) {
                            // Expired or demo licenses end in registrationPage, which clears app
                            // data; the dialogs can't be cancelled, so Ok is the only way out.
                            if (selectedStore.isExpired()) {
                                val builder = AlertDialog.Builder(this)
                                builder.setTitle("LICENSE EXPIRED")
                                builder.setCancelable(false)
                                builder.setMessage("Your GoCheck license is expired. To continue using the app, renew the license by reaching us.")
                                builder.setPositiveButton("Ok") {dialog, which ->
                                    registrationPage()
                                }
                                builder.show()
                            } else if(selectedStore.appLicenseType == "demo" && selectedStore.welcomeMessage != "              ") {
                                val builder = AlertDialog.Builder(this)
                                builder.setCancelable(false)
                                builder.setMessage("Kindly activate Trial in your POS to start using GoCheck application")
                                builder.setPositiveButton("Ok") {dialog, which ->
                                    registrationPage()
                                }
                                builder.show()
                            } else{
                                // The dialog stays up until selectedStore() emits or an error
                                // reaches showMessage.
                                ProgressDialog.show(this)
                                viewModel.inputs.confirmSelectedStore(selectedStore)
                            }
                        } else {
                            Utils.simpleSnackbar(storeCoOrdLayout, resources.getString(R.string.store_select_validattion_msg), resources.getDimension(R.dimen.snackbar_textsize))
                        }
                    } else {
                        Utils.simpleSnackbar(storeCoOrdLayout, "Device offline", resources.getDimension(R.dimen.snackbar_textsize))
                    }
                })

        RxSearchView.queryTextChanges(searchBar)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    // Case-insensitive substring match on customer id or shop name, with null
                    // treated as empty; an empty query matches every store, since contains("") is
                    // true. For example, "ab" matches the shop name "Kabul".
                    val newList = stores.filter { store ->
                        store.customerId.orEmpty().contains(it.toString(), ignoreCase = true) ||
                                store.shopName.orEmpty().contains(it.toString(), ignoreCase = true)
                    }.sortedBy { store -> store.sortingOrder }
                    // A new adapter is built on every query change, sorted like showStoreList so
                    // the order stays the same while filtering.
                    storeList.adapter = StoreListAdapter(this, newList, viewModel, stores)
                }
    }

    private fun setCustomLogoSelected() {
        val imageSaver = ImageSaver(this)
        imageSaver.checkImageFileExistsAndUpdateCustomLogo()
    }

    private fun registrationPage() {
        Utils.clearAppData()
        val registerIntent = Intent(this, DeviceRegistrationActivity::class.java)
        // CLEAR_TASK removes every activity in the task, so registration becomes its only screen.
        registerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(registerIntent)
        finish()
    }

    private fun showMessage(message: String) {
        // Also ends any progress dialog left open by loading or confirming.
        ProgressDialog.close()
        Utils.simpleSnackbar(storeCoOrdLayout, message, resources.getDimension(R.dimen.snackbar_textsize))
    }

    private fun showStoreList(stores: List<StoreInfo>) {
        // The list is sorted here the same way as the search results.
        this.stores = stores.sortedBy { store -> store.sortingOrder }
        storeList.adapter = StoreListAdapter(this, this.stores, viewModel)
        // Closes the dialog shown in onCreate once the first list arrives.
        ProgressDialog.close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog opened here is closed by showStoreList or showMessage.
        ProgressDialog.show(this)
        Utils.removeTopStatusBar(this)
        setContentView(R.layout.activity_store_selection)
        // The view model's subjects do not replay, so subscribing must happen before loadAllStores
        // or the first list would be lost.
        bind()
        viewModel.inputs.loadAllStores()
        // window.statusBarColor exists from Lollipop on; on older versions nothing is done.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) Unit
        else {
            Log.d("Lollipop", "lollipop")
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.text_blue)
        }
        // Keeps the snackbar host above the other views so messages stay visible.
        storeCoOrdLayout.bringToFront()
    }
}

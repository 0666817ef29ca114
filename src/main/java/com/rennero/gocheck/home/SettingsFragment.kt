/*
 * Runs the settings screen: it shows shop, customer, app and base-product details, and a set of
 * config checkboxes whose checked state and visibility come from a configuration list loaded
 * through the view model. Each checkbox click may log an analytics event, then sends the box's
 * boolean to the view model. Close, done and manual sync swap this screen for the home fragment.
 * Logout goes through a confirmation dialog before app data is cleared and the registration screen
 * is started. The order of steps matters: onCreateView inflates the binding, onViewCreated wires
 * the click streams and fills the text, and the layout variables are set only once the config list
 * arrives.
 */
package com.rennero.gocheck.home

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Toast
import com.rennero.gocheck.MainActiviy
import com.rennero.gocheck.databinding.SettingOptionsBinding
import com.rennero.gocheck.model.Configuration
import com.rennero.gocheck.onboarding.DeviceRegistrationActivity
import com.rennero.gocheck.release.R
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Constants.ALARM_SYNC_CODE
import com.rennero.gocheck.util.Constants.CUSTOM_LOGO_DIALOG_CODE
import com.rennero.gocheck.util.Constants.HIDE_INACTIVE_OFFER
import com.rennero.gocheck.util.Constants.HIDE_INACTIVE_OFFER_CONFIG_FBA
import com.rennero.gocheck.util.Constants.LOGOUT_FBA
import com.rennero.gocheck.util.Constants.NO_ROUND_OFF
import com.rennero.gocheck.util.Constants.RC
import com.rennero.gocheck.util.Constants.ROUND_OFF_CONFIG_FBA
import com.rennero.gocheck.util.Constants.RPOS_6
import com.rennero.gocheck.util.Constants.SHARED_PREF_CUSTOMER_MOB_NO
import com.rennero.gocheck.util.Constants.SHARED_PREF_KEY_BASE_PRODUCT_RC_VERSION
import com.rennero.gocheck.util.Constants.SHARED_PREF_KEY_BASE_PRODUCT_VERSION
import com.rennero.gocheck.util.Constants.SHARED_PREF_SHOP_LOCATION
import com.rennero.gocheck.util.Constants.SHARED_PREF_SHOP_NAME
import com.rennero.gocheck.util.Constants.SHOW_BASE_UOM
import com.rennero.gocheck.util.Constants.SHOW_BASE_UOM_CONFIG_FBA
import com.rennero.gocheck.util.Constants.SHOW_BATCH
import com.rennero.gocheck.util.Constants.SHOW_BATCH_CONFIG_FBA
import com.rennero.gocheck.util.Constants.SHOW_DESCRIPTION
import com.rennero.gocheck.util.Constants.SHOW_DESCRIPTION_CONFIG_FBA
import com.rennero.gocheck.util.Constants.SHOW_DISCOUNT
import com.rennero.gocheck.util.Constants.SHOW_DISCOUNT_CONFIG_FBA
import com.rennero.gocheck.util.Constants.SHOW_EXPIRY
import com.rennero.gocheck.util.Constants.SHOW_EXPIRY_CONFIG_FBA
import com.rennero.gocheck.util.Constants.SHOW_LOCATION
import com.rennero.gocheck.util.Constants.SHOW_LOCATION_CONFIG_FBA
import com.rennero.gocheck.util.Constants.SHOW_MRP
import com.rennero.gocheck.util.Constants.SHOW_MRP_CONFIG_FBA
import com.rennero.gocheck.util.Constants.SHOW_OFFERS
import com.rennero.gocheck.util.Constants.SHOW_OFFERS_CONFIG_FBA
import com.rennero.gocheck.util.Constants.SHOW_STOCK
import com.rennero.gocheck.util.Constants.SHOW_STOCK_CONFIG_FBA
import com.rennero.gocheck.util.Constants.SHOW_TAX
import com.rennero.gocheck.util.Constants.SHOW_TAX_CONFIG_FBA
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.Utils.cancelAlarm
import com.rennero.gocheck.util.Utils.clearAppData
import com.rennero.gocheck.util.Utils.sharedPreferences
import com.rennero.gocheck.util.showVisibility
import com.jakewharton.rxbinding.view.clicks
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Hilt injects fields before onViewCreated, so viewModel is ready when bind and the config request
 * use it.
 */
@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment() {

  companion object {
    /**
     * The delegate is set on the instance rather than put in arguments; a manual sync hands it on
     * to the home fragment that replaces this screen.
     */
    fun newInstance(delegate: Delegate): SettingsFragment {
      val fragment = SettingsFragment()
      fragment.delegate = delegate
      return fragment
    }
  }


  /**
   * Supplies the error stream, updateConfigStatus and getConfigurationList, which the screen
   * drives.
   */
  @Inject
  protected override lateinit var viewModel: HomeViewModel
  /**
   * Assigned in onCreateView; bind and every other method read it, so they must run after
   * inflation.
   */
  lateinit var binding: SettingOptionsBinding
  lateinit var delegate: Delegate
  /**
   * Starts empty, so until the list loads every status lookup gives false and every visibility
   * lookup gives GONE. The load callback replaces the whole list.
   */
  private var configList = listOf<Configuration>()

  /**
   * Each stream is bound to the fragment lifecycle, so the subscriptions end with the fragment.
   * Call this only after binding is inflated.
   */
  override fun bind() {
    // A failed config fetch or update is shown here, as the home screen shows its own.
    viewModel.errors.errorResponse()
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { s ->
        Utils.checkFragmentInActivity(this) { (activity as MainActiviy).showSnackbarMessage(msg = s ?: "Null response") }
      }

    // Close and done share one subscription, because both just return to the home screen.
    Observable.merge(
      binding.closeInner.clicks(),
      binding.done.clicks()
    ).bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        Utils.checkFragmentInActivity(this) {
          startHomeFragment()
        }
      }

    binding.manualSync.clicks()
      .bindToLifecycle(this@SettingsFragment)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        // The home fragment that replaces this screen becomes the delegate, so the sync runs on the
        // screen that shows its progress and result.
          Utils.checkFragmentInActivity(this) {
              // startHomeFragment runs its transaction at once, so the returned home fragment is
              // attached before manualSyncClicked is called on it.
              delegate = startHomeFragment()
              delegate.manualSyncClicked()
          }
      }

    binding.logout.clicks()
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        // Nothing is cleared here; all logout work waits for the dialog's yes button.
        showLogoutConfirmationDialog()
      }

    binding.applyCustomLogo.clicks()
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        openCustomLogoDialog()
      }

      binding.roundOffNetSP.clicks()
          .bindToLifecycle(this)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe {
              // Passing NO_ROUND_OFF as the key triggers the inverted value in
              // handleCheckBoxClickEvents.
              handleCheckBoxClickEvents(binding.roundOffNetSP, ROUND_OFF_CONFIG_FBA, NO_ROUND_OFF)
          }

    binding.showBatchCheckbox.clicks()
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
          // Each box below pairs an analytics event name with a config key and stores its own
          // checked state under that key.
          handleCheckBoxClickEvents(binding.showBatchCheckbox, SHOW_BATCH_CONFIG_FBA, SHOW_BATCH)
      }

    binding.stockCheckBox.clicks()
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        handleCheckBoxClickEvents(binding.stockCheckBox, SHOW_STOCK_CONFIG_FBA, SHOW_STOCK)
      }
      binding.baseUomCheckBox.clicks()
          .bindToLifecycle(this)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe {
              handleCheckBoxClickEvents(binding.baseUomCheckBox, SHOW_BASE_UOM_CONFIG_FBA, SHOW_BASE_UOM)
          }
    binding.discountCheckBox.clicks()
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        handleCheckBoxClickEvents(binding.discountCheckBox, SHOW_DISCOUNT_CONFIG_FBA, SHOW_DISCOUNT)
      }

    binding.mrpCheckBox.clicks()
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        handleCheckBoxClickEvents(binding.mrpCheckBox, SHOW_MRP_CONFIG_FBA, SHOW_MRP)
      }
    binding.descriptionCheckBox.clicks()
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        handleCheckBoxClickEvents(binding.descriptionCheckBox, SHOW_DESCRIPTION_CONFIG_FBA, SHOW_DESCRIPTION)
      }
    binding.locationCheckBox.clicks()
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        handleCheckBoxClickEvents(binding.locationCheckBox, SHOW_LOCATION_CONFIG_FBA, SHOW_LOCATION)
      }
    binding.expiryCheckBox.clicks()
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        handleCheckBoxClickEvents(binding.expiryCheckBox, SHOW_EXPIRY_CONFIG_FBA, SHOW_EXPIRY)
      }
    binding.taxCheckBox.clicks()
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        handleCheckBoxClickEvents(binding.taxCheckBox, SHOW_TAX_CONFIG_FBA, SHOW_TAX)
      }
    binding.offerCheckBox.clicks()
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        handleCheckBoxClickEvents(binding.offerCheckBox, SHOW_OFFERS_CONFIG_FBA, SHOW_OFFERS)
        // Unchecking offers also clears a checked hide-inactive box; performClick runs that box's
        // own click stream while the box is still enabled, so the stored config follows it rather
        // than being left set while its box is disabled.
        if (!binding.offerCheckBox.isChecked && binding.inactiveOfferCheckBox.isChecked) {
          binding.inactiveOfferCheckBox.performClick()
        }
        // Rechecking offers re-enables the hide-inactive box but leaves it unchecked.
        binding.inactiveOfferCheckBox.isEnabled = binding.offerCheckBox.isChecked
      }
    // The filter drops any click that reaches this stream while the box is disabled, so only
    // enabled-state clicks change the stored config.
    binding.inactiveOfferCheckBox.clicks()
      .bindToLifecycle(this)
      .filter { binding.inactiveOfferCheckBox.isEnabled }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        handleCheckBoxClickEvents(
          binding.inactiveOfferCheckBox,
          HIDE_INACTIVE_OFFER_CONFIG_FBA,
          HIDE_INACTIVE_OFFER
        )
      }

  }

  /**
   * Reads the box after the click has toggled it. The event is logged only when the box ends up
   * checked, so unchecking logs nothing. The config update is sent in both cases.
   */
  private fun handleCheckBoxClickEvents(checkBox: CheckBox, fbEventName: String, configKey: String) {
      if (checkBox.isChecked) {
          Utils.checkFragmentInActivity(this@SettingsFragment) {
              (activity as MainActiviy).logEvent(fbEventName)
          }
      }
      // the round-off config is stored inverted relative to its checkbox
      val configValue = if (configKey == NO_ROUND_OFF) {
          // Example: ticking round-off leaves isChecked true, so false is stored under
          // NO_ROUND_OFF.
          !checkBox.isChecked
      } else  {
          checkBox.isChecked
      }
      viewModel.inputs.updateConfigStatus(configKey, configValue)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // attachToParent is false because the fragment manager adds the returned root to the container
    // itself.
    binding = SettingOptionsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Click streams are wired before the config list loads, so boxes can be clicked while they
    // still show the empty-list defaults.
    bind()
    bindShopDetailsAndMobileNum()
    // The layout variables are set inside the callback, so layout expressions that call
    // bindCheckBoxStatus or bindCheckBoxVisibility see the loaded list rather than the empty one.
    viewModel.inputs.getConfigurationList {
        configList = it
        binding.settingFragment = this
        binding.constants = Constants
    }
  }

  private fun bindShopDetailsAndMobileNum() {
    // Missing shop name and location each fall back to an empty string, leaving just ", ".
    binding.shopFullDetails.text =
      (sharedPreferences().getString(SHARED_PREF_SHOP_NAME, "") + ", " +
              sharedPreferences().getString(
                SHARED_PREF_SHOP_LOCATION,
                ""
              ))
    // With no stored number the text is only "@ ".
    binding.customerMobNo.text =
      "@ " + sharedPreferences().getString(SHARED_PREF_CUSTOMER_MOB_NO, "")

    // The string resource is passed through Utils.getHtmlCompatString, so any markup in it is
    // rendered.
    binding.roundOffNote.text = Utils.getHtmlCompatString(getString(R.string.round_off_note))
    binding.appVersionText.text =
      Utils.getHtmlCompatString(String.format(getString(R.string.APP_VERSION), "1.0.33"))

    //handling to show base product name
    binding.baseProductName.text =
      if (Utils.baseProductName() == RPOS_6)
        // When Utils.baseProductName() equals RPOS_6 the stored base-product version is shown.
        // Otherwise RC is put before the stored RC version. A missing key shows "Unknown" in
        // either branch.
        Utils.getHtmlCompatString(
          String.format(
            getString(R.string.BASE_PRODUCT),
            sharedPreferences().getString(
              SHARED_PREF_KEY_BASE_PRODUCT_VERSION,
              "Unknown"
            )
          )
        )
      else
        Utils.getHtmlCompatString(
          String.format(
            getString(R.string.BASE_PRODUCT),
            RC + sharedPreferences().getString(
              SHARED_PREF_KEY_BASE_PRODUCT_RC_VERSION,
              "Unknown"
            )
          )
        )
    // Visibility checks only the base-product version key, in both branches. A missing key falls
    // back to the non-blank "Unknown", so the view is hidden only when a blank value is stored.
    binding.baseProductName.showVisibility(
      !sharedPreferences().getString(
        SHARED_PREF_KEY_BASE_PRODUCT_VERSION,
        "Unknown"
      ).isNullOrBlank()
    )
  }

  /**
   * Uses the first config whose configId matches. An unknown key, or a list not yet loaded, gives
   * false.
   */
  fun bindCheckBoxStatus(configKey: String) : Boolean {
    return (configList.find {it.configId == configKey}?.configValue) ?: false
  }

  /**
   * Example: a config with isVersionSupported true gives VISIBLE. A false value, a null value or
   * no matching config gives GONE.
   */
  fun bindCheckBoxVisibility(configKey: String) : Int {
    val config = (configList.find {it.configId == configKey})
    return if ((config?.isVersionSupported == true)) View.VISIBLE else View.GONE
  }

  private fun showLogoutConfirmationDialog() {
    val dialog = Dialog(requireContext())
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.logout_dialog)
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    // Back and outside touches don't close the dialog, so only yes or no can dismiss it.
    dialog.setCancelable(false)
    // Listeners are attached before show, so the buttons respond from the first frame.
    dialogClickListener(dialog)
    dialog.show()
  }
  private fun dialogClickListener(dialog: Dialog) {
    // The !! casts throw if logout_dialog lacks either id.
    val btnYes: ImageView = dialog.findViewById<ImageView>(R.id.yesButton)!!
    val btnNo: ImageView = dialog.findViewById<ImageView>(R.id.noButton)!!
    btnYes.setOnClickListener {
      // The event is logged first, while the fragment is still in its activity and before app data
      // is cleared.
      Utils.checkFragmentInActivity(this@SettingsFragment) {
        (activity as MainActiviy).logEvent(LOGOUT_FBA)
      }
      dialog.dismiss()
      clearAppData()
      cancelAlarm(
        requireContext(),
        ALARM_SYNC_CODE
      )
      val intent = Intent(
        activity,
        DeviceRegistrationActivity::class.java
      )
      // NEW_TASK with CLEAR_TASK clears the existing task, so back cannot return to screens from
      // before logout.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
      startActivity(intent)
      // Finishing also ends the current activity, leaving registration as the only screen.
      requireActivity().finish()
    }
    btnNo.setOnClickListener {
      // Cancelling only shows a toast and closes the dialog; no data is touched.
      Toast.makeText(context, "Logout cancelled!", Toast.LENGTH_SHORT).show()
      dialog.dismiss()
    }
  }

  private fun openCustomLogoDialog() {
    val dialog = CustomLogoDialog.newInstance()
    // Setting the target fragment and request code gives the dialog this fragment to report back
    // to.
    dialog.setTargetFragment(this@SettingsFragment, CUSTOM_LOGO_DIALOG_CODE)
    dialog.show(requireActivity().supportFragmentManager, "Custom_logo_dialog")
  }

  /**
   * Has one callback and is Serializable. Only manual sync calls it, after replacing the delegate
   * with the new home fragment.
   */
  interface Delegate : Serializable {
    fun manualSyncClicked()
  }

  /**
   * Replaces whatever is in content_main with a new home fragment and returns that instance. Close
   * and done ignore the return value; manual sync uses it as the delegate.
   */
  internal fun startHomeFragment(): HomeFragment {
    val home = HomeFragment.newInstance()
    val transaction = requireActivity().supportFragmentManager.beginTransaction()
    transaction.replace(R.id.content_main, home)
    transaction.commit()
    // Runs the commit at once instead of posting it, so the returned fragment is already added
    // when the caller uses it.
    requireActivity().supportFragmentManager.executePendingTransactions()
    return home
  }
}

/*
 * Runs the home screen: it starts device login and the full item sync, shows the stored logo and
 * opens either the home tab or the settings screen. bind() wires view-model outputs, app-wide sync
 * state and button clicks to handlers, and onViewCreated starts the chain through
 * checkSessionToken. A login reply of true sets the default config and then runs the item sync.
 * Each sync result may show the welcome dialog and then schedules the daily alarm. The initialSync
 * and manualSyncClicked flags tell afterSyncProcess whether this screen started the sync, and the
 * WELCOME_DIALOG_SHOW preference gates the home tab and the progress percentage.
 */
package com.rennero.gocheck.home

import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.rennero.gocheck.AppState
import com.rennero.gocheck.GoCheckApplication
import com.rennero.gocheck.MainActiviy
import com.rennero.gocheck.model.ImageSaver
import com.rennero.gocheck.onboarding.DeviceRegistrationActivity
import com.rennero.gocheck.release.R
import com.rennero.gocheck.rxtras.Transformers
import com.rennero.gocheck.sync.AlarmReceiver
import com.rennero.gocheck.tab.HomeTabFragment
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Constants.SELECTED_CUSTOM_LOGO
import com.rennero.gocheck.util.Constants.SHARED_PREF_CUSTOMER_ID
import com.rennero.gocheck.util.Constants.SHARED_PREF_CUSTOMER_MOB_NO
import com.rennero.gocheck.util.Constants.SHARED_PREF_WR_AUTH_TOKEN
import com.rennero.gocheck.util.Constants.WELCOME_DIALOG_SHOW
import com.rennero.gocheck.util.ProgressDialog
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.Utils.checkFragmentInActivity
import com.rennero.gocheck.util.Utils.setSharedPrefStr
import com.rennero.gocheck.util.Utils.sharedPreferences
import com.rennero.gocheck.util.bindView
import com.jakewharton.rxbinding.view.RxView
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import dagger.hilt.android.AndroidEntryPoint

import java.util.Calendar

import rx.android.schedulers.AndroidSchedulers

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(), SettingsFragment.Delegate {
  private val kioskMode : ImageView by bindView(R.id.kioskMode)
  private val settings : ImageView by bindView(R.id.settings)
  private val customLogoImg : ImageView by bindView(R.id.customLogoImg)
  private val customLogoName : TextView by bindView(R.id.customLogoName)

  /**
   * bind() reads its outputs, inputs and errors, so it must be assigned before bind() runs;
   * reading a lateinit earlier throws.
   */
  override lateinit var viewModel : HomeViewModel
  /**
   * Set once this fragment starts an item sync and cleared when a sync result arrives, so only
   * results of syncs started here can open the welcome dialog.
   */
  private var initialSync = false
  /**
   * Set by a manual sync from settings; afterSyncProcess reads it before the result handler clears
   * it.
   */
  private var manualSyncClicked = false

  companion object {
    fun newInstance(): HomeFragment = HomeFragment()
  }

  override fun bind() {
    // Only a true login reply goes on to config and sync; failures arrive through errorResponse.
    viewModel.outputs.webreporterResponse()
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { b -> responseBasedItemSync(b) }

    // The flags are cleared only after afterSyncProcess has read them; the alarm is scheduled
    // after both successful and failed syncs.
    viewModel.outputs.pcItemSyncStatus()
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        {
          afterSyncProcess(it)
          manualSyncClicked = false
          initialSync = false
          createAlarmManager()
        }
      )

    viewModel.errors.errorResponse()
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { s ->
        Handler().postDelayed(
          {
            if (activity != null && !requireActivity().isFinishing) {
              ProgressDialog.close()
              // A null error message still closes the dialog and shows a fixed "Null response"
              // text.
              s?.let {
                checkFragmentInActivity { (activity as MainActiviy).showSnackbarMessage(msg = s) }
              } ?: checkFragmentInActivity { (activity as MainActiviy).showSnackbarMessage(msg = "Null response") }
            }
          },
          100
        )
      }

    RxView.clicks(settings).map { Unit }
      .bindToLifecycle(this)
      .subscribe { showEnterCustomerIdDialog() }

    RxView.clicks(kioskMode).map { Unit }
      .bindToLifecycle(this)
      .subscribe { homeTabFragment() }

    AppState.pcFullSyncStatus().bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { s ->
        when (s) {
          // Login, pending and in-progress states share one progress message, config has its own
          // and completion closes it; any other value leaves the dialog as it is.
          Constants.WEBREPORTER_LOGIN, Constants.STATUS_IN_PROGRESS, Constants.STATUS_PENDING ->
            ProgressDialog.show(requireActivity(), getString(R.string.full_item_sync_progress_msg))
          Constants.SET_DEFAULT_CONFIG ->
            ProgressDialog.show(requireActivity(), getString(R.string.set_default_config))
          Constants.STATUS_COMPLETED -> ProgressDialog.close()
        }
      }

    GoCheckApplication.webReporterAuthErrors.asObservable()
      .bindToLifecycle(this)
      .take(1)
      .observeOn(AndroidSchedulers.mainThread())
      .compose(Transformers.logAndSuppressError<Throwable>())
      .subscribe { err ->
        val errMessage = err.message ?: getString(R.string.device_registration_expired)
        handleMAuthError(errMessage)
      }

    GoCheckApplication.syncPercentage
      .bindToLifecycle(this)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { percentage ->
        val welcomeShown = sharedPreferences().getString(WELCOME_DIALOG_SHOW, "")!!
        // Percentages show only until the welcome dialog has been shown, so they appear only
        // during the first full sync.
        if (welcomeShown.isEmpty()) ProgressDialog.setPercentage("$percentage %")
      }
  }

  private fun homeTabFragment() {
    val welcomeShown = sharedPreferences().getString(WELCOME_DIALOG_SHOW, "")!!
    // The welcome flag is written when the first sync succeeds, so before that the kiosk button
    // shows only a snackbar.
    if (welcomeShown.isNotEmpty()) {
      val transaction = requireActivity().supportFragmentManager.beginTransaction()
      transaction.replace(R.id.content_main, HomeTabFragment.newInstance(Constants.PRICECHECKER_HOME, false))
      transaction.commit()
      // Runs the replace at once instead of waiting for the next frame.
      requireActivity().supportFragmentManager.executePendingTransactions()
    } else {
      checkFragmentInActivity {
        (activity as MainActiviy).showSnackbarMessage(msg = "Item sync not fully completed")
      }
    }
  }

  override fun onResume() {
    super.onResume()
    refreshLogo()
  }

  private fun refreshLogo() {
    // Stored as text; a missing key reads as "false", and only "true" in any letter case gives
    // true.
    var customLogo = sharedPreferences().getString(SELECTED_CUSTOM_LOGO, "false").toBoolean()
    bindLogoLayout(customLogo)
  }

  private fun bindLogoLayout(customLogo: Boolean) {
    // The default branch leaves visibility untouched, while the custom branch makes both views
    // visible.
    if (!customLogo) {
      customLogoImg.setImageDrawable(resources.getDrawable(R.mipmap.price_checker_logo))
      customLogoName.text = getString(R.string.gocheck)
    } else {
      customLogoName.visibility = View.VISIBLE
      customLogoImg.visibility = View.VISIBLE

      // A stored name that is blank still falls back to the app name below.
      var logoName = sharedPreferences().getString(Constants.SHARED_PREF_KEY_LOGO_NAME, "GoCheck").toString()

      // The file name is the customer ID plus a fixed suffix, so each customer ID has its own logo
      // file.
      val filename =
        sharedPreferences().getString(Constants.SHARED_PREF_CUSTOMER_ID, "") + Constants.LOGO_IMAGE_FILE_NAME
      val imageSaver = ImageSaver(requireActivity())
      imageSaver.setFileName(filename)
      imageSaver.setDirectoryName(Constants.LOGO_IMAGE_DIRECTORY_NAME)

      val bitmapimage = imageSaver.load()
      // A null load falls back to the bundled logo.
      if (bitmapimage != null) customLogoImg.setImageBitmap(bitmapimage)
      else customLogoImg.setImageDrawable(resources.getDrawable(R.mipmap.price_checker_logo))

      if (logoName.isBlank()) logoName = getString(R.string.gocheck)
      customLogoName.text = logoName
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_home, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val isDeviceOnline = Utils.checkInternetConnection()
    // Offline, nothing is started: no login, no sync and no alarm, only a snackbar.
    if (isDeviceOnline) checkSessionToken()
    else checkFragmentInActivity {
      (activity as MainActiviy).showSnackbarMessage(msg = "Device offline")
    }
  }

  private fun checkSessionToken() {
    val authToken = sharedPreferences().getString(SHARED_PREF_WR_AUTH_TOKEN, "")!!
    // With no token, the login status shows the progress dialog and the view model logs in; its
    // reply comes back through webreporterResponse.
    if (authToken.isEmpty()) {
      AppState.pcFullSyncStatus(Constants.WEBREPORTER_LOGIN)
      viewModel.inputs.mAuthLogin()
    } else {
      // With a token, a pending or in-progress sync is resumed and a completed one only makes sure
      // the alarm exists; any other status does nothing.
      if (AppState.pcFullSyncStatusValue() == Constants.STATUS_IN_PROGRESS ||
        AppState.pcFullSyncStatusValue() == Constants.STATUS_PENDING
      )
        performItemSync()
      else if (AppState.pcFullSyncStatusValue() == Constants.STATUS_COMPLETED) {
        createAlarmManager()
      }
    }
  }

  private fun responseBasedItemSync(response: Boolean) {
    if (response) {
      // The sync starts only in the callback, after the default config has been set.
      AppState.pcFullSyncStatus(Constants.SET_DEFAULT_CONFIG)
      viewModel.inputs.setDefaultConfigValue { performItemSync() }
    }
  }

  private fun performItemSync() {
    viewModel.inputs.performItemSync()
    // The flag is read when the result reaches afterSyncProcess, so it marks this sync as started
    // by this screen.
    initialSync = true
  }

  // Schedules the sync alarm for 10:00 unless one is already pending
  private fun createAlarmManager() {
    val alarmManager = requireActivity().getSystemService(Context.ALARM_SERVICE) as AlarmManager?
    val receiverIntent = Intent(context, AlarmReceiver::class.java)
    receiverIntent.action = Constants.ALARM_ACTION
    // FLAG_NO_CREATE returns null when no matching PendingIntent exists. A match needs the same
    // request code, action and receiver class, so an alarm is created only the first time. From
    // Android 12 on a PendingIntent must say whether it is mutable, or it throws.
    var alarmIntent = PendingIntent.getBroadcast(context, Constants.ALARM_SYNC_CODE, receiverIntent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
    if (alarmIntent == null) {
      alarmIntent =
        PendingIntent.getBroadcast(context, Constants.ALARM_SYNC_CODE, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
      // The trigger is the next 10:00: today's, or tomorrow's once it has passed. Seconds and
      // milliseconds are kept from the current time.
      val triggerTime = Calendar.getInstance()
      triggerTime.timeInMillis = System.currentTimeMillis()
      // Example: at 09:30:15 the trigger is 10:00:15 today; at 14:00:40 it is 10:00:40 tomorrow.
      // setExact is one-shot, so it fires once.
      triggerTime[Calendar.HOUR_OF_DAY] = 10
      triggerTime[Calendar.MINUTE] = 0
      if (triggerTime.timeInMillis <= System.currentTimeMillis()) triggerTime.add(Calendar.DAY_OF_MONTH, 1)
      // The nullable cast above is forced here and throws if the service is missing.
      alarmManager!!.setExact(
        AlarmManager.RTC_WAKEUP, triggerTime.timeInMillis, alarmIntent
      )
    }
  }

  private fun showEnterCustomerIdDialog() {
    val dialog = Dialog(requireContext())
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    dialog.setContentView(R.layout.enter_customer_id)
    // Not cancelable, so only the close icon or a matching entry dismisses it.
    dialog.setCancelable(false)
    val enterButton = dialog.findViewById<ImageButton>(R.id.enterButton)!!
    val customerId = dialog.findViewById<EditText>(R.id.customerId)!!
    val close = dialog.findViewById<ImageView>(R.id.enterIdClose)!!
    enterButton.setOnClickListener {
      val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.hideSoftInputFromWindow(customerId.windowToken, 0)

      // The comparison below is exact, with no trimming or case folding.
      if (customerId.text.toString().isEmpty()) {
        Toast.makeText(context, "Enter valid customer Id", Toast.LENGTH_SHORT).show()
      } else {
        // Settings open with either the stored customer ID or the stored mobile number
        if (customerId.text.toString() == sharedPreferences().getString(
            SHARED_PREF_CUSTOMER_ID,
            ""
          ) || customerId.text.toString() == sharedPreferences().getString(SHARED_PREF_CUSTOMER_MOB_NO, "")
        ) {
          dialog.dismiss()
          showSettingsScreen()
        } else {
          Toast.makeText(context, "Invalid details", Toast.LENGTH_SHORT).show()
        }
      }
    }

    close.setOnClickListener {
      val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.hideSoftInputFromWindow(customerId.windowToken, 0)
      dialog.dismiss()
    }

    dialog.show()
  }

  private fun showSettingsScreen() {
    val transaction = requireActivity().supportFragmentManager.beginTransaction()
    // Passes this fragment as the delegate, so a manual sync from settings calls back into
    // manualSyncClicked.
    transaction.replace(R.id.content_main, SettingsFragment.newInstance(this))
    transaction.commit()
    requireActivity().supportFragmentManager.executePendingTransactions()
  }

  /**
   * first is the success flag and second the message. A success nobody here asked for is ignored.
   * A failed manual sync sets the status to completed, which also closes the progress dialog
   * through the bind subscription, and then shows the message.
   */
  private fun afterSyncProcess(status: Pair<Boolean, String>) {
    if (status.first) {
      if (initialSync || manualSyncClicked) welcomeDialog(status.second)
    } else {
      if (manualSyncClicked) AppState.pcFullSyncStatus(Constants.STATUS_COMPLETED)
      ProgressDialog.close()
      checkFragmentInActivity { (activity as MainActiviy).showSnackbarMessage(msg = status.second) }
    }
  }

  private fun welcomeDialog(status: String) {
    val welcomeShown = sharedPreferences().getString(WELCOME_DIALOG_SHOW, "")!!
    // The flag is stored when the dialog is shown, not when it is tapped, so it appears at most
    // once and later successes only show a snackbar.
    if (welcomeShown.isEmpty()) {
      val dialog = Dialog(requireContext())
      dialog.setCancelable(false)
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
      dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
      dialog.setContentView(R.layout.welcome_dialog)

      val enterButton = dialog.findViewById<ImageButton>(R.id.startButton)!!
      enterButton.setOnClickListener {
        // The flag is already stored by now, so homeTabFragment passes its check.
        homeTabFragment()
        dialog.dismiss()
      }

      dialog.show()
      setSharedPrefStr(WELCOME_DIALOG_SHOW, "shown")
    } else {
      checkFragmentInActivity { (activity as MainActiviy).showSnackbarMessage(msg = status) }
    }
  }

  private fun checkDeviceNetworkStatusAndSync() {
    val isDeviceOnline = Utils.checkInternetConnection()
    if (isDeviceOnline) {
      manualSyncClicked = true
      // The in-progress status opens the progress dialog. checkSessionToken then resumes the sync
      // when a token exists, or logs in first when it does not.
      AppState.pcFullSyncStatus(Constants.STATUS_IN_PROGRESS)
      checkSessionToken()
    } else Toast.makeText(requireContext(), "Device offline", Toast.LENGTH_SHORT).show()
  }

  private fun handleMAuthError(errMessage: String) {
    ProgressDialog.close()
    val builder = AlertDialog.Builder(requireActivity())
    builder.setTitle(getString(R.string.registration_expired))
    builder.setCancelable(false)
    builder.setMessage(errMessage)
    // Clears app data, cancels the sync alarm under the same request code used to create it and
    // restarts at registration in a new task.
    builder.setPositiveButton("Ok") { _, _ ->
      Utils.clearAppData()
      Utils.cancelAlarm(requireContext(), Constants.ALARM_SYNC_CODE)
      val intent = Intent(activity, DeviceRegistrationActivity::class.java)
      intent.flags = (FLAG_ACTIVITY_CLEAR_TASK or FLAG_ACTIVITY_NEW_TASK)
      startActivity(intent)
      requireActivity().finish()
    }
    builder.show()
  }

  private fun logEvent(fbaValue: String) {
    val bundle = Utils.getFireBaseBundle()
    // The event name and the bundle key are the same value, and the event is skipped when the
    // analytics instance is null.
    bundle.putString(fbaValue, "1")
    checkFragmentInActivity { (activity as MainActiviy).fireBaseAnalytics?.logEvent(fbaValue, bundle) }
  }

  /**
   * Called by the settings screen; it logs the event and then starts a sync only when online.
   */
  override fun manualSyncClicked() {
    logEvent(Constants.MANUAL_SYNC_FBA)
    checkDeviceNetworkStatusAndSync()

  }
}

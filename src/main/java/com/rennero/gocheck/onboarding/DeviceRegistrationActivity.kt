/*
 * Runs the onboarding registration screen: it checks the mobile number and email, asks the view
 * model whether a lead already exists, then either registers at once or first has the user pick a
 * vertical in a dialog. A sent OTP switches the screen to the OTP section, and a successful check
 * saves the app state and moves on to store selection. All results come back through view-model
 * streams that bind() subscribes to on the main thread. The vertical fields are filled by the
 * vertical-details stream and read by the spinner and proceed handlers. Each request shows the
 * progress dialog, and the result or error handler closes it.
 */
package com.rennero.gocheck.onboarding

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.rennero.gocheck.onboarding.otp.OtpView
import com.rennero.gocheck.onboarding.storeselection.StoreSelectionActivity
import com.rennero.gocheck.release.R
import com.rennero.gocheck.rxtras.Transformers
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.ProgressDialog
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.bindView
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding.view.clicks
import com.jakewharton.rxbinding.widget.RxTextView
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import dagger.hilt.android.AndroidEntryPoint

import java.util.concurrent.TimeUnit
import javax.inject.Inject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

@AndroidEntryPoint
class DeviceRegistrationActivity : Hilt_DeviceRegistrationActivity() {
    private val deviceCoOrdLayout: CoordinatorLayout by bindView(R.id.deviceCoOrdLayout)
    val registerDeviceButton: ImageButton by bindView(R.id.registerDeviceButton)
    val mobileNumber: TextInputEditText by bindView(R.id.mobileNumber)
    val emailID: TextInputEditText by bindView(R.id.emailID)
    val registrationForm: CardView by bindView(R.id.registrationForm)
    val otpVerificationForm: CardView by bindView(R.id.otpVerificationForm)
    val resendOTPButton: TextView by bindView(R.id.resendOTPButton)
    /**
     * Declared as an AutoCompleteTextView over the countriesSpinner layout id; onCreate turns it
     * into a read-only drop-down picker.
     */
    val countryView: AutoCompleteTextView by bindView(R.id.countriesSpinner)
    val otpView: OtpView by bindView(R.id.otp_view)
    val countryText: TextView by bindView(R.id.countryText)
    val toMobileNumber: TextView by bindView(R.id.toMobileNumber)
    /**
     * Name picked in the vertical spinner, reset to "" each time the dialog opens; "None" is
     * always the first entry.
     */
    var selectedVertical: String? = null
    /**
     * Id of the vertical whose name matches selectedVertical, written by setVerticalSpinner and
     * sent with registerDevice from the proceed button; only this class can set it.
     */
    var verticalId: Long? = null
        private set
    /**
     * These dialog views are looked up again each time showVerticalDialog inflates a new layout.
     */
    private var verticalProceedButton: Button? = null
    private var verticalSpinner: Spinner? = null
    private var verticalDescList: TextView? = null
    private var supportingVerticalHeader: TextView? = null
    @Inject
    override lateinit var viewModel: RegistrationViewModel
    /**
     * Spinner entries: "None" followed by the sorted names of the verticals typed "macro".
     */
    private var verticalMacroNames: List<String> = emptyList()
    /**
     * Every vertical from the last response, sorted by name, used to map a chosen name to its
     * record and to find its "micro" children.
     */
    private var verticalDetails: List<VerticalDetails> = emptyList()

    fun setVerticalDetails(verticalDetails: List<VerticalDetails>) {
        this.verticalDetails = verticalDetails
    }

    override fun bind() {
        // Register and resend clicks share one path, so resend reruns the whole lead check.
        // throttleFirst keeps the first click in each 500 ms window and drops the rest, so a
        // double tap sends one request.
        Observable
                .merge(registerDeviceButton.clicks(), resendOTPButton.clicks())
                .bindToLifecycle(this)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Connectivity is checked before any field validation, so an offline device
                    // only ever sees the offline snackbar.
                    if (Utils.checkInternetConnection())
                        registerDevice()
                    else
                        Utils.simpleSnackbar(deviceCoOrdLayout, "Device offline", resources.getDimension(R.dimen.snackbar_textsize))
                }

        // true means a lead exists, so registration goes ahead with no vertical (null); false
        // fetches verticals, which leads to the selection dialog.
        viewModel.outputs.leadDetails().bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (it) viewModel.inputs.registerDevice(mobileNumber.text.toString(), emailID.text.toString(), null)
            else viewModel.inputs.getVerticalDetails()
        }

        // Verification starts by itself once the OTP view reports that every digit is entered.
        otpView.setOtpCompletionListener {
            verifyOTP()
        }

        // Both lists are cleared first so an empty response leaves no stale entries. Example:
        // Retail (micro), Food (macro), Apparel (macro) gives spinner entries "None", "Apparel",
        // "Food".
        viewModel.outputs.setVerticalDetails().bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe {
            ProgressDialog.close()
            setVerticalDetails(arrayListOf())
            verticalMacroNames = arrayListOf()
            if (!it.productVerticals.isNullOrEmpty()) {
                setVerticalDetails(it.productVerticals!!.sortedWith(compareBy { it.name }))
                verticalMacroNames += "None"
                verticalMacroNames += it.productVerticals!!.filter { vertical ->
                    vertical.type == "macro"

                }.map { it.name!! }.sorted()
                showVerticalDialog()
            } else {
                // No dialog opens on an empty list, so the user stays on the registration form.
                Toast.makeText(this, "Vertical Details Empty", Toast.LENGTH_SHORT).show()
            }
        }

        viewModel.outputs.otpSent().bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe { showOTPVerificationSection(it) }
        viewModel.outputs.otpVerificationSuccess().bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe { showStoreSelection() }
        // The detected country is persisted so later screens can read it from shared preferences.
        viewModel.outputs.currentCountry().bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe {
            Utils.setSharedPrefStr(Constants.SHARED_PREF_COUNTRY, it)
        }

        // Generic errors close any open progress dialog, and a null message falls back to the
        // generic error string.
        viewModel.errors.errors().bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).compose(Transformers.logAndSuppressError()).subscribe {
            ProgressDialog.close()
            Utils.simpleSnackbar(deviceCoOrdLayout, it ?: getString(R.string.generic_error), resources.getDimension(R.dimen.snackbar_textsize))
        }
        // The OTP entry is cleared and focused again so the user can type a new code right away.
        viewModel.errors.otpVerificationError().bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe {
            onOtpVerificationError(it ?: getString(R.string.otp_failure_message))
            otpView.setText("")
            otpView.requestFocus()
        }
        // Manual country selection stays hidden until detection fails.
        viewModel.errors.countryIdentificationError().bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe {
            Utils.simpleSnackbar(deviceCoOrdLayout, getString(R.string.country_id_failed), resources.getDimension(R.dimen.snackbar_textsize))
            countryText.visibility = View.VISIBLE
            countryView.visibility = View.VISIBLE
        }


        // skip(1) drops the event RxBinding emits with the current text on subscribe, so only
        // later changes overwrite the stored country.
        RxTextView.textChangeEvents(countryView)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .skip(1)
                .subscribe {
                    Utils.setSharedPrefStr(Constants.SHARED_PREF_COUNTRY, it.text()?.toString())
                }

        // Country detection is requested last, after every output above has a subscriber.
        viewModel.inputs.getCurrentCountry()
    }

    /**
     * Mobile number and email are written to shared preferences before the server answers. The
     * login analytics event is also logged at once, whatever the result.
     */
    private fun verifyOTP() {
        val otp = otpView.text.toString()
        ProgressDialog.show(this)

        Utils.setSharedPrefStr(Constants.SHARED_PREF_CUSTOMER_MOB_NO, mobileNumber.text.toString())
        Utils.setSharedPrefStr(Constants.SHARED_PREF_CUSTOMER_EMAIL, emailID.text.toString())

        viewModel.inputs.verifyOTP(otp, mobileNumber.text.toString())

        val bundle = Bundle()
        bundle.putString(Constants.MOBILE_NUMBER_FBA, mobileNumber.text.toString())
        fireBaseAnalytics?.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)

    }

    /**
     * The saved app state marks onboarding as having reached store choice. finish() takes this
     * screen off the back stack.
     */
    private fun showStoreSelection() {
        ProgressDialog.close()
        Utils.sharedPreferences().edit().putString(Constants.SHARED_PREF_APP_STATE, Constants.APP_STATE_CHOOSE_STORE).apply()
        startActivity(Intent(this, StoreSelectionActivity::class.java))
        finish()
    }

    /**
     * The coordinator layout is raised so the snackbar shows above the cards.
     */
    private fun onOtpVerificationError(errorMessage: String) {
        ProgressDialog.close()
        deviceCoOrdLayout.bringToFront()
        Utils.simpleSnackbar(deviceCoOrdLayout, errorMessage, resources.getDimension(R.dimen.snackbar_textsize))
    }

    /**
     * Checks run in order: empty mobile, empty email, badly formed email. The first failure shows
     * a snackbar and returns without a request. On success the progress dialog stays up until an
     * output or error handler closes it.
     */
    fun registerDevice() {
        if (mobileNumber.text?.isEmpty()!!) {
            Utils.simpleSnackbar(
                    deviceCoOrdLayout,
                    resources.getString(R.string.mobile_number_validation_msg),
                    resources.getDimension(R.dimen.snackbar_textsize)
            )
            return
        } else if (emailID.text?.toString()?.isEmpty()!!) {
            Utils.simpleSnackbar(
                    deviceCoOrdLayout,
                    resources.getString(R.string.email_validation_msg),
                    resources.getDimension(R.dimen.snackbar_textsize)
            )
            return
        } else if (!Utils.isEmailValid(emailID.text!!)) {
            Utils.simpleSnackbar(
                    deviceCoOrdLayout,
                    resources.getString(R.string.wrong_email_validation_msg),
                    resources.getDimension(R.dimen.snackbar_textsize)
            )
            return
        }
        ProgressDialog.show(this)
        viewModel.inputs.checkExistLead(mobileNumber.text.toString(), emailID.text.toString())
    }

    @SuppressLint("SetTextI18n")
    fun showOTPVerificationSection(customerInfo: CustomerInfo) {
        deviceCoOrdLayout.bringToFront()
        if (!customerInfo.productList.isNullOrEmpty()) {
            registrationForm.visibility = View.INVISIBLE
            otpVerificationForm.visibility = View.VISIBLE
            toMobileNumber.text = "to " + mobileNumber.text
            otpView.setText("")
            ProgressDialog.close()
        } else {
            ProgressDialog.close()
            mobileNumber.setText("")
            emailID.setText("")
            emptyStore()
        }
        fireBaseAnalytics?.setCurrentScreen(this, "DEVICE_REGISTRATION", "OTP_SCREEN")
    }

    /**
     * Not cancelable, so the user must press Ok. Dismissing it puts focus back on the mobile
     * number field.
     */
    private fun emptyStore() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setMessage("Sorry, you dont have any store locations that are mapped for GoCheck. To experience GoCheck with your live data, go to Help -> About -> Add on license -> Try & Buy GoCheck in your POS application")
        alertDialogBuilder.setPositiveButton("Ok") { dialog, which ->

        }
        alertDialogBuilder.setOnDismissListener {
            mobileNumber.requestFocus()
        }
        alertDialogBuilder.show()
        ProgressDialog.close()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.removeTopStatusBar(this)
        setContentView(R.layout.activity_device_registration)
        bind()

        val adapter = ArrayAdapter.createFromResource(
                this,
                R.array.countries_array, android.R.layout.simple_spinner_item
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countryView.setAdapter(adapter)
        countryView.setKeyListener(null)
        countryView.setOnTouchListener({ v, event -> (v as AutoCompleteTextView).showDropDown(); false })
        resendOTPButton.underline()
        deviceCoOrdLayout.bringToFront()

        // The status bar color can only be set from API 21 (Lollipop) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.text_blue)
        }

        // A non-empty "realm_migration" preference triggers a re-login notice; this method doesn't
        // clear it, so the notice comes back on each creation.
        val migrationNotes = Utils.sharedPreferences().getString("realm_migration", "")
        if (migrationNotes != "" && migrationNotes != null) {
            val notesDialogBuilder = AlertDialog.Builder(this)
            notesDialogBuilder.setTitle("App Updated")
            notesDialogBuilder.setCancelable(false)
            notesDialogBuilder.setMessage("New Version of GoCheck has been Updated, Kindly re-login to continue Stock counting.")
            notesDialogBuilder.setPositiveButton("OK") { dialog, which -> }
            notesDialogBuilder.show()
        }
        // Assigned last; the other methods reach it with ?. in case it is still null.
        fireBaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    /**
     * Back from the OTP section returns to the registration form instead of leaving the activity.
     */
    override fun onBackPressed() {
        if (otpVerificationForm.visibility == View.VISIBLE) {
            registrationForm.visibility = View.VISIBLE
            otpVerificationForm.visibility = View.INVISIBLE
        } else {
            super.onBackPressed()
        }
    }

    /**
     * A new dialog and view tree are built on each call, and the spinner's left padding is set to
     * zero while the others are kept.
     */
    private fun showVerticalDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.vertical_details, null)
        val dialog = AlertDialog.Builder(this).create()
        verticalSpinner = view.findViewById<Spinner>(R.id.verticalSpinner)
        verticalSpinner?.run {
            setPadding(0, paddingTop, paddingRight, verticalSpinner!!.paddingBottom)
        }
        verticalProceedButton = view.findViewById<Button>(R.id.done)
        verticalDescList = view.findViewById<TextView>(R.id.verticalDesc)
        supportingVerticalHeader = view.findViewById<TextView>(R.id.verticalDescListTitle)
        dialog.setView(view)
        selectedVertical = ""
        setupVerticalSpinner()
        // "None" does nothing here. Any other choice sends registration with verticalId, closes
        // the dialog and shows progress until the OTP or an error comes back.
        verticalProceedButton?.setOnClickListener({
            if (selectedVertical != "None") {
                viewModel.inputs.registerDevice(mobileNumber.text.toString(), emailID.text.toString(), verticalId!!)
                dialog.dismiss()
                ProgressDialog.show(this)
            }
        })
        dialog.show()
    }

    /**
     * OR-ing the flag adds the underline and keeps the paint flags already set.
     */
    fun TextView.underline() {
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * The adapter reads verticalMacroNames as it stands when the dialog opens. A Spinner also
     * reports its first selection, so "None" at position 0 disables proceed from the start.
     */
    private fun setupVerticalSpinner() {
        val spinnerAdapter = ArrayAdapter(this, R.layout.spinner_text, verticalMacroNames)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        verticalSpinner?.adapter = spinnerAdapter
        verticalSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View, position: Int, id: Long) {
                selectedVertical = parentView.getItemAtPosition(position) as String
                setVerticalSpinner(position)
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {}
        }
    }

    /**
     * Position 0 is "None": proceed is disabled and the micro-vertical list is hidden.
     */
    private fun setVerticalSpinner(position: Int) {
        if (position != 0) {
            val verticalList = verticalDetails.filter { it.type == "micro" }.toList()
            var verticalProd: VerticalDetails? = null
            var microVerticalNames: String = ""
            // Finds the record whose name equals the chosen name and stops at the first match.
            for (index in 0..verticalDetails.size) {
                if (verticalDetails[index].name == selectedVertical) {
                    verticalProd = verticalDetails[index]
                    break
                }
            }
            verticalId = verticalProd?.id?.toLong()
            // Lists the micro verticals that belong to the selected macro vertical
            repeat(verticalList.size) {
                if (verticalList[it].parentId == verticalProd?.id?.toLong()) {
                    microVerticalNames += verticalList[it].name + " , "
                }
            }

            // The last " , " (3 characters) is trimmed: children Bakery and Dairy build "Bakery ,
            // Dairy , ", which becomes "Bakery , Dairy".
            if (microVerticalNames.isNotEmpty()) {
                microVerticalNames = microVerticalNames.removeRange(microVerticalNames.length - 3, microVerticalNames.length).toString()
                verticalDescList?.text = microVerticalNames
                supportingVerticalHeader?.visibility = View.VISIBLE
                supportingVerticalHeader?.parent?.requestLayout();
                verticalDescList?.visibility = View.VISIBLE
                verticalDescList?.parent?.requestLayout()
            } else {
                supportingVerticalHeader?.visibility = View.GONE
                verticalDescList?.visibility = View.GONE
            }

            // Any real selection enables proceed, even one with no micro children.
            verticalProceedButton?.isEnabled = true
        } else {
            verticalProceedButton?.isEnabled = false
            supportingVerticalHeader?.visibility = View.GONE
            verticalDescList?.visibility = View.GONE
        }
    }

}

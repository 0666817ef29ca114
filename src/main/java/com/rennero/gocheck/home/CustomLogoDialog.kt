/*
 * Shows a non-cancelable dialog where the user picks a logo image from the gallery and types a
 * logo name, previews them, and saves both. The state lives in two fields, bitmap and logoText.
 * Each listener wired in bind() changes one of them and then calls updatePreviewLayout, which
 * rebuilds the preview from both. On open, bindLogoLayout fills both fields from shared
 * preferences and from the image stored through ImageSaver. Done saves the image and name and sets
 * the selected-logo flag to "true", Cancel sets it to "false", and the back button only closes.
 */
package com.rennero.gocheck.home

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.rennero.gocheck.databinding.CustomLogoDialogBinding
import com.rennero.gocheck.model.ImageSaver
import com.rennero.gocheck.release.R
import com.rennero.gocheck.util.Constants.LOGO_IMAGE_DIRECTORY_NAME
import com.rennero.gocheck.util.Constants.LOGO_IMAGE_FILE_NAME
import com.rennero.gocheck.util.Constants.RESULT_LOAD_IMAGE
import com.rennero.gocheck.util.Constants.SELECTED_CUSTOM_LOGO
import com.rennero.gocheck.util.Constants.SHARED_PREF_CUSTOMER_ID
import com.rennero.gocheck.util.Constants.SHARED_PREF_KEY_LOGO_NAME
import com.rennero.gocheck.util.Constants.SHARED_PREF_SHOP_NAME
import com.rennero.gocheck.util.ProgressDialog
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.Utils.setSharedPrefStr
import com.rennero.gocheck.util.Utils.sharedPreferences
import com.rennero.gocheck.util.bindView
import com.rennero.gocheck.util.hideClearIcon
import com.rennero.gocheck.util.onRightDrawableClicked
import com.rennero.gocheck.util.showClearIcon
import com.rennero.gocheck.util.showVisibility
import com.jakewharton.rxbinding.view.clicks
import com.jakewharton.rxbinding.widget.textChangeEvents
import com.trello.rxlifecycle.components.support.RxDialogFragment
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import rx.android.schedulers.AndroidSchedulers

class CustomLogoDialog : RxDialogFragment() {

    /**
     * Assigned in onCreateView, so every method that reads it must run after that; onViewCreated
     * is the first caller.
     */
    private lateinit var binding: CustomLogoDialogBinding
    /**
     * These three preview views are looked up by id through bindView rather than through binding.
     */
    private val previewLayout: ConstraintLayout by bindView(R.id.previewLogoLayout)
    private val customLogoImg: ImageView by bindView(R.id.customLogoImg)
    private val customLogoName: TextView by bindView(R.id.customLogoName)
    /**
     * Null means there is no logo image. The gallery result, a load from storage and the delete
     * button set it.
     */
    private var bitmap: Bitmap? = null
    /**
     * Mirrors the name field after each text change; empty means no name.
     */
    private var logoText = ""
    /**
     * Computed once when the fragment is built: the stored customer id followed by
     * LOGO_IMAGE_FILE_NAME, so each customer id has its own logo file.
     */
    private val fileName = Utils.sharedPreferences()
            .getString(SHARED_PREF_CUSTOMER_ID, "") + LOGO_IMAGE_FILE_NAME

    companion object {
        /**
         * With isCancelable false, back presses and outside touches do not close the dialog; only
         * its own buttons do.
         */
        fun newInstance(): CustomLogoDialog {
            val f = CustomLogoDialog()
            f.isCancelable = false
            return f
        }
    }

    /**
     * Every subscription is tied to the fragment's lifecycle and observed on the main thread,
     * because each handler touches views.
     */
    fun bind() {
        binding.backButton.clicks()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    dialog?.dismiss()
                }

        binding.cancel.clicks()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only the flag is cleared; the stored image and name stay as they were.
                    setSharedPrefStr(SELECTED_CUSTOM_LOGO, "false")
                    dialog?.dismiss()
                }

        binding.logoName.textChangeEvents()
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.text().isNotEmpty()) {
                    binding.logoName.showClearIcon()
                    logoText = it.text().toString()
                } else {
                    logoText = ""
                    binding.logoName.hideClearIcon()
                }
                updatePreviewLayout()
            }

        binding.logoImgEdit.clicks()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadImageFromGallery()
                }

        binding.logoImage.clicks()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Tapping the image opens the gallery only when there is no image yet; with an
                    // image, replacing it goes through the edit button.
                    if (bitmap == null) {
                        loadImageFromGallery()
                    }
                }

        binding.done.clicks()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Done needs an image or a non-blank name; a name of only spaces with no image
                    // shows the toast.
                    if (bitmap == null && logoText.isBlank()) {
                        Toast.makeText(requireContext(), getString(R.string.select_logo), Toast.LENGTH_SHORT).show()
                    }
                    else {
                        ProgressDialog.show(requireContext(), getString(R.string.applying_changes))
                        // Saving and both preference writes run only after a fixed 5000 ms delay,
                        // so the progress dialog stays up for at least that long. The activity is
                        // taken now, so a fragment dismissed inside this window still saves.
                        val activity = requireActivity()
                        Handler().postDelayed({
                            // bitmap is read when the delay ends, so an image deleted during the
                            // wait is not saved.
                            if (bitmap != null) {
                                val saver = ImageSaver(activity)
                                saver.setFileName(fileName)
                                saver.setDirectoryName(LOGO_IMAGE_DIRECTORY_NAME)
                                saver.save(bitmap!!)
                            }
                            // Written even when empty; the preview then falls back to the default
                            // name.
                            setSharedPrefStr(SHARED_PREF_KEY_LOGO_NAME, logoText)
                            setSharedPrefStr(SELECTED_CUSTOM_LOGO, "true")

                            ProgressDialog.close()
                            dialog?.dismiss()
                        }, 5000L)
                    }
                }

        binding.previewText.clicks()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The preview layout is forced visible, but updatePreviewLayout hides it again
                    // when there is neither a name nor an image.
                    previewLayout.visibility = View.VISIBLE
                    updatePreviewLayout()
                }

        // Tapping the clear icon empties the logo name
        binding.logoName.onRightDrawableClicked {
            // Setting empty text fires the text-change subscription, which clears logoText, hides
            // the icon and refreshes the preview.
            binding.logoName.setText("")
        }

        binding.logoImgDelete.clicks()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Clears both the in-memory image and the stored file. bindLogoImageLayout
                    // then reloads from storage, which now gives null and so restores the
                    // placeholder and buttons.
                    bitmap = null
                    val saver = ImageSaver(requireActivity())
                    saver.setFileName(fileName)
                    saver.setDirectoryName(LOGO_IMAGE_DIRECTORY_NAME)
                    saver.delete()

                    bindLogoImageLayout()
                    updatePreviewLayout()
                }
    }

    /**
     * For example, a blank name and no image hide the preview; the name "Shop" with no image shows
     * the default logo with "Shop"; an image with a blank name shows that image with the gocheck
     * string.
     */
    private fun updatePreviewLayout() {
        if (logoText.isBlank() && bitmap == null) {
            previewLayout.visibility = View.GONE
            binding.previewText.visibility = View.GONE
        } else {
            binding.previewText.visibility = View.VISIBLE
            customLogoName.visibility = View.VISIBLE
            customLogoImg.visibility = View.VISIBLE

            if (bitmap != null)
                customLogoImg.setImageBitmap(bitmap)
            else
                customLogoImg.setImageDrawable(resources.getDrawable(R.mipmap.price_checker_logo))

            if (logoText.isBlank())
                customLogoName.text = getString(R.string.gocheck)
            else
                customLogoName.text = logoText
        }
    }

    override fun onResume() {
        super.onResume()
        // The preview link shows when the field text is non-blank or an image is present; it
        // checks the field's text, not logoText.
        binding.previewText.showVisibility(binding.logoName.text.toString().isNotBlank() || bitmap != null)
        customLogoName.setTextColor(resources.getColor(R.color.dark_blue))
    }

    private fun loadImageFromGallery() {
        // The picked image comes back in onActivityResult under RESULT_LOAD_IMAGE.
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks are ignored, and bitmap keeps its value.
        if (resultCode == RESULT_OK && requestCode == RESULT_LOAD_IMAGE) {
            val selectedImage = data?.data
            binding.logoImage.setImageURI(selectedImage)
            // The picked image is decoded from its content URI; it is written to storage only when
            // Done is pressed.
            bitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, selectedImage)
            // These toggles match those in bindLogoImageLayout: upload hint without an image, edit
            // and delete with one.
            binding.uploadText.showVisibility(bitmap == null)
            binding.logoImgDelete.showVisibility(bitmap != null)
            binding.logoImgEdit.showVisibility(bitmap != null)

            updatePreviewLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CustomLogoDialogBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window exists by onStart; it is set to full width and content height,
        // centered.
        val window = dialog!!.window
        window!!.setLayout(MATCH_PARENT, WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // bind() must run first, so the setText in bindLogoLayout fires the text listener and
        // brings logoText, the clear icon and the preview in line.
        bind()
        bindLogoLayout()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun bindLogoLayout() {
        val shopName = sharedPreferences().getString(SHARED_PREF_SHOP_NAME, "").toString()

        // Falls back to the shop name only when the key is missing. If the stored value is blank,
        // for example stored "" with shop "Corner", logoText becomes "" and the field gets
        // "Corner", whose change event then sets logoText to "Corner".
        logoText = sharedPreferences().getString(SHARED_PREF_KEY_LOGO_NAME, shopName).toString()
        if (logoText.isNotBlank())
            binding.logoName.setText(logoText)
        else
            binding.logoName.setText(shopName)

        bindLogoImageLayout()
    }

    private fun bindLogoImageLayout() {
        val saver = ImageSaver(requireActivity())
        saver.setFileName(fileName)
        saver.setDirectoryName(LOGO_IMAGE_DIRECTORY_NAME)
        // load gives null when no file is stored for this customer.
        bitmap = saver.load()

        binding.logoImage.setImageBitmap(bitmap)
        if (bitmap == null)
            // The upload placeholder replaces the empty image when nothing is stored.
            binding.logoImage.setImageDrawable(resources.getDrawable(R.drawable.ic_drive_folder_up))

        binding.uploadText.showVisibility(bitmap == null)
        binding.logoImgEdit.showVisibility(bitmap != null)
        binding.logoImgDelete.showVisibility(bitmap != null)
    }
}

/*
 * Saves, loads and deletes a PNG bitmap in an app-private directory. save and load both open the
 * file from createFile, which joins the directory and file names. Those names can be changed first
 * with the chained setters. delete and checkImageFileExistsAndUpdateCustomLogo use getImageUri
 * instead, which rebuilds the path from the stored customer id and the default file name and
 * ignores setFileName. Failures are printed or logged rather than thrown.
 */
package com.rennero.gocheck.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log

import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class ImageSaver(private val context: Context) {

    private var directoryName: String = Constants.LOGO_IMAGE_DIRECTORY_NAME

    /**
     * Read from shared preferences once, when the object is built; a missing customer id leaves
     * just the file name constant.
     */
    private var fileName = "${Utils.sharedPreferences().getString(Constants.SHARED_PREF_CUSTOMER_ID, "")}${Constants.LOGO_IMAGE_FILE_NAME}"

    /**
     * Specify the name of the file to save or load
     */
    fun setFileName(fileName: String): ImageSaver {
        // Returns this so setters can chain before save or load.
        this.fileName = fileName
        return this
    }

    /**
     * Specify the name of the directory to save or load
     */
    fun setDirectoryName(directoryName: String): ImageSaver {
        this.directoryName = directoryName
        return this
    }

    fun save(bitmapImage: Bitmap) {

        var fileOutputStream: FileOutputStream? = null
        try {

            fileOutputStream = FileOutputStream(createFile())

            // PNG is lossless, so Android ignores the quality value of 100 here.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun delete() {

        val logoUri = getImageUri()

        //delete existing
        val logoFile = File(logoUri.path)
        if (logoFile.exists()) {
            if (logoFile.delete()) {
                println("file Deleted :" + logoUri.path)
            } else {
                println("file not Deleted :" + logoUri.path)
            }
        }
    }

    fun checkImageFileExistsAndUpdateCustomLogo(){
        // A null path becomes an empty path, whose File never exists, so the flag is set to
        // "false".
        val logoPath = getImageUri().path ?: ""
        val logoFile = File(logoPath)
        if (logoFile.exists()) {
            Utils.setSharedPrefStr(Constants.SELECTED_CUSTOM_LOGO,"true")
        }else  Utils.setSharedPrefStr(Constants.SELECTED_CUSTOM_LOGO,"false")
    }

    private fun createFile(): File {

        val directory = context.getDir(directoryName, Context.MODE_PRIVATE)

        // A failed mkdirs is only logged; opening the stream then throws, which the catch in save
        // or load prints.
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e(ImageSaver::class.java.simpleName, "Error creating directory " + directory)
        }

        return File(directory, fileName)
    }

    private fun getImageUri(): Uri {
        // The customer id is read again on every call, so this path follows later changes to it.
        val fileSuffix = "/" + Utils.sharedPreferences().getString(Constants.SHARED_PREF_CUSTOMER_ID, "") + Constants.LOGO_IMAGE_FILE_NAME
        val path = context.getDir(directoryName, Context.MODE_PRIVATE).path + fileSuffix
        return Uri.fromFile(File(path))
    }

    /**
     * Returns null when the file is missing, cannot be opened or cannot be decoded.
     */
    fun load(): Bitmap? {

        var fileInputStream: FileInputStream? = null
        var bitmap: Bitmap? = null
        try {

            fileInputStream = FileInputStream(createFile())

            bitmap = BitmapFactory.decodeStream(fileInputStream)

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return bitmap
    }
}

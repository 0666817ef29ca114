package com.rennero.gocheck.itemdetails

import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils

/**
 * Deferred action that returns to the price checker home tab and passes the not-found flag along.
 */
private class ItemDetailsGoHomeAction(private val notFound: Boolean, private val fragment: ItemDetailsFragment) : () -> Unit {
    override fun invoke() {
        Utils.newInstanceForHomeTab(notFound, Constants.PRICECHECKER_HOME, fragment)
    }
}

fun goHomeAction(notFound: Boolean, fragment: ItemDetailsFragment) = ItemDetailsGoHomeAction(notFound, fragment)()

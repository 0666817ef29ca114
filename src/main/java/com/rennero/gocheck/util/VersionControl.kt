/*
 * Gives the minimum POS version a feature tag needs: RPOS6 reads its own value, and any other base
 * product reads the RPOS7 one.
 */
package com.rennero.gocheck.util

object VersionControl {
    fun getVersion(tag: String, baseProductName: String): String {
        // A tag missing from the list makes the !! throw a NullPointerException.
        return constructVersionTags().firstOrNull { it.tag == tag }!!.run {
            if (baseProductName == Constants.RPOS_6) RPOS6 else RPOS7
        }
    }

    /**
     * Rebuilt on every lookup, and holds four tags.
     */
    private fun constructVersionTags() : List<VersionHandling> = mutableListOf<VersionHandling>().apply {
        add(VersionHandling(Constants.LOYALTY_FEATURE_VERSION_TAG, Constants.LOYALTY_FEATURE_RPOS6_VERSION, Constants.LOYALTY_FEATURE_RPOS7_VERSION))
        add(VersionHandling(Constants.VARIANTS_VERSION_TAG, Constants.VARIANT_SCANNING_RPOS6_VERSION, Constants.VARIANT_SCANNING_RPOS7_VERSION))
        add(VersionHandling(Constants.OFFER_FEATURE_VERSION_TAG, Constants.OFFER_FEATURE_RPOS6_VERSION, Constants.OFFER_FEATURE_RPOS7_VERSION))
        add(VersionHandling(Constants.TAX_DISPLAY_VERSION_TAG, Constants.TAX_DISPLAY_RPOS6_VERSION, Constants.TAX_DISPLAY_RPOS7_VERSION))
    }
}

/*
 * Realm-backed list adapter that draws either loyalty cards or products in one item_list layout.
 * The isCardList flag is fixed for the whole adapter. Both binding and clicks branch on it and
 * cast every model to LoyaltyMaster or PriceCheckerProduct, so the collection must hold only that
 * type. Card rows show an offer description looked up by offer code in loyaltySchemes. Product
 * rows show a combination label, a reformatted name, and either a Glide-loaded image or a
 * one-letter placeholder. Clicks reach the Delegate with the typed model.
 */
package com.rennero.gocheck

import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.rennero.gocheck.databinding.ItemListBinding
import com.rennero.gocheck.model.LoyaltyMaster
import com.rennero.gocheck.model.LoyaltySchemes
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.release.R
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.showVisibility
import io.realm.OrderedRealmCollection
import io.realm.RealmModel

class PriceCheckerCustomAdapter(
        context: Context,
        searchItem: OrderedRealmCollection<RealmModel>,
        private val isCardList : Boolean,
        private val loyaltySchemes: OrderedRealmCollection<RealmModel>?,
        private val delegate: Delegate
) : GenericAdapter<RealmModel, ItemListBinding>(context, searchItem) {

    override fun getLayoutResId(): Int {
        return R.layout.item_list
    }

    override fun onBindData(model: RealmModel?, position: Int, dataBinding: ItemListBinding?) {
        if (isCardList) {
            bindLoyaltyCardList(dataBinding, model)
        } else {
            bindItemList(dataBinding, model)
        }
    }

    private fun bindLoyaltyCardList(dataBinding: ItemListBinding?, model: Any?) {
        // The layout holds both card and item views, so each bind sets both visibilities and a
        // recycled row never shows the other kind.
        dataBinding?.loyaltyCard?.visibility = View.VISIBLE
        dataBinding?.itemCard?.visibility = View.GONE
        // A null model or one of another type makes this cast throw.
        val loyaltyMaster = model as LoyaltyMaster
        dataBinding?.cardDetails = loyaltyMaster
        dataBinding?.offerNames = getLoyaltySchemeName(loyaltyMaster.offerCode)
        // Applies the bound variables now rather than on the next frame, so a recycled row does
        // not briefly show the previous card.
        dataBinding?.executePendingBindings()
    }

    private fun bindItemList(dataBinding: ItemListBinding?, model: Any?) {
        dataBinding?.loyaltyCard?.visibility = View.GONE
        dataBinding?.itemCard?.visibility = View.VISIBLE
        val priceCheckerProduct = model as PriceCheckerProduct
        // The combination label shows only for matrix products whose variants span more than one
        // distinct batchParamId and when the version check passes. For example, ids [3, 3, 5] give
        // two distinct values and pass, while [3, 3] gives one and fails.
        val isCombinationAvailable = if (priceCheckerProduct.productType == Constants.PRODUCT_TYPE_MATRIX) {
            val batchParamIds = priceCheckerProduct.variants.map { variant -> variant.batchParamId }
            (batchParamIds.distinct().size > 1) && Utils.isVersionSupported(Constants.VARIANTS_VERSION_TAG)
        } else false
        dataBinding?.combinationText?.showVisibility(isCombinationAvailable)
        // For example, "BIG APPLE" becomes "big apple" and then "Big apple".
        dataBinding?.itemText?.text = priceCheckerProduct.itemName?.toLowerCase()?.capitalize()
        // The placeholder is used only when both image paths are null or blank; either path being
        // present takes the image branch.
        if (priceCheckerProduct.imagePath.isNullOrBlank() && priceCheckerProduct.imageLocalPath.isNullOrBlank()) {
            dataBinding?.itemFirst?.visibility = View.VISIBLE
            dataBinding?.itemImage?.visibility = View.GONE
            dataBinding?.bgImage?.visibility = View.VISIBLE
            // An empty item name leaves the initial blank.
            dataBinding?.itemFirst?.text = priceCheckerProduct.itemName?.firstOrNull()?.toString()?.capitalize()
        } else {
            dataBinding?.itemFirst?.visibility = View.GONE
            dataBinding?.itemImage?.visibility = View.VISIBLE
            dataBinding?.bgImage?.visibility = View.GONE
            val imageUrl: String? = Utils.getImageUrl(priceCheckerProduct)
            // Glide is bound to the image view's own context, and the load replaces whatever image
            // a recycled row was showing.
            dataBinding?.itemImage?.let { Glide.with(it.context).load(imageUrl).into(it) }
        }
    }

    /**
     * loyaltySchemes is cast to hold LoyaltySchemes. If it is null, the cast throws. No matching
     * offer code gives an empty string.
     */
    private fun getLoyaltySchemeName(offerCode: Int): String {
        @Suppress("UNCHECKED_CAST")
        return (loyaltySchemes as OrderedRealmCollection<LoyaltySchemes>).find {
            it.offerCode == offerCode
        }?.offerDescription.orEmpty()
    }

    /**
     * The same flag and casts as in binding decide which delegate method gets the click.
     */
    override fun onItemClick(model: RealmModel?, position: Int) {
        if (isCardList) {
            delegate.onCardClicked(model as LoyaltyMaster)
        } else {
            delegate.onItemClicked(model as PriceCheckerProduct)
        }
    }

    interface Delegate {
        fun onItemClicked(model: PriceCheckerProduct)
        fun onCardClicked(loyaltyMaster: LoyaltyMaster)
    }
}

/*
 * Declares typed view fields and two bindable variables for a list item that shows loyalty card
 * details and offer names. A subclass supplies the views from the inflated tree and implements the
 * setters. Each setter stores its value and schedules a rebind. The getters here return whatever
 * was last stored, or null before any set.
 */
package com.rennero.gocheck.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.rennero.gocheck.model.LoyaltyMaster;

public abstract class ItemListBinding extends ViewDataBinding {

    @NonNull
    public final ImageView bgImage;
    @NonNull
    public final TextView combinationText;
    @NonNull
    public final TextView customerName;
    @NonNull
    public final ConstraintLayout itemCard;
    @NonNull
    public final TextView itemFirst;
    @NonNull
    public final ImageView itemImage;
    @NonNull
    public final TextView itemText;
    @NonNull
    public final ConstraintLayout loyaltyCard;
    @NonNull
    public final TextView loyaltyCardName;
    @NonNull
    public final TextView offerName;
    /**
     * Source for the customer and loyalty item names; setCardDetails in the implementation writes
     * it, and it is null until then.
     */
    @Bindable
    protected LoyaltyMaster mCardDetails;
    /**
     * Shown unchanged in the offer name view; null until setOfferNames runs.
     */
    @Bindable
    protected String mOfferNames;

    protected ItemListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView bgImage, CardView cardView, TextView combinationText, TextView customerName, ConstraintLayout itemCard, TextView itemFirst, ImageView itemImage, TextView itemText, ConstraintLayout loyaltyCard, TextView loyaltyCardName, TextView offerName) {
        // _localFieldCount tells the base class how many observable fields it must track; the
        // implementation passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.bgImage = bgImage;
        this.combinationText = combinationText;
        this.customerName = customerName;
        this.itemCard = itemCard;
        this.itemFirst = itemFirst;
        this.itemImage = itemImage;
        this.itemText = itemText;
        this.loyaltyCard = loyaltyCard;
        this.loyaltyCardName = loyaltyCardName;
        this.offerName = offerName;
    }

    /**
     * Implementations must store the value and request a rebind, because the view is written only
     * during executeBindings.
     */
    public abstract void setOfferNames(@Nullable String offerName);

    @Nullable
    public String getOfferNames() {
        return mOfferNames;
    }

    /**
     * Same contract as setOfferNames: store the value, mark it dirty and request a rebind.
     */
    public abstract void setCardDetails(@Nullable LoyaltyMaster loyaltyMaster);

    @Nullable
    public LoyaltyMaster getCardDetails() {
        return mCardDetails;
    }
}

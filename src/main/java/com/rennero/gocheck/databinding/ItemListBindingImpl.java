/*
 * Fills ItemListBinding from a twelve-slot view array and writes its two variables into three text
 * views. Each setter stores its value, sets its own dirty bit and requests a rebind.
 * executeBindings then takes and clears the bits under the lock and updates only the views whose
 * source changed. Bit 0x1 tracks offer names, 0x2 card details and 0x4 a full invalidation. The
 * masks 0x5 and 0x6 therefore each pair one variable with the full-refresh bit.
 */
package com.rennero.gocheck.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.rennero.gocheck.model.LoyaltyMaster;
import com.rennero.gocheck.release.R;

public class ItemListBindingImpl extends ItemListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 4 to 11 are views with IDs but no expressions; slots 1 to 3 are the bound text
        // views and slot 0 is the root.
        sViewsWithIds.put(R.id.cardView, 4);
        sViewsWithIds.put(R.id.itemCard, 5);
        sViewsWithIds.put(R.id.bgImage, 6);
        sViewsWithIds.put(R.id.itemImage, 7);
        sViewsWithIds.put(R.id.itemFirst, 8);
        sViewsWithIds.put(R.id.itemText, 9);
        sViewsWithIds.put(R.id.combinationText, 10);
        sViewsWithIds.put(R.id.loyaltyCard, 11);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public ItemListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root, three bound text views and eight views found by ID.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    @SuppressWarnings("unchecked")
    private ItemListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 0 means neither variable is observed for inner changes, so only setter
        // calls trigger updates; slots 1, 2 and 3 become customerName, loyaltyCardName and
        // offerName.
        super(bindingComponent, root, 0
                , (ImageView) bindings[6]
                , (CardView) bindings[4]
                , (TextView) bindings[10]
                , (TextView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (TextView) bindings[8]
                , (ImageView) bindings[7]
                , (TextView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.customerName.setTag(null);
        this.loyaltyCardName.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.offerName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is covered by both masks in executeBindings, so the next pass rewrites all three
            // text views even if no setter ran.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setOfferNames(@Nullable String OfferNames) {
        this.mOfferNames = OfferNames;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told the variable changed, and the rebind request then
        // queues executeBindings.
        notifyPropertyChanged(com.rennero.gocheck.BR.offerNames);
        super.requestRebind();
    }

    @Override
    public void setCardDetails(@Nullable LoyaltyMaster CardDetails) {
        this.mCardDetails = CardDetails;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.rennero.gocheck.BR.cardDetails);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for an unknown variable ID so that a caller can tell the value was not
        // applied.
        boolean variableSet = true;
        if (com.rennero.gocheck.BR.offerNames == variableId) {
            setOfferNames((String) variable);
        } else if (com.rennero.gocheck.BR.cardDetails == variableId) {
            setCardDetails((LoyaltyMaster) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Taking a copy and clearing under the lock means a setter running during the pass sets
        // fresh bits for the next pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String offerNamesJavaLangStringNull = null;
        java.lang.String cardDetailsLoyaltyItemName = null;
        java.lang.String cardDetailsCustomerName = null;
        com.rennero.gocheck.model.LoyaltyMaster cardDetails = mCardDetails;
        java.lang.String offerNames = mOfferNames;

        // Example: after only setOfferNames the flags are 0x1; 0x1 & 0x5 is nonzero but 0x1 & 0x6
        // is zero, so only offerName is rewritten.
        if ((dirtyFlags & 0x5L) != 0) {
            offerNamesJavaLangStringNull = offerNames;
        }
        if ((dirtyFlags & 0x6L) != 0) {



            // With null card details both names stay null, and the two name views are given null
            // text.
            if (cardDetails != null) {
                // read cardDetails.customerName
                cardDetailsCustomerName = cardDetails.getCustomerName();
                // read cardDetails.loyaltyItemName
                cardDetailsLoyaltyItemName = cardDetails.getLoyaltyItemName();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customerName, cardDetailsCustomerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loyaltyCardName, cardDetailsLoyaltyItemName);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.offerName, offerNamesJavaLangStringNull);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}

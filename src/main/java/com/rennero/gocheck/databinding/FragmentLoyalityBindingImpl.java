/*
 * Binds the loyalty screen by moving two model objects, set through typed setters or setVariable,
 * into six views through one dirty-flag word. Each setter stores its model, ORs in its own bit and
 * requests a rebind. executeBindings later snapshots and clears the flags under the lock and reads
 * only the models whose bit, or the full-refresh bit, is set. It then resolves status text and
 * tint colors from resources, writes them to the views, and finally runs the included search
 * layout's bindings.
 */
package com.rennero.gocheck.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rennero.gocheck.release.R;

public class FragmentLoyalityBindingImpl extends FragmentLoyalityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include under root slot 0 fills slot 7 with the search layout binding. The size of
        // 33 matches the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(33);
        sIncludes.setIncludes(0, 
            new String[] {"search_layout"},
            new int[] {7},
            new int[] {R.layout.search_layout});
        // Views listed here are found by ID. Slots 0 to 5 are tagged views that the constructor
        // untags, and slot 7 is the include.
        sViewsWithIds = new SparseIntArray();
        // Slot 6 is wrapped with CustomLogoBinding.bind in the constructor when the view is
        // present, and passed as null otherwise.
        sViewsWithIds.put(R.id.previewLogoLayout, 6);
        sViewsWithIds.put(R.id.loyaltyCodeEditText, 8);
        sViewsWithIds.put(R.id.imageView4, 9);
        sViewsWithIds.put(R.id.loyaltyManualSearch, 10);
        sViewsWithIds.put(R.id.loyaltyVoiceSearch, 11);
        sViewsWithIds.put(R.id.cardLayout, 12);
        sViewsWithIds.put(R.id.myRectangleView, 13);
        sViewsWithIds.put(R.id.verticalLine1, 14);
        sViewsWithIds.put(R.id.ellipseView, 15);
        sViewsWithIds.put(R.id.loyaltyImgView, 16);
        sViewsWithIds.put(R.id.barrier, 17);
        sViewsWithIds.put(R.id.flexboxLayout, 18);
        sViewsWithIds.put(R.id.currentPointsText, 19);
        sViewsWithIds.put(R.id.currentPoints, 20);
        sViewsWithIds.put(R.id.amountText, 21);
        sViewsWithIds.put(R.id.amount, 22);
        sViewsWithIds.put(R.id.startText, 23);
        sViewsWithIds.put(R.id.start, 24);
        sViewsWithIds.put(R.id.endText, 25);
        sViewsWithIds.put(R.id.end, 26);
        sViewsWithIds.put(R.id.minRedemptionPointsText, 27);
        sViewsWithIds.put(R.id.minRedemptionPoints, 28);
        sViewsWithIds.put(R.id.maxRedemptionPointsText, 29);
        sViewsWithIds.put(R.id.maxRedemptionPoints, 30);
        sViewsWithIds.put(R.id.loyaltyPointValueText, 31);
        sViewsWithIds.put(R.id.loyaltyPointValue, 32);
    }

    /**
     * Builds the 33-slot array from the inflated tree in one walk and hands it to the private
     * constructor.
     */
    public FragmentLoyalityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private FragmentLoyalityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is passed as cardConstraint, so that field refers to the layout's root view. Each
        // cast must match the view type at its slot.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (androidx.constraintlayout.widget.Barrier) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (com.google.android.flexbox.FlexboxLayout) bindings[18]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.EditText) bindings[8]
            , (pl.droidsonroids.gif.GifImageView) bindings[16]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[5]
            , bindings[6] != null ? com.rennero.gocheck.databinding.CustomLogoBinding.bind((android.view.View) bindings[6]) : null
            , (com.rennero.gocheck.databinding.SearchLayoutBinding) bindings[7]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            );
        // Clears the tags on slots 0 to 5, which mapBindings used to locate them.
        this.cardConstraint.setTag(null);
        this.cardName.setTag(null);
        this.cardStatus.setTag(null);
        this.loyalityLayout.setTag(null);
        this.loyaltyProgram.setTag(null);
        this.offerStatus.setTag(null);
        setContainedBinding(this.searchLayout);
        setRootTag(root);
        // Sets the full-refresh bit and schedules the first pass, so the views are filled even
        // before any model is set, showing the null-model defaults.
        invalidateAll();
    }

    /**
     * 0x8 is the full-refresh bit, combined with each model bit in executeBindings through the
     * masks 0xa and 0xc. Assigning it replaces any bits already set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        searchLayout.invalidateAll();
        requestRebind();
    }

    /**
     * True if any flag bit is set or the included search layout still has work pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (searchLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches by BR ID to the matching typed setter and returns false for any other ID. A value
     * of the wrong type fails with a ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.rennero.gocheck.BR.offerAndLoyaltyData == variableId) {
            setOfferAndLoyaltyData((com.rennero.gocheck.model.LoyaltySchemes) variable);
        }
        else if (com.rennero.gocheck.BR.loyaltyCardDetail == variableId) {
            setLoyaltyCardDetail((com.rennero.gocheck.model.LoyaltyMaster) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the scheme and sets bit 0x2 under the lock, so the next pass refreshes loyaltyProgram
     * and offerStatus. It then notifies property listeners and schedules a rebind. Two calls
     * before a pass runs still cost one pass, because the bit is only ORed in.
     */
    public void setOfferAndLoyaltyData(@Nullable com.rennero.gocheck.model.LoyaltySchemes OfferAndLoyaltyData) {
        this.mOfferAndLoyaltyData = OfferAndLoyaltyData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.rennero.gocheck.BR.offerAndLoyaltyData);
        super.requestRebind();
    }
    /**
     * Works like the scheme setter but uses bit 0x4, which drives cardName and cardStatus.
     */
    public void setLoyaltyCardDetail(@Nullable com.rennero.gocheck.model.LoyaltyMaster LoyaltyCardDetail) {
        this.mLoyaltyCardDetail = LoyaltyCardDetail;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.rennero.gocheck.BR.loyaltyCardDetail);
        super.requestRebind();
    }

    /**
     * The switch has no cases because no observable fields are registered, so a change never
     * triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Every local starts at the value used when its model is null: null text, false status and
        // a zero color.
        long dirtyFlags = 0;
        java.lang.String loyaltyCardDetailLoyaltyCardStatusString = null;
        java.lang.String loyaltyCardDetailLoyaltyItemNameString1 = null;
        java.lang.String loyaltyCardDetailLoyaltyItemName = null;
        java.lang.String offerAndLoyaltyDataOfferDescription = null;
        int loyaltyCardDetailLoyaltyCardStatusLoyaltyCardStatusColorRValue = 0;
        boolean loyaltyCardDetailLoyaltyCardStatus = false;
        java.lang.String offerAndLoyaltyDataOfferStatusString = null;
        int offerAndLoyaltyDataOfferStatusOfferDetailStatusColorRValue = 0;
        boolean offerAndLoyaltyDataOfferStatus = false;

        // Copies and zeroes the flags in one locked step. A setter that runs during this pass sets
        // a fresh bit and gets a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each model is read once into a local, so the whole pass works from one pair even if a
        // setter replaces a field meanwhile.
        com.rennero.gocheck.model.LoyaltySchemes offerAndLoyaltyData = mOfferAndLoyaltyData;
        com.rennero.gocheck.model.LoyaltyMaster loyaltyCardDetail = mLoyaltyCardDetail;

        // Mask 0xa is the scheme bit 0x2 plus the full-refresh bit 0x8. For example, setting only
        // the scheme leaves flags at 0x2; 0x2 & 0xa is nonzero, so this branch runs, while 0x2 &
        // 0xc is zero, so the card branch is skipped.
        if ((dirtyFlags & 0xaL) != 0) {



                if (offerAndLoyaltyData != null) {
                    // read offerAndLoyaltyData.offerDescription
                    offerAndLoyaltyDataOfferDescription = offerAndLoyaltyData.getOfferDescription();
                    // read offerAndLoyaltyData.offerStatus
                    offerAndLoyaltyDataOfferStatus = offerAndLoyaltyData.getOfferStatus();
                }
            if((dirtyFlags & 0xaL) != 0) {
                if(offerAndLoyaltyDataOfferStatus) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
            }
            // read offerAndLoyaltyData.offerStatus ? @string/active : @string/not_active
            offerAndLoyaltyDataOfferStatusString = offerAndLoyaltyDataOfferStatus ? offerStatus.getResources().getString(R.string.active) : offerStatus.getResources().getString(R.string.not_active);
            // read offerAndLoyaltyData.offerStatus ? @color/active_green : @color/inactive_red
            offerAndLoyaltyDataOfferStatusOfferDetailStatusColorRValue = offerAndLoyaltyDataOfferStatus ? getColorFromResource(offerStatus, R.color.active_green) : getColorFromResource(offerStatus, R.color.inactive_red);
        }
        // Mask 0xc is the card bit 0x4 plus 0x8. With a null card the status stays false, so
        // cardStatus gets the not_active string and the inactive_red tint.
        if ((dirtyFlags & 0xcL) != 0) {



                // The item name is trimmed before the colon is appended, so "  Gold " becomes
                // "Gold:". A null name or a null card gives the string "null:" through ordinary
                // string concatenation.
                if (loyaltyCardDetail != null) {
                    // read loyaltyCardDetail.loyaltyCardStatus
                    loyaltyCardDetailLoyaltyCardStatus = loyaltyCardDetail.getLoyaltyCardStatus();
                    // read loyaltyCardDetail.loyaltyItemName
                    loyaltyCardDetailLoyaltyItemName = loyaltyCardDetail.getLoyaltyItemName();
                }
            if((dirtyFlags & 0xcL) != 0) {
                if(loyaltyCardDetailLoyaltyCardStatus) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
            }
            // read loyaltyCardDetail.loyaltyCardStatus ? @color/active_green : @color/inactive_red
            loyaltyCardDetailLoyaltyCardStatusLoyaltyCardStatusColorRValue = loyaltyCardDetailLoyaltyCardStatus ? getColorFromResource(cardStatus, R.color.active_green) : getColorFromResource(cardStatus, R.color.inactive_red);
            // read loyaltyCardDetail.loyaltyCardStatus ? @string/active : @string/not_active
            loyaltyCardDetailLoyaltyCardStatusString = loyaltyCardDetailLoyaltyCardStatus ? cardStatus.getResources().getString(R.string.active) : cardStatus.getResources().getString(R.string.not_active);


            // read (loyaltyCardDetail.loyaltyItemName) + (":")
            loyaltyCardDetailLoyaltyItemNameString1 = (loyaltyCardDetailLoyaltyItemName != null ? loyaltyCardDetailLoyaltyItemName.trim() : null) + ":";
        }
        // Views are written only in branches whose mask matched, so setting just the scheme leaves
        // cardName and cardStatus untouched.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardName, loyaltyCardDetailLoyaltyItemNameString1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardStatus, loyaltyCardDetailLoyaltyCardStatusString);
            // View.setBackgroundTintList requires API 21. On older devices the status text still
            // changes but its color does not.
            if (getBuildSdkInt() >= 21) {
                this.cardStatus.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(loyaltyCardDetailLoyaltyCardStatusLoyaltyCardStatusColorRValue));
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // text, avoiding needless relayout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loyaltyProgram, offerAndLoyaltyDataOfferDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.offerStatus, offerAndLoyaltyDataOfferStatusString);
            if (getBuildSdkInt() >= 21) {
                this.offerStatus.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(offerAndLoyaltyDataOfferStatusOfferDetailStatusColorRValue));
            }
        }
        // The search layout's bindings run last on every pass, whichever flags were set.
        executeBindingsOn(searchLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

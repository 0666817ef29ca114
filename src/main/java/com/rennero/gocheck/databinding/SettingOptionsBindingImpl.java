/*
 * Binds a settings layout to two variables, a constants holder and a settings fragment, and turns
 * them into checked states and visibilities on a set of checkboxes. The constructor resolves the
 * layout's views into a 35-slot array, passes them to the superclass and marks everything dirty.
 * Each setter stores its variable, sets a dirty bit and requests a rebind. executeBindings then
 * takes and clears the dirty bits under the lock, reads one string key per checkbox from the
 * constants, asks the fragment for a status or visibility per key, and writes the results to the
 * views. mDirtyFlags is the only state shared across threads and is always touched inside
 * synchronized(this).
 */
package com.rennero.gocheck.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennero.gocheck.release.R;

public class SettingOptionsBindingImpl extends SettingOptionsBinding {

    /**
     * Null because the layout includes no other layouts that need their own bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array built by mapBindings. Only slots 14
        // to 34 are listed; slots 0 to 13 hold the root and the views that carry binding
        // expressions, which are found by their layout tags instead, so an ID added here must use
        // a slot not taken by any other entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.secretCode, 14);
        sViewsWithIds.put(R.id.setOptModal, 15);
        sViewsWithIds.put(R.id.closeInner, 16);
        sViewsWithIds.put(R.id.shopFullDetails, 17);
        sViewsWithIds.put(R.id.customerMobNo, 18);
        sViewsWithIds.put(R.id.customLogoLayout, 19);
        sViewsWithIds.put(R.id.applyCustomLogo, 20);
        sViewsWithIds.put(R.id.batchLayout, 21);
        sViewsWithIds.put(R.id.roundOffLayout, 22);
        sViewsWithIds.put(R.id.roundOffNote, 23);
        sViewsWithIds.put(R.id.detailsLayout, 24);
        sViewsWithIds.put(R.id.showDetailText, 25);
        sViewsWithIds.put(R.id.configScroll, 26);
        sViewsWithIds.put(R.id.syncLogoutLayout, 27);
        sViewsWithIds.put(R.id.manualSync, 28);
        sViewsWithIds.put(R.id.logout, 29);
        sViewsWithIds.put(R.id.doneLayout, 30);
        sViewsWithIds.put(R.id.done, 31);
        sViewsWithIds.put(R.id.versionLayout, 32);
        sViewsWithIds.put(R.id.appVersionText, 33);
        sViewsWithIds.put(R.id.baseProductName, 34);
    }

    /**
     * Root view of the layout, bindings slot 0; it is not passed to the superclass and is kept
     * only so its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // bit 0x1: constants changed, bit 0x2: settingFragment changed, bit 0x4: full rebind
    private long mDirtyFlags = -1L;

    public SettingOptionsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is the total slot count, indices 0 to 34, and must exceed the highest index used in
        // sViewsWithIds and in the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    private SettingOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which matches the empty onFieldChange.
        // Each cast must agree with both the view type at that slot and the superclass
        // constructor's parameter order, or a ClassCastException or a wrong field assignment
        // results.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[33]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[34]
                , (android.widget.CheckBox) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ScrollView) bindings[26]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
                , (android.widget.TextView) bindings[18]
                , (android.widget.CheckBox) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
                , (android.widget.CheckBox) bindings[5]
                , (android.widget.TextView) bindings[31]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
                , (android.widget.CheckBox) bindings[9]
                , (android.widget.CheckBox) bindings[13]
                , (android.widget.CheckBox) bindings[8]
                , (android.widget.ImageView) bindings[29]
                , (android.widget.ImageView) bindings[28]
                , (android.widget.CheckBox) bindings[6]
                , (android.widget.CheckBox) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
                , (android.widget.CheckBox) bindings[2]
                , (android.widget.TextView) bindings[23]
                , (androidx.cardview.widget.CardView) bindings[14]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
                , (android.widget.TextView) bindings[17]
                , (android.widget.CheckBox) bindings[1]
                , (android.widget.TextView) bindings[25]
                , (android.widget.CheckBox) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
                , (android.widget.CheckBox) bindings[10]
                , (android.widget.ImageView) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
        );
        // Clears the binding tags that mapBindings used to locate the expression-bearing views, so
        // the tags no longer appear on those views.
        this.baseUomCheckBox.setTag(null);
        this.descriptionCheckBox.setTag(null);
        this.discountCheckBox.setTag(null);
        this.expiryCheckBox.setTag(null);
        this.inactiveOfferCheckBox.setTag(null);
        this.locationCheckBox.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mrpCheckBox.setTag(null);
        this.offerCheckBox.setTag(null);
        this.roundOffNetSP.setTag(null);
        this.showBatchCheckbox.setTag(null);
        this.stockCheckBox.setTag(null);
        this.taxCheckBox.setTag(null);
        this.treeIcon.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        // Forces the first executeBindings pass to compute every value, even if neither variable
        // is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending 0x1 or 0x2 bits are dropped; nothing is lost,
            // because executeBindings tests the combined mask 0x7 and recomputes every value for
            // any bit.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means a rebind is still outstanding, whichever variable caused it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.rennero.gocheck.BR.constants == variableId) {
            setConstants((com.rennero.gocheck.util.Constants) variable);
        }
        else if (com.rennero.gocheck.BR.settingFragment == variableId) {
            setSettingFragment((com.rennero.gocheck.home.SettingsFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConstants(@Nullable com.rennero.gocheck.util.Constants Constants) {
        this.mConstants = Constants;
        synchronized (this) {
            // The dirty bit is set before the rebind request so the scheduled pass sees it;
            // notifyPropertyChanged informs listeners on this binding about the new variable.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.rennero.gocheck.BR.constants);
        super.requestRebind();
    }

    @Override
    public void setSettingFragment(@Nullable com.rennero.gocheck.home.SettingsFragment SettingFragment) {
        this.mSettingFragment = SettingFragment;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.rennero.gocheck.BR.settingFragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one locked step means a setter that runs while views
        // are being written sets its bit again and causes another pass rather than being cleared
        // by this one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String constantsSHOWBATCH = null;
        java.lang.String constantsSHOWBASEUOM = null;
        java.lang.String constantsSHOWSTOCK = null;
        java.lang.String constantsNOROUNDOFF = null;
        java.lang.String constantsSHOWTAX = null;
        java.lang.String constantsSHOWOFFERS = null;
        java.lang.String constantsSHOWLOCATION = null;
        java.lang.String constantsSHOWEXPIRY = null;
        java.lang.String constantsSHOWMRP = null;
        java.lang.String constantsSHOWDISCOUNT = null;
        java.lang.String constantsHIDEINACTIVEOFFER = null;
        java.lang.String constantsSHOWDESCRIPTION = null;
        boolean batchStatus = false;
        int batchVisibility = 0;
        boolean baseUomStatus = false;
        boolean stockStatus = false;
        boolean noRoundOffStatus = false;
        int taxVisibility = 0;
        boolean taxStatus = false;
        int offersVisibility = 0;
        boolean offersStatus = false;
        boolean locationStatus = false;
        boolean expiryStatus = false;
        boolean discountStatus = false;
        boolean inactiveOfferStatus = false;
        int inactiveOfferVisibility = 0;
        boolean descriptionStatus = false;
        boolean mrpStatus = false;
        boolean roundOffStatus = false;
        // Reads both variables once into locals so the whole pass uses one consistent pair, even
        // if a setter swaps them while it runs.
        com.rennero.gocheck.util.Constants constants = mConstants;
        com.rennero.gocheck.home.SettingsFragment settingFragment = mSettingFragment;

        // Any of the three bits recomputes every value; no value is tied to a single variable's
        // bit.
        if ((dirtyFlags & 0x7L) != 0) {
            // With no constants set, every key stays null and is still handed to the fragment
            // below, so the fragment decides what a null key yields.
            if (constants != null) {
                // read constants.SHOW_BATCH
                constantsSHOWBATCH = constants.getSHOW_BATCH();
                // read constants.SHOW_BASE_UOM
                constantsSHOWBASEUOM = constants.getSHOW_BASE_UOM();
                // read constants.SHOW_STOCK
                constantsSHOWSTOCK = constants.getSHOW_STOCK();
                // read constants.NO_ROUND_OFF
                constantsNOROUNDOFF = constants.getNO_ROUND_OFF();
                // read constants.SHOW_TAX
                constantsSHOWTAX = constants.getSHOW_TAX();
                // read constants.SHOW_OFFERS
                constantsSHOWOFFERS = constants.getSHOW_OFFERS();
                // read constants.SHOW_LOCATION
                constantsSHOWLOCATION = constants.getSHOW_LOCATION();
                // read constants.SHOW_EXPIRY
                constantsSHOWEXPIRY = constants.getSHOW_EXPIRY();
                // read constants.SHOW_DISCOUNT
                constantsSHOWDISCOUNT = constants.getSHOW_DISCOUNT();
                // read constants.HIDE_INACTIVE_OFFER
                constantsHIDEINACTIVEOFFER = constants.getHIDE_INACTIVE_OFFER();
                // read constants.SHOW_DESCRIPTION
                constantsSHOWDESCRIPTION = constants.getSHOW_DESCRIPTION();
                // read constants.SHOW_MRP
                constantsSHOWMRP = constants.getSHOW_MRP();
            }

            // With no fragment set, every status stays false and every visibility stays 0, which
            // is View.VISIBLE. For example, with constants set but no fragment, all checkboxes are
            // visible and unchecked, except the round-off checkbox, which becomes checked because
            // it is the negation of false.
            if (settingFragment != null) {
                batchStatus = settingFragment.bindCheckBoxStatus(constantsSHOWBATCH);
                batchVisibility = settingFragment.bindCheckBoxVisibility(constantsSHOWBATCH);
                baseUomStatus = settingFragment.bindCheckBoxStatus(constantsSHOWBASEUOM);
                stockStatus = settingFragment.bindCheckBoxStatus(constantsSHOWSTOCK);
                noRoundOffStatus = settingFragment.bindCheckBoxStatus(constantsNOROUNDOFF);
                // The visibility results are passed straight to View.setVisibility, so
                // bindCheckBoxVisibility must return one of VISIBLE, INVISIBLE or GONE.
                taxVisibility = settingFragment.bindCheckBoxVisibility(constantsSHOWTAX);
                taxStatus = settingFragment.bindCheckBoxStatus(constantsSHOWTAX);
                offersVisibility = settingFragment.bindCheckBoxVisibility(constantsSHOWOFFERS);
                offersStatus = settingFragment.bindCheckBoxStatus(constantsSHOWOFFERS);
                locationStatus = settingFragment.bindCheckBoxStatus(constantsSHOWLOCATION);
                expiryStatus = settingFragment.bindCheckBoxStatus(constantsSHOWEXPIRY);
                discountStatus = settingFragment.bindCheckBoxStatus(constantsSHOWDISCOUNT);
                inactiveOfferStatus = settingFragment.bindCheckBoxStatus(constantsHIDEINACTIVEOFFER);
                // The hide-inactive-offer key is used for both the status and the visibility of
                // the same checkbox, as are the batch, tax and offers keys.
                inactiveOfferVisibility = settingFragment.bindCheckBoxVisibility(constantsHIDEINACTIVEOFFER);
                descriptionStatus = settingFragment.bindCheckBoxStatus(constantsSHOWDESCRIPTION);
                mrpStatus = settingFragment.bindCheckBoxStatus(constantsSHOWMRP);
            }

            // the round-off checkbox is checked when "no round off" is not set
            roundOffStatus = !noRoundOffStatus;
        }
        // Uses the same mask as the computation above, so views are written exactly when their
        // values were recomputed, and a pass with no dirty bits touches no view.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.baseUomCheckBox, baseUomStatus);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.descriptionCheckBox, descriptionStatus);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.discountCheckBox, discountStatus);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.expiryCheckBox, expiryStatus);
            // Visibility is applied before the checked state for each checkbox that has both,
            // though the two calls do not depend on each other.
            this.inactiveOfferCheckBox.setVisibility(inactiveOfferVisibility);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.inactiveOfferCheckBox, inactiveOfferStatus);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.locationCheckBox, locationStatus);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mrpCheckBox, mrpStatus);
            this.offerCheckBox.setVisibility(offersVisibility);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.offerCheckBox, offersStatus);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.roundOffNetSP, roundOffStatus);
            this.showBatchCheckbox.setVisibility(batchVisibility);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.showBatchCheckbox, batchStatus);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.stockCheckBox, stockStatus);
            this.taxCheckBox.setVisibility(taxVisibility);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.taxCheckBox, taxStatus);
            // The tree icon has no key of its own and follows the offers checkbox's visibility, so
            // hiding offers also hides the icon.
            this.treeIcon.setVisibility(offersVisibility);
        }
    }
}

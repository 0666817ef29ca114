/*
 * Concrete binding for the offer card: it finds each view once, hands them to the parent
 * constructor, and turns offersStatus into the status label's text and background tint.
 * setOffersStatus and invalidateAll set bits in mDirtyFlags and ask for a rebind. executeBindings
 * later takes and clears those bits under the object lock, and it updates the label only when bit
 * 0x1 or 0x2 was set. The flag map at the bottom of the class names each bit.
 */
package com.rennero.gocheck.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rennero.gocheck.release.R;

public class OfferCardLayoutBindingImpl extends OfferCardLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings fills. Slots 0 and 1 have no entry
   * because the root card and the status label are found through their binding tags instead of by
   * id.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scrollView, 2);
    sViewsWithIds.put(R.id.sellingPriceLayout, 3);
    sViewsWithIds.put(R.id.sellingPriceOrMRPText, 4);
    sViewsWithIds.put(R.id.offerAppliedSellingPrice, 5);
    sViewsWithIds.put(R.id.offerDetailLayout, 6);
    sViewsWithIds.put(R.id.offerIdWithOfferName, 7);
    sViewsWithIds.put(R.id.offerFamilyLayout, 8);
    sViewsWithIds.put(R.id.offerFamily, 9);
    sViewsWithIds.put(R.id.offerApplicableCondition, 10);
    sViewsWithIds.put(R.id.offerCondition, 11);
    sViewsWithIds.put(R.id.discountLayout, 12);
    sViewsWithIds.put(R.id.discountBarrier, 13);
    sViewsWithIds.put(R.id.applyToBarrier, 14);
    sViewsWithIds.put(R.id.valueBarrier, 15);
    sViewsWithIds.put(R.id.heightBarrier, 16);
    sViewsWithIds.put(R.id.myRectangleView1, 17);
    sViewsWithIds.put(R.id.myRectangleView2, 18);
    sViewsWithIds.put(R.id.myRectangleView3, 19);
    sViewsWithIds.put(R.id.discountText, 20);
    sViewsWithIds.put(R.id.discount, 21);
    sViewsWithIds.put(R.id.applyToText, 22);
    sViewsWithIds.put(R.id.applyTo, 23);
    sViewsWithIds.put(R.id.valueCountText, 24);
    sViewsWithIds.put(R.id.valueCount, 25);
    sViewsWithIds.put(R.id.scheduleCard, 26);
    sViewsWithIds.put(R.id.schedulerTypeLayout, 27);
    sViewsWithIds.put(R.id.scheduleType, 28);
    sViewsWithIds.put(R.id.scheduleTypeList, 29);
  }

  public OfferCardLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 30 is the slot count: indexes 0 to 29 cover the root, the tagged status label and the 28 id
    // entries above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
  }
  private OfferCardLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast takes the slot for the matching parent-constructor parameter; for example, applyTo
    // comes from slot 23 and offerCard, the root, from slot 0. The 0 argument means there are no
    // observable fields.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[23]
        , (androidx.constraintlayout.widget.Barrier) bindings[14]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[21]
        , (androidx.constraintlayout.widget.Barrier) bindings[13]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
        , (android.widget.TextView) bindings[20]
        , (androidx.constraintlayout.widget.Barrier) bindings[16]
        , (android.view.View) bindings[17]
        , (android.view.View) bindings[18]
        , (android.view.View) bindings[19]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
        , (android.widget.TextView) bindings[5]
        , (androidx.cardview.widget.CardView) bindings[0]
        , (android.widget.TextView) bindings[11]
        , (androidx.cardview.widget.CardView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[1]
        , (androidx.cardview.widget.CardView) bindings[26]
        , (android.widget.TextView) bindings[28]
        , (androidx.recyclerview.widget.RecyclerView) bindings[29]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
        , (androidx.core.widget.NestedScrollView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (androidx.constraintlayout.widget.Barrier) bindings[15]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[24]
        );
    // Clears the binding tags that were used to locate these two views.
    this.offerCard.setTag(null);
    this.offerStatus.setTag(null);
    // Links the root view back to this binding.
    setRootTag(root);
    // Forces a first bind, so the status label is filled even if setOffersStatus is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs. Bit 0x2 is the full-invalidation bit, and the 0x3 mask in
        // executeBindings treats it like a change of offersStatus.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit means executeBindings still has work to do.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other variable id is reported as not set.
    if (com.rennero.gocheck.BR.offersStatus == variableId) {
      // The cast throws ClassCastException for a non-Boolean value, while null passes through.
      setOffersStatus((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOffersStatus(@Nullable Boolean OffersStatus) {
    // Stores the value, then sets bit 0x1, notifies observers and requests a rebind, so several
    // calls before the rebind lead to one view update with the last value.
    this.mOffersStatus = OffersStatus;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(com.rennero.gocheck.BR.offersStatus);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a field change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the dirty bits in one locked step, so a change made during this pass sets
    // fresh bits and leads to another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean offersStatus = mOffersStatus;
    boolean offersStatusUnboxed = false;
    int offersStatusIntViewColorPrimaryViewColorPrimaryOffers = 0;
    java.lang.String offersStatusTxtActiveNotActive = null;

    // Only bit 0x1 (offersStatus) and bit 0x2 (full invalidation) affect these views; with neither
    // set, nothing is touched.
    if ((dirtyFlags & 0x3L) != 0) {
                    // read offersStatus
                    offersStatusUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(offersStatus);
                if((dirtyFlags & 0x3L) != 0) {
                    if(offersStatusUnboxed) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x10L;
                    }
                }
                // read offersStatus ? @color/active_green : @color/inactive_red
                offersStatusIntViewColorPrimaryViewColorPrimaryOffers = androidx.databinding.ViewDataBinding.getColorFromResource(offerStatus, offersStatusUnboxed ? R.color.active_green : R.color.inactive_red);
                // read offersStatus ? @string/active : @string/not_active
                offersStatusTxtActiveNotActive = ((offersStatusUnboxed) ? (offerStatus.getResources().getString(R.string.active)) : (offerStatus.getResources().getString(R.string.not_active)));
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // setBackgroundTintList exists only from API 21, so older builds get the new text
                // but keep their background.
                if (getBuildSdkInt() >= 21) {
                    this.offerStatus.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(offersStatusIntViewColorPrimaryViewColorPrimaryOffers));
                }
                // The binding adapter skips the update when the label already shows this text.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.offerStatus, offersStatusTxtActiveNotActive);
            }
    }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): offersStatus
      flag 1 (0x2L): null
    flag mapping end*/
}

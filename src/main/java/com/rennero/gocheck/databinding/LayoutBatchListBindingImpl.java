/*
 * Fills LayoutBatchListBinding from a twenty-seven-slot view array and writes four string
 * variables into four text views. Each setter stores its value, sets its own dirty bit and queues
 * a rebind. executeBindings takes the flags and clears them under the lock. It then formats three
 * values through string resources and sets the fourth as it is. Each view is updated only when its
 * variable bit or the full-refresh bit 0x10 is set.
 */
package com.rennero.gocheck.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.rennero.gocheck.release.R;

public class LayoutBatchListBindingImpl extends LayoutBatchListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 5 to 26 are views with IDs and no expressions; slots 1 to 4 are the bound text
        // views and slot 0 is the root.
        sViewsWithIds.put(R.id.combinationFilterLayout, 5);
        sViewsWithIds.put(R.id.filterLayout, 6);
        sViewsWithIds.put(R.id.batchListLayout, 7);
        sViewsWithIds.put(R.id.verticalLine1, 8);
        sViewsWithIds.put(R.id.verticalLine2, 9);
        sViewsWithIds.put(R.id.verticalLine3, 10);
        sViewsWithIds.put(R.id.barrier, 11);
        sViewsWithIds.put(R.id.batchTopBarrier, 12);
        sViewsWithIds.put(R.id.barrier1, 13);
        sViewsWithIds.put(R.id.itemImage, 14);
        sViewsWithIds.put(R.id.filter, 15);
        sViewsWithIds.put(R.id.combinationFilter, 16);
        sViewsWithIds.put(R.id.itemFirstText, 17);
        sViewsWithIds.put(R.id.batchWithZeroStockBox, 18);
        sViewsWithIds.put(R.id.selectedCategoryList, 19);
        sViewsWithIds.put(R.id.showAllCombinationButton, 20);
        sViewsWithIds.put(R.id.showAllBatchButton, 21);
        sViewsWithIds.put(R.id.cardSeparator, 22);
        sViewsWithIds.put(R.id.combinationList, 23);
        sViewsWithIds.put(R.id.batchList, 24);
        sViewsWithIds.put(R.id.batchNotFound, 25);
        sViewsWithIds.put(R.id.layoutSeparator, 26);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    public LayoutBatchListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-seven slots: the root, four bound text views and twenty-two views found by ID.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    @SuppressWarnings("unchecked")
    private LayoutBatchListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 5 and 6 are include roots: each is wrapped in its own binding class when present
        // and passed as null when absent.
        super(bindingComponent, root, 0
                , (Barrier) bindings[11]
                , (Barrier) bindings[13]
                , (RecyclerView) bindings[24]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (TextView) bindings[25]
                , (Barrier) bindings[12]
                , (CheckBox) bindings[18]
                , (Guideline) bindings[22]
                , (ImageView) bindings[16]
                , bindings[5] != null ? FilterCombinationBinding.bind((View) bindings[5]) : null
                , (RecyclerView) bindings[23]
                , (ImageView) bindings[15]
                , bindings[6] != null ? FilterLayoutBinding.bind((View) bindings[6]) : null
                , (TextView) bindings[2]
                , (TextView) bindings[17]
                , (ImageView) bindings[14]
                , (TextView) bindings[1]
                , (Guideline) bindings[26]
                , (TextView) bindings[3]
                , (RecyclerView) bindings[19]
                , (TextView) bindings[4]
                , (TextView) bindings[21]
                , (TextView) bindings[20]
                , (Guideline) bindings[8]
                , (Guideline) bindings[9]
                , (Guideline) bindings[10]
        );
        // Tags are cleared on the bound views and the root after lookup.
        this.itemCode.setTag(null);
        this.itemName.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scannedCode.setTag(null);
        this.sellingPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 sits above the four variable bits 0x1, 0x2, 0x4 and 0x8 and is part of every
            // mask in executeBindings, so it refreshes all four views.
            mDirtyFlags = 0x10L;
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
    public void setProductCode(@Nullable String ProductCode) {
        this.mProductCode = ProductCode;
        synchronized (this) {
            // 0x1 is the product code bit, checked through mask 0x11.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.rennero.gocheck.BR.productCode);
        super.requestRebind();
    }

    @Override
    public void setProductName(@Nullable String ProductName) {
        this.mProductName = ProductName;
        synchronized (this) {
            // 0x2 is the product name bit, checked through mask 0x12.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.rennero.gocheck.BR.productName);
        super.requestRebind();
    }

    @Override
    public void setSellingValue(@Nullable String SellingValue) {
        this.mSellingValue = SellingValue;
        synchronized (this) {
            // 0x4 is the selling value bit, checked through mask 0x14.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.rennero.gocheck.BR.sellingValue);
        super.requestRebind();
    }

    @Override
    public void setScanCode(@Nullable String ScanCode) {
        this.mScanCode = ScanCode;
        synchronized (this) {
            // 0x8 is the scan code bit, checked through mask 0x18.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.rennero.gocheck.BR.scanCode);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Sends a variable ID to its typed setter and returns false when the ID is none of the
        // four.
        boolean variableSet = true;
        if (com.rennero.gocheck.BR.productCode == variableId) {
            setProductCode((String) variable);
        } else if (com.rennero.gocheck.BR.productName == variableId) {
            setProductName((String) variable);
        } else if (com.rennero.gocheck.BR.sellingValue == variableId) {
            setSellingValue((String) variable);
        } else if (com.rennero.gocheck.BR.scanCode == variableId) {
            setScanCode((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Taking a copy and clearing under the lock keeps changes made during the pass for the
        // next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String productCode = mProductCode;
        java.lang.String javaLangStringResourcesItemCodeJavaLangStringProductCode = null;
        java.lang.String productName = mProductName;
        java.lang.String javaLangStringResourcesItemNameJavaLangStringProductName = null;
        java.lang.String sellingValue = mSellingValue;
        java.lang.String javaLangStringResourcesScannedCodeJavaLangStringScanCode = null;
        java.lang.String scanCode = mScanCode;

        // Example: after setProductCode and setScanCode the flags are 0x9; masks 0x11 and 0x18
        // match but 0x12 and 0x14 do not, so only itemCode and scannedCode are rewritten.
        if ((dirtyFlags & 0x11L) != 0) {
            // The value is passed as the format argument of the item_code resource as it is, even
            // when it is null.
            javaLangStringResourcesItemCodeJavaLangStringProductCode = this.itemCode.getResources().getString(R.string.item_code, productCode);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            javaLangStringResourcesItemNameJavaLangStringProductName = this.itemName.getResources().getString(R.string.item_name, productName);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            javaLangStringResourcesScannedCodeJavaLangStringScanCode = this.scannedCode.getResources().getString(R.string.scanned_code, scanCode);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemCode, javaLangStringResourcesItemCodeJavaLangStringProductCode);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, javaLangStringResourcesItemNameJavaLangStringProductName);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scannedCode, javaLangStringResourcesScannedCodeJavaLangStringScanCode);
        }
        // sellingPrice takes the raw string without any resource formatting.
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sellingPrice, sellingValue);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}

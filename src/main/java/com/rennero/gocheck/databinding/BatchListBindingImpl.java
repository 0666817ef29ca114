/*
 * Concrete binding for the batch_list layout that locates each view with an ID once, at
 * construction, and passes them to the parent constructor. The layout has no binding variables or
 * observed fields, so the dirty flags only record whether a rebind is pending. Construction marks
 * the binding dirty and requests a rebind, executeBindings clears the flags, and
 * hasPendingBindings reports them.
 */
package com.rennero.gocheck.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rennero.gocheck.release.R;

public class BatchListBindingImpl extends BatchListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flexboxLayout, 1);
        sViewsWithIds.put(R.id.sellingPrice, 2);
        sViewsWithIds.put(R.id.mrp, 3);
        sViewsWithIds.put(R.id.expiryDate, 4);
        sViewsWithIds.put(R.id.packedDate, 5);
        sViewsWithIds.put(R.id.discountLayout, 6);
        sViewsWithIds.put(R.id.discount, 7);
        sViewsWithIds.put(R.id.discountPercent, 8);
        sViewsWithIds.put(R.id.discountAmount, 9);
        sViewsWithIds.put(R.id.taxLayout, 10);
        sViewsWithIds.put(R.id.tax, 11);
        sViewsWithIds.put(R.id.taxPercent, 12);
        sViewsWithIds.put(R.id.taxAmount, 13);
        sViewsWithIds.put(R.id.location, 14);
        sViewsWithIds.put(R.id.totalStock, 15);
        sViewsWithIds.put(R.id.customOffer, 16);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public BatchListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is one more than the highest slot in sViewsWithIds (customOffer at 16), because slot
        // 0 holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private BatchListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its view type in the parent's parameter order: R.id.customOffer was
        // put at slot 16, so bindings[16] becomes the first view argument, and bindings[7], the
        // discount TextView, comes second.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.flexbox.FlexboxLayout) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            );
        // Slot 0 holds the root CardView. Its tag is cleared, and setRootTag records this binding
        // on the root view.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only dirty bit this binding sets; while it is set, hasPendingBindings
                // returns true until executeBindings resets the flags to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set. This initializer runs after the parent constructor returns, and
     * the constructor's invalidateAll then replaces the value with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Builds the data binding for the item details screen. A static table pairs view IDs with slots in
 * a 54-entry array, mapBindings fills that array from the inflated view tree, and the private
 * constructor hands each slot to the superclass as a typed view reference. The layout declares no
 * variables, so the only binding work is keeping the included search layout in step.
 * invalidateAll, hasPendingBindings and executeBindings each touch the single dirty-flag field
 * under the object's lock and then forward to that child binding.
 */
package com.rennero.gocheck.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rennero.gocheck.release.R;

public class FragmentItemDetailsBindingImpl extends FragmentItemDetailsBinding  {

    /**
     * Describes the include under root slot 0: the search_layout file fills slot 3 with its own
     * child binding. The size of 54 must equal the slot count passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view IDs to slot indexes for views found by ID. Slot 0 is the root, slot 3 is the
     * include, and slot 1 is located by its tag, which the constructor then clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(54);
        sIncludes.setIncludes(0, 
            new String[] {"search_layout"},
            new int[] {3},
            new int[] {R.layout.search_layout});
        sViewsWithIds = new SparseIntArray();
        // Slot 2 holds a plain view that the constructor wraps with CustomLogoBinding.bind, rather
        // than a child binding listed in sIncludes.
        sViewsWithIds.put(R.id.previewLogoLayout, 2);
        sViewsWithIds.put(R.id.imageView4, 4);
        sViewsWithIds.put(R.id.allCombination, 5);
        sViewsWithIds.put(R.id.allBatch, 6);
        sViewsWithIds.put(R.id.itemManualSearch, 7);
        sViewsWithIds.put(R.id.itemVoiceSearch, 8);
        sViewsWithIds.put(R.id.productFirstBg, 9);
        sViewsWithIds.put(R.id.productImage, 10);
        sViewsWithIds.put(R.id.productFirstText, 11);
        sViewsWithIds.put(R.id.detailsScroll, 12);
        sViewsWithIds.put(R.id.detailsLayout, 13);
        sViewsWithIds.put(R.id.productName, 14);
        sViewsWithIds.put(R.id.availableStock, 15);
        sViewsWithIds.put(R.id.baseUom, 16);
        sViewsWithIds.put(R.id.categoryList, 17);
        sViewsWithIds.put(R.id.locationLayout, 18);
        sViewsWithIds.put(R.id.rackName, 19);
        sViewsWithIds.put(R.id.shelfName, 20);
        sViewsWithIds.put(R.id.expiryDetailLayout, 21);
        sViewsWithIds.put(R.id.expiryDate, 22);
        sViewsWithIds.put(R.id.expiryDaysLeft, 23);
        sViewsWithIds.put(R.id.netAmount, 24);
        sViewsWithIds.put(R.id.sellingPrice, 25);
        sViewsWithIds.put(R.id.taxDetailLayout, 26);
        sViewsWithIds.put(R.id.taxPercent, 27);
        sViewsWithIds.put(R.id.taxType, 28);
        sViewsWithIds.put(R.id.taxAmount, 29);
        sViewsWithIds.put(R.id.discountLayout, 30);
        sViewsWithIds.put(R.id.savedAmount, 31);
        sViewsWithIds.put(R.id.discount, 32);
        sViewsWithIds.put(R.id.productMRP, 33);
        sViewsWithIds.put(R.id.offerLayout, 34);
        sViewsWithIds.put(R.id.offerList, 35);
        sViewsWithIds.put(R.id.offerNotFound, 36);
        sViewsWithIds.put(R.id.offerSwipeLeftArrow, 37);
        sViewsWithIds.put(R.id.offerSwipeRightArrow, 38);
        sViewsWithIds.put(R.id.multipleOfferNote, 39);
        sViewsWithIds.put(R.id.productDesc, 40);
        sViewsWithIds.put(R.id.pdBarcodeEditText, 41);
        sViewsWithIds.put(R.id.recommendedText, 42);
        sViewsWithIds.put(R.id.similarText, 43);
        sViewsWithIds.put(R.id.barrier, 44);
        sViewsWithIds.put(R.id.verticalLine, 45);
        sViewsWithIds.put(R.id.recommendedItemListLayout, 46);
        sViewsWithIds.put(R.id.recommendedItemList, 47);
        sViewsWithIds.put(R.id.recommendedLeftArrow, 48);
        sViewsWithIds.put(R.id.recommendedRightArrow, 49);
        sViewsWithIds.put(R.id.similarItemListLayout, 50);
        sViewsWithIds.put(R.id.similarItemList, 51);
        sViewsWithIds.put(R.id.similarListLeftArrow, 52);
        sViewsWithIds.put(R.id.similarListRightArrow, 53);
    }
    /**
     * The root ConstraintLayout from slot 0, held so its tag can be cleared. Being private, it is
     * not exposed to callers.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Walks the inflated tree once with mapBindings, which returns the 54-slot array, and
     * delegates to the private constructor. Every slot index used there must agree with sIncludes
     * and sViewsWithIds.
     */
    public FragmentItemDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
    }
    private FragmentItemDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count given to the superclass. Each argument is cast from its
        // slot, so moving a view to another index or type breaks construction with a
        // ClassCastException. Slot 2 alone is null-checked and yields a null logo binding when
        // absent.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.Barrier) bindings[44]
            , (android.widget.TextView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ScrollView) bindings[12]
            , (android.widget.TextView) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (androidx.recyclerview.widget.RecyclerView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.ImageButton) bindings[37]
            , (android.widget.ImageButton) bindings[38]
            , (android.widget.EditText) bindings[41]
            , bindings[2] != null ? com.rennero.gocheck.databinding.CustomLogoBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.TextView) bindings[40]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (android.widget.ImageButton) bindings[48]
            , (android.widget.ImageButton) bindings[49]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[31]
            , (com.rennero.gocheck.databinding.SearchLayoutBinding) bindings[3]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[51]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (android.widget.ImageButton) bindings[52]
            , (android.widget.ImageButton) bindings[53]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (androidx.constraintlayout.widget.Guideline) bindings[45]
            );
        // Clears the tags that located slots 1 and 0 once mapping has finished with them.
        this.itemFragmentLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the search layout binding as a child of this binding, so it follows this
        // binding's lifecycle.
        setContainedBinding(this.searchLayout);
        // Stores this binding on the root view, so DataBindingUtil.getBinding on the root returns
        // this instance.
        setRootTag(root);
        // Schedules the first pass, so executeBindings runs at least once and brings the search
        // layout's own bindings with it.
        invalidateAll();
    }

    /**
     * Replaces any existing bits with 0x2, the one flag this binding uses for a full refresh. It
     * then invalidates the child first, so the child has a pass pending when requestRebind
     * schedules this one.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        searchLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Reports true while this binding's flags are nonzero or the search layout still has work. The
     * flag field starts with every bit set, so this is true from construction until the first
     * executeBindings clears it. The child is checked after the lock is released.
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
     * Returns false for every variable ID because this layout declares no variables. Generic
     * callers get false rather than an exception.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    /**
     * No observable fields are tracked here, so no change notification ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags under the same lock the other methods use, then runs the search layout's
     * pending bindings. This binding has no expressions of its own to evaluate.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(searchLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

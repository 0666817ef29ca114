/*
 * Binds a layout whose root is a ConstraintLayout and which includes one nested layout, exposing
 * that nested layout's binding plus three views found by ID. Construction maps the view tree into
 * a five-slot array and hands the slots to the superclass. It then links the nested binding and
 * forces a first bind. No variables are bound here, so the dirty flag only records that a rebind
 * is pending. Invalidation and pending checks are passed on to the nested binding, so the two
 * refresh together.
 */
package com.rennero.gocheck.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennero.gocheck.release.R;

public class FragmentSpHomeBindingImpl extends FragmentSpHomeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root, 1 the nested layout's binding, and 2 to 4 the views listed by
        // ID below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // Declares that the view in slot 0 includes search_layout and that its binding fills slot
        // 1, so mapBindings builds a nested binding object there instead of storing a plain view.
        sIncludes.setIncludes(0, 
            new String[] {"search_layout"},
            new int[] {1},
            new int[] {R.layout.search_layout});
        // Maps each view ID to its slot in the bindings array; these views carry no expressions
        // and are only exposed as fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.spHomeLayout, 2);
        sViewsWithIds.put(R.id.kioskHomeBgImage, 3);
        sViewsWithIds.put(R.id.barcodeEditText, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSpHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a five-element array by slot, using
        // the include table and the ID table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private FragmentSpHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts pick slots 4, 3, 1 and 2 in the order the superclass constructor declares its
        // view parameters, so reordering either side hands views to the wrong fields.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.rennero.gocheck.databinding.SearchLayoutBinding) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.searchLayout);
        // Stores this binding on the root view so DataBindingUtil.getBinding(root) can find it
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit set after construction, and it means rebind everything
                // because there are no per-variable bits.
                mDirtyFlags = 0x2L;
        }
        // The nested binding is invalidated as well, so a full refresh also covers the included
        // layout.
        searchLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the nested layout counts as pending here, even when this binding's
        // own flags are clear.
        if (searchLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int bindingId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the work runs, so an invalidate arriving
            // during the pass schedules another one.
            mDirtyFlags = 0;
        }
        executeBindingsOn(searchLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Concrete binding for the search layout: it maps the views by id into slots and passes them to
 * the parent constructor, which keeps only the root. It tracks one dirty bit, and with no
 * variables or expressions, executeBindings only clears that bit.
 */
package com.rennero.gocheck.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rennero.gocheck.release.R;

public class SearchLayoutBindingImpl extends SearchLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 7 hold the views that have ids; slot 0 is the root, which is found by its binding
    // tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.backButton, 1);
    sViewsWithIds.put(R.id.itemSearch, 2);
    sViewsWithIds.put(R.id.chipScroll, 3);
    sViewsWithIds.put(R.id.suggestionChipGroup, 4);
    sViewsWithIds.put(R.id.searchLayoutItemVoiceSearch, 5);
    sViewsWithIds.put(R.id.itemList, 6);
    sViewsWithIds.put(R.id.itemNotFound, 7);
  }

  public SearchLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots: the root plus the seven entries above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private SearchLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view type in that slot, or ClassCastException is thrown here.
    super(bindingComponent, root, 0
        , (android.widget.ImageButton) bindings[1]
        , (android.widget.HorizontalScrollView) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.SearchView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[5]
        , (com.google.android.material.chip.ChipGroup) bindings[4]
        );
    // Removes the root's binding tag after the lookup.
    this.searchLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag, set to mark that a bind is pending.
        mDirtyFlags = 0x1L;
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts and discards any variable, and reports it as set.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields are registered, so this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag is all a bind does, after which hasPendingBindings returns false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Declares the binding for the search layout, which keeps only the root ConstraintLayout as a
 * field. It is created by binding an already inflated view through the static bind methods, not by
 * inflating one.
 */
package com.rennero.gocheck.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rennero.gocheck.release.R;
import com.google.android.material.chip.ChipGroup;

public abstract class SearchLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout searchLayout;

  /**
   * The other seven views are accepted but not stored, so the binding gives access only to
   * searchLayout.
   */
  protected SearchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, HorizontalScrollView chipScroll, RecyclerView itemList,
      TextView itemNotFound, SearchView itemSearch, ConstraintLayout searchLayout,
      ImageView searchLayoutItemVoiceSearch, ChipGroup suggestionChipGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchLayout = searchLayout;
  }

  public static SearchLayoutBinding bind(@NonNull View view) {
    // Uses the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the search_layout resource id, so the library creates the binding for this layout
    // over the given view.
    return (SearchLayoutBinding)bind(component, view, R.layout.search_layout);
  }
}

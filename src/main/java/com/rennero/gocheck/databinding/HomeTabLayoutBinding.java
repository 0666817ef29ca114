/*
 * Holds direct references to the views of the home tab layout so that callers avoid repeated
 * lookups. inflate builds the view tree without attaching it, optionally adds it to the parent,
 * and then passes it to bind. bind finds each required view by ID in a fixed order and stops at
 * the first one that is absent. The included logo layout is wrapped by its own binding class
 * during that lookup. The fields are final and set once, so an instance reflects only the tree it
 * was bound to.
 */
package com.rennero.gocheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rennero.gocheck.release.R;
import com.rennero.gocheck.util.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("unchecked")
public final class HomeTabLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView manualSearch;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final CustomViewPager viewPager;

  @NonNull
  public final ImageView voiceSearch;

  private HomeTabLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView4,
      @NonNull ImageView manualSearch, @NonNull CustomLogoBinding previewLogoLayoutBinding,
      @NonNull TabLayout tablayout, @NonNull CustomViewPager viewPager,
      @NonNull ImageView voiceSearch) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
    this.manualSearch = manualSearch;
    this.tablayout = tablayout;
    this.viewPager = viewPager;
    this.voiceSearch = voiceSearch;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still uses the parent for layout params; the explicit addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.home_tab_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, otherwise this call dereferences
      // null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTabLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so that the error message after the block names the view
    // that was missing.
    int id;
    // Any null lookup breaks out of this labeled block to the throw below; the return is reached
    // only when all six views were found.
    missingId: {
      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.manualSearch;
      ImageView manualSearch = rootView.findViewById(id);
      if (manualSearch == null) {
        break missingId;
      }

      id = R.id.previewLogoLayout;
      View previewLogoLayout = rootView.findViewById(id);
      if (previewLogoLayout == null) {
        break missingId;
      }
      // The include's root view is handed to its own binding class, which resolves that layout's
      // inner views.
      CustomLogoBinding previewLogoLayoutBinding = CustomLogoBinding.bind(previewLogoLayout);

      id = R.id.tablayout;
      TabLayout tablayout = rootView.findViewById(id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      CustomViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.voiceSearch;
      ImageView voiceSearch = rootView.findViewById(id);
      if (voiceSearch == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type fails here with
      // ClassCastException.
      return new HomeTabLayoutBinding((ConstraintLayout) rootView, imageView4, manualSearch,
          previewLogoLayoutBinding, tablayout, viewPager, voiceSearch);
    }
    // getResourceName turns the numeric ID into its package:type/name form, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

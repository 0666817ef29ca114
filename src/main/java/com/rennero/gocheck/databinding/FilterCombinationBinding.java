/*
 * Binds an already-inflated combination-filter screen whose root is a ConstraintLayout. bind looks
 * up the apply, back and clear-all buttons, the bottom bar, the heading text and the parameter
 * list by ID. It stops with a NullPointerException naming the first missing ID, and otherwise
 * returns an object exposing the three buttons and the root layout. There is no inflate method
 * here, so callers must inflate the layout themselves before calling bind.
 */
package com.rennero.gocheck.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rennero.gocheck.release.R;

public final class FilterCombinationBinding {
  @NonNull
  public final Button applyButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button clearAllButton;

  @NonNull
  public final ConstraintLayout combinationFilterLayout;

  private FilterCombinationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button applyButton, @NonNull ImageView backButton,
      @NonNull ConstraintLayout bottomLayout, @NonNull Button clearAllButton,
      @NonNull ConstraintLayout combinationFilterLayout, @NonNull TextView filterByText,
      @NonNull RecyclerView paramNameList) {
    this.applyButton = applyButton;
    this.backButton = backButton;
    this.clearAllButton = clearAllButton;
    this.combinationFilterLayout = combinationFilterLayout;
  }

  @NonNull
  public static FilterCombinationBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that, after a break, the message names the view that was
    // missing.
    missingId: {
      id = R.id.applyButton;
      Button applyButton = rootView.findViewById(id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.clearAllButton;
      Button clearAllButton = rootView.findViewById(id);
      if (clearAllButton == null) {
        break missingId;
      }

      // The root view itself is the combination filter layout
      ConstraintLayout combinationFilterLayout = (ConstraintLayout) rootView;

      // The root cast just above runs before the last two lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException before filterByText or paramNameList are
      // checked.
      id = R.id.filterByText;
      TextView filterByText = rootView.findViewById(id);
      if (filterByText == null) {
        break missingId;
      }

      id = R.id.paramNameList;
      RecyclerView paramNameList = rootView.findViewById(id);
      if (paramNameList == null) {
        break missingId;
      }

      return new FilterCombinationBinding((ConstraintLayout) rootView, applyButton, backButton,
              bottomLayout, clearAllButton, combinationFilterLayout, filterByText, paramNameList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the filter_category_list layout: a card holding a category list, a parameter name, and
 * drop-down and drop-up arrows. inflate builds the view tree and hands it to bind. bind looks up
 * each of the five child views by ID and returns an object holding them together with the root. It
 * throws NullPointerException naming the first ID it cannot find.
 */
package com.rennero.gocheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rennero.gocheck.release.R;

public final class FilterCategoryListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView categoryCard;

  @NonNull
  public final ListView categoryList;

  @NonNull
  public final ImageView dropDown;

  @NonNull
  public final ImageView dropUp;

  @NonNull
  public final TextView paramName;

  private FilterCategoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView categoryCard, @NonNull ListView categoryList, @NonNull ImageView dropDown,
      @NonNull ImageView dropUp, @NonNull TextView paramName) {
    this.rootView = rootView;
    this.categoryCard = categoryCard;
    this.categoryList = categoryList;
    this.dropDown = dropDown;
    this.dropUp = dropUp;
    this.paramName = paramName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the view returned is the inflated layout itself. It is added
    // to parent only when attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.filter_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterCategoryListBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id set to the view just searched for, which the code after
    // the block reports; reaching the return means all five views were found.
    missingId: {
      id = R.id.categoryCard;
      CardView categoryCard = rootView.findViewById(id);
      if (categoryCard == null) {
        break missingId;
      }

      id = R.id.categoryList;
      ListView categoryList = rootView.findViewById(id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.dropDown;
      ImageView dropDown = rootView.findViewById(id);
      if (dropDown == null) {
        break missingId;
      }

      id = R.id.dropUp;
      ImageView dropUp = rootView.findViewById(id);
      if (dropUp == null) {
        break missingId;
      }

      id = R.id.paramName;
      TextView paramName = rootView.findViewById(id);
      if (paramName == null) {
        break missingId;
      }

      return new FilterCategoryListBinding((ConstraintLayout) rootView, categoryCard, categoryList,
          dropDown, dropUp, paramName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

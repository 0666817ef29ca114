/*
 * Binds the loyalty home layout by looking up its views by ID, without data binding expressions.
 * inflate always inflates the layout detached, adds the root to the parent itself when asked, and
 * then calls bind. bind checks four views in turn and throws on the first one not found. The root,
 * the code field, the inner layout and the search layout binding are the views kept.
 */
package com.rennero.gocheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rennero.gocheck.release.R;

/**
 * View binding for the layout fragment_loyalty_home.
 */
public final class FragmentLoyaltyHomeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText loyaltyCodeEditText;

  @NonNull
  public final ConstraintLayout loyaltyHomeLayout;

  @NonNull
  public final SearchLayoutBinding searchLayout;

  private FragmentLoyaltyHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText loyaltyCodeEditText, @NonNull ImageView loyaltyHomeBgImage,
      @NonNull ConstraintLayout loyaltyHomeLayout,
      @NonNull SearchLayoutBinding searchLayout) {
    this.rootView = rootView;
    this.loyaltyCodeEditText = loyaltyCodeEditText;
    this.loyaltyHomeLayout = loyaltyHomeLayout;
    this.searchLayout = searchLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoyaltyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards. With attachToParent true and
    // a null parent, the call fails at addView.
    View root = inflater.inflate(R.layout.fragment_loyalty_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoyaltyHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of the block leaves id
    // naming the missing view. loyaltyHomeBgImage must exist even though the binding does not keep
    // it.
    missingId: {
      id = R.id.loyaltyCodeEditText;
      EditText loyaltyCodeEditText = rootView.findViewById(id);
      if (loyaltyCodeEditText == null) {
        break missingId;
      }

      id = R.id.loyaltyHomeBgImage;
      ImageView loyaltyHomeBgImage = rootView.findViewById(id);
      if (loyaltyHomeBgImage == null) {
        break missingId;
      }

      id = R.id.loyaltyHomeLayout;
      ConstraintLayout loyaltyHomeLayout = rootView.findViewById(id);
      if (loyaltyHomeLayout == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      View searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }
      SearchLayoutBinding binding_searchLayout = SearchLayoutBinding.bind(searchLayout);

      // The cast requires the root view to be a ConstraintLayout.
      return new FragmentLoyaltyHomeBinding((ConstraintLayout) rootView, loyaltyCodeEditText,
          loyaltyHomeBgImage, loyaltyHomeLayout, binding_searchLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.rennero.gocheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rennero.gocheck.release.R;

/**
 * A view binding class for the layout offer_schedule_list.xml.
 * This class holds references to views by an id.
 */
public final class OfferScheduleListBinding {
  /**
   * Root of offer_schedule_list, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with identifier "scheduleName".
   */
  @NonNull
  public final TextView scheduleName;

  /**
   * The view with identifier "schedulePeriod".
   */
  @NonNull
  public final TextView schedulePeriod;

  private OfferScheduleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView scheduleName, @NonNull TextView schedulePeriod) {
    this.rootView = rootView;
    this.scheduleName = scheduleName;
    this.schedulePeriod = schedulePeriod;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the view hierarchy represented by the specified view.
   *
   * @param inflater The layout inflater used to inflate the view hierarchy
   * @param parent Optional view to be the parent of the generated hierarchy
   * @param attachToParent Whether to attach the inflated hierarchy to the parent view
   *
   * @return The binding for the inflated hierarchy
   */
  @NonNull
  public static OfferScheduleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so layout params come from parent; attaching is done manually
    // below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.offer_schedule_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified view hierarchy.
   *
   * @param rootView The root of the view hierarchy to bind
   *
   * @return The binding for the specified parent view
   */
  @NonNull
  public static OfferScheduleListBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup records its id first so the error names exactly the view that is
    // missing.
    missingId: {
      id = R.id.scheduleName;
      TextView scheduleName = rootView.findViewById(id);
      if (scheduleName == null) {
        break missingId;
      }

      id = R.id.schedulePeriod;
      TextView schedulePeriod = rootView.findViewById(id);
      if (schedulePeriod == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new OfferScheduleListBinding((ConstraintLayout) rootView, scheduleName,
          schedulePeriod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views fail loudly here rather than surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the views of a filter screen layout, so callers can reach them
 * without repeated lookups. The static bind method takes a root view that is already inflated and
 * searches it for each required child by resource id. It stops at the first child that is absent
 * and throws a NullPointerException naming that id. When every lookup succeeds, it passes all the
 * found views to the private constructor, which keeps only a subset as public final fields. The
 * root itself must be a ConstraintLayout, because it is cast to that type and exposed as
 * filterLayout.
 */
package com.rennero.gocheck.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rennero.gocheck.release.R;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.RangeSlider;

/**
 * Every public field is final and is set exactly once by the private constructor, so an instance
 * can only come from bind and never changes afterwards.
 */
public final class FilterLayoutBinding {
  /**
   * Like every field here, this is marked NonNull because bind returns only after confirming that
   * the matching lookup found a view.
   */
  @NonNull
  public final Button applyButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button clearAllButton;

  @NonNull
  public final ImageView edFromcalendarIcon;

  @NonNull
  public final ConstraintLayout expiryDateLayout;

  /**
   * This field is not looked up by id. bind stores the root view passed in, so it is the same
   * object as the root the layout was bound from.
   */
  @NonNull
  public final ConstraintLayout filterLayout;

  /**
   * The field name mirrors the resource id R.id.locationayout used in bind. The lookup depends on
   * that id, not on this field's name.
   */
  @NonNull
  public final ConstraintLayout locationayout;

  @NonNull
  public final ConstraintLayout mrpLayout;

  @NonNull
  public final TextView mrpMaxText;

  @NonNull
  public final TextView mrpMinText;

  /**
   * The view with this id in the layout must be a RangeSlider or a subclass of it. Any other
   * widget type makes the assignment from findViewById in bind fail with a ClassCastException.
   */
  @NonNull
  public final RangeSlider mrpRangeSlider;

  @NonNull
  public final ConstraintLayout packedDateLayout;

  @NonNull
  public final ImageView pdFromcalendarIcon;

  @NonNull
  public final TextView selectedEdDate;

  @NonNull
  public final TextView selectedPdDate;

  @NonNull
  public final ConstraintLayout spLayout;

  @NonNull
  public final TextView spMaxText;

  @NonNull
  public final TextView spMinText;

  @NonNull
  public final RangeSlider spRangeSlider;

  /**
   * Takes every view bind found, including ones not exposed, such as the cards, arrow buttons and
   * labels, but stores only the ones declared as fields. The rest, and the rootView argument, are
   * received here but not kept. The argument order must match the call in bind exactly, because
   * many neighbouring parameters share a type and a swap would still compile.
   */
  private FilterLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button applyButton,
      @NonNull ImageView backButton, @NonNull ConstraintLayout bottomLayout,
      @NonNull ScrollView chipScroll, @NonNull Button clearAllButton, @NonNull ImageButton edArrowDown,
      @NonNull ImageButton edArrowUp, @NonNull CardView edCard, @NonNull ConstraintLayout edFromDateLayout,
      @NonNull ImageView edFromcalendarIcon, @NonNull ConstraintLayout expiryDateLayout,
      @NonNull TextView expiryDateText, @NonNull TextView filterByText,
      @NonNull ChipGroup filterChipGroup, @NonNull ConstraintLayout filterLayout,
      @NonNull ImageButton locationArrowDown, @NonNull ImageButton locationArrowUp,
      @NonNull CardView locationCard, @NonNull RecyclerView locationList,
      @NonNull TextView locationText, @NonNull ConstraintLayout locationayout, @NonNull CardView mrpCard,
      @NonNull ConstraintLayout mrpLayout, @NonNull TextView mrpMaxText, @NonNull TextView mrpMinText,
      @NonNull RangeSlider mrpRangeSlider, @NonNull TextView mrpText,
      @NonNull ConstraintLayout packedDateLayout, @NonNull TextView packedDateText,
      @NonNull ImageButton pdArrowDown, @NonNull ImageButton pdArrowUp, @NonNull CardView pdCard,
      @NonNull ConstraintLayout pdFromDateLayout, @NonNull ImageView pdFromcalendarIcon,
      @NonNull TextView selectedEdDate, @NonNull TextView selectedPdDate,
      @NonNull TextView sellingPriceText, @NonNull CardView spCard, @NonNull ConstraintLayout spLayout,
      @NonNull TextView spMaxText, @NonNull TextView spMinText, @NonNull RangeSlider spRangeSlider) {
    this.applyButton = applyButton;
    this.backButton = backButton;
    this.clearAllButton = clearAllButton;
    this.edFromcalendarIcon = edFromcalendarIcon;
    this.expiryDateLayout = expiryDateLayout;
    this.filterLayout = filterLayout;
    this.locationayout = locationayout;
    this.mrpLayout = mrpLayout;
    this.mrpMaxText = mrpMaxText;
    this.mrpMinText = mrpMinText;
    this.mrpRangeSlider = mrpRangeSlider;
    this.packedDateLayout = packedDateLayout;
    this.pdFromcalendarIcon = pdFromcalendarIcon;
    this.selectedEdDate = selectedEdDate;
    this.selectedPdDate = selectedPdDate;
    this.spLayout = spLayout;
    this.spMaxText = spMaxText;
    this.spMinText = spMinText;
    this.spRangeSlider = spRangeSlider;
  }

  /**
   * rootView must already be inflated from the matching layout. Lookups run in a fixed order, and
   * the method either returns a fully populated binding or throws; it never returns a partial one.
   * For example, if every view before mrpRangeSlider is found but that one is absent, id still
   * holds R.id.mrpRangeSlider when the block is left, and the exception message ends with that
   * id's resource name.
   */
  @NonNull
  public static FilterLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // This labeled block serves as the single exit for failures. Each failed lookup breaks out of
    // it and skips the return, so control falls to the error path below with id still set to the
    // view that was not found.
    missingId: {
      // id is assigned in its own statement before each lookup, so that after a break it still
      // records which lookup failed.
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

      id = R.id.chipScroll;
      ScrollView chipScroll = rootView.findViewById(id);
      if (chipScroll == null) {
        break missingId;
      }

      id = R.id.clearAllButton;
      Button clearAllButton = rootView.findViewById(id);
      if (clearAllButton == null) {
        break missingId;
      }

      id = R.id.edArrowDown;
      ImageButton edArrowDown = rootView.findViewById(id);
      if (edArrowDown == null) {
        break missingId;
      }

      id = R.id.edArrowUp;
      ImageButton edArrowUp = rootView.findViewById(id);
      if (edArrowUp == null) {
        break missingId;
      }

      id = R.id.edCard;
      CardView edCard = rootView.findViewById(id);
      if (edCard == null) {
        break missingId;
      }

      id = R.id.edFromDateLayout;
      ConstraintLayout edFromDateLayout = rootView.findViewById(id);
      if (edFromDateLayout == null) {
        break missingId;
      }

      id = R.id.edFromcalendarIcon;
      ImageView edFromcalendarIcon = rootView.findViewById(id);
      if (edFromcalendarIcon == null) {
        break missingId;
      }

      id = R.id.expiryDateLayout;
      ConstraintLayout expiryDateLayout = rootView.findViewById(id);
      if (expiryDateLayout == null) {
        break missingId;
      }

      id = R.id.expiryDateText;
      TextView expiryDateText = rootView.findViewById(id);
      if (expiryDateText == null) {
        break missingId;
      }

      id = R.id.filterByText;
      TextView filterByText = rootView.findViewById(id);
      if (filterByText == null) {
        break missingId;
      }

      id = R.id.filterChipGroup;
      ChipGroup filterChipGroup = rootView.findViewById(id);
      if (filterChipGroup == null) {
        break missingId;
      }

      // The root is cast directly instead of being searched for. A root that is not a
      // ConstraintLayout throws ClassCastException here, but only after the lookups above have
      // succeeded, so a missing earlier view is reported first.
      ConstraintLayout filterLayout = (ConstraintLayout) rootView;

      id = R.id.locationArrowDown;
      ImageButton locationArrowDown = rootView.findViewById(id);
      if (locationArrowDown == null) {
        break missingId;
      }

      id = R.id.locationArrowUp;
      ImageButton locationArrowUp = rootView.findViewById(id);
      if (locationArrowUp == null) {
        break missingId;
      }

      id = R.id.locationCard;
      CardView locationCard = rootView.findViewById(id);
      if (locationCard == null) {
        break missingId;
      }

      id = R.id.locationList;
      RecyclerView locationList = rootView.findViewById(id);
      if (locationList == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = rootView.findViewById(id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.locationayout;
      ConstraintLayout locationayout = rootView.findViewById(id);
      if (locationayout == null) {
        break missingId;
      }

      id = R.id.mrpCard;
      CardView mrpCard = rootView.findViewById(id);
      if (mrpCard == null) {
        break missingId;
      }

      id = R.id.mrpLayout;
      ConstraintLayout mrpLayout = rootView.findViewById(id);
      if (mrpLayout == null) {
        break missingId;
      }

      id = R.id.mrpMaxText;
      TextView mrpMaxText = rootView.findViewById(id);
      if (mrpMaxText == null) {
        break missingId;
      }

      id = R.id.mrpMinText;
      TextView mrpMinText = rootView.findViewById(id);
      if (mrpMinText == null) {
        break missingId;
      }

      id = R.id.mrpRangeSlider;
      RangeSlider mrpRangeSlider = rootView.findViewById(id);
      if (mrpRangeSlider == null) {
        break missingId;
      }

      id = R.id.mrpText;
      TextView mrpText = rootView.findViewById(id);
      if (mrpText == null) {
        break missingId;
      }

      id = R.id.packedDateLayout;
      ConstraintLayout packedDateLayout = rootView.findViewById(id);
      if (packedDateLayout == null) {
        break missingId;
      }

      id = R.id.packedDateText;
      TextView packedDateText = rootView.findViewById(id);
      if (packedDateText == null) {
        break missingId;
      }

      id = R.id.pdArrowDown;
      ImageButton pdArrowDown = rootView.findViewById(id);
      if (pdArrowDown == null) {
        break missingId;
      }

      id = R.id.pdArrowUp;
      ImageButton pdArrowUp = rootView.findViewById(id);
      if (pdArrowUp == null) {
        break missingId;
      }

      id = R.id.pdCard;
      CardView pdCard = rootView.findViewById(id);
      if (pdCard == null) {
        break missingId;
      }

      id = R.id.pdFromDateLayout;
      ConstraintLayout pdFromDateLayout = rootView.findViewById(id);
      if (pdFromDateLayout == null) {
        break missingId;
      }

      id = R.id.pdFromcalendarIcon;
      ImageView pdFromcalendarIcon = rootView.findViewById(id);
      if (pdFromcalendarIcon == null) {
        break missingId;
      }

      id = R.id.selectedEdDate;
      TextView selectedEdDate = rootView.findViewById(id);
      if (selectedEdDate == null) {
        break missingId;
      }

      id = R.id.selectedPdDate;
      TextView selectedPdDate = rootView.findViewById(id);
      if (selectedPdDate == null) {
        break missingId;
      }

      id = R.id.sellingPriceText;
      TextView sellingPriceText = rootView.findViewById(id);
      if (sellingPriceText == null) {
        break missingId;
      }

      id = R.id.spCard;
      CardView spCard = rootView.findViewById(id);
      if (spCard == null) {
        break missingId;
      }

      id = R.id.spLayout;
      ConstraintLayout spLayout = rootView.findViewById(id);
      if (spLayout == null) {
        break missingId;
      }

      id = R.id.spMaxText;
      TextView spMaxText = rootView.findViewById(id);
      if (spMaxText == null) {
        break missingId;
      }

      id = R.id.spMinText;
      TextView spMinText = rootView.findViewById(id);
      if (spMinText == null) {
        break missingId;
      }

      id = R.id.spRangeSlider;
      RangeSlider spRangeSlider = rootView.findViewById(id);
      if (spRangeSlider == null) {
        break missingId;
      }

      // This line is reached only when every lookup has succeeded. The root is cast again for the
      // constructor's rootView parameter; it is the same object already held in filterLayout.
      return new FilterLayoutBinding((ConstraintLayout) rootView, applyButton, backButton,
          bottomLayout, chipScroll, clearAllButton, edArrowDown, edArrowUp, edCard, edFromDateLayout,
          edFromcalendarIcon, expiryDateLayout, expiryDateText, filterByText, filterChipGroup,
          filterLayout, locationArrowDown, locationArrowUp, locationCard, locationList, locationText,
          locationayout, mrpCard, mrpLayout, mrpMaxText, mrpMinText, mrpRangeSlider, mrpText,
          packedDateLayout, packedDateText, pdArrowDown, pdArrowUp, pdCard, pdFromDateLayout,
          pdFromcalendarIcon, selectedEdDate, selectedPdDate, sellingPriceText, spCard, spLayout,
          spMaxText, spMinText, spRangeSlider);
    }
    // Turns the numeric id into its full resource name so the message identifies the view. This
    // line runs only after a break out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the layout mismatch immediately at bind time, rather than as a later null
    // dereference on one of the NonNull fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Declares typed view fields for the item details layout on top of ViewDataBinding, which supplies
 * the binding machinery. Instances come from the static inflate methods. The three-argument form
 * fills in the default binding component and delegates to the four-argument form. That form asks
 * ViewDataBinding to inflate R.layout.fragment_item_details and returns the result typed as this
 * class. The protected constructor forwards the component, root and local field count to the
 * superclass and keeps a subset of the views as public final fields.
 */
package com.rennero.gocheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rennero.gocheck.release.R;

/**
 * The class is abstract, so callers never construct it directly. They get an instance from inflate
 * and read views through its final fields, which are set once in the constructor.
 */
public abstract class FragmentItemDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView allBatch;

  @NonNull
  public final TextView allCombination;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final ScrollView detailsScroll;

  @NonNull
  public final TextView discount;

  @NonNull
  public final ConstraintLayout discountLayout;

  @NonNull
  public final TextView expiryDate;

  @NonNull
  public final TextView expiryDaysLeft;

  @NonNull
  public final ConstraintLayout expiryDetailLayout;

  @NonNull
  public final ConstraintLayout itemFragmentLayout;

  @NonNull
  public final ImageView itemManualSearch;

  @NonNull
  public final ConstraintLayout locationLayout;

  @NonNull
  public final TextView multipleOfferNote;

  @NonNull
  public final TextView netAmount;

  @NonNull
  public final ConstraintLayout offerLayout;

  @NonNull
  public final RecyclerView offerList;

  @NonNull
  public final ImageButton offerSwipeLeftArrow;

  @NonNull
  public final ImageButton offerSwipeRightArrow;

  @NonNull
  public final TextView productDesc;

  @NonNull
  public final TextView productFirstText;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productMRP;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView rackName;

  @NonNull
  public final ImageButton recommendedLeftArrow;

  @NonNull
  public final ImageButton recommendedRightArrow;

  @NonNull
  public final TextView savedAmount;

  /**
   * This is a nested binding for an included layout rather than a plain view, so that layout's
   * views are reached through this object's own fields.
   */
  @NonNull
  public final SearchLayoutBinding searchLayout;

  @NonNull
  public final TextView sellingPrice;

  @NonNull
  public final TextView shelfName;

  @NonNull
  public final TextView taxAmount;

  @NonNull
  public final ConstraintLayout taxDetailLayout;

  @NonNull
  public final TextView taxPercent;

  @NonNull
  public final TextView taxType;

  /**
   * Receives every view in the layout, but only the ones assigned below stay reachable from this
   * class; the rest, including the recommended and similar item lists, are not kept here.
   */
  protected FragmentItemDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView allBatch, TextView allCombination, TextView availableStock,
      Barrier barrier, TextView baseUom, RecyclerView categoryList, ConstraintLayout detailsLayout,
      ScrollView detailsScroll, TextView discount, ConstraintLayout discountLayout,
      TextView expiryDate, TextView expiryDaysLeft, ConstraintLayout expiryDetailLayout,
      ImageView imageView4, ConstraintLayout itemFragmentLayout, ImageView itemManualSearch,
      ImageView itemVoiceSearch, ConstraintLayout locationLayout, TextView multipleOfferNote,
      TextView netAmount, ConstraintLayout offerLayout, RecyclerView offerList,
      TextView offerNotFound, ImageButton offerSwipeLeftArrow, ImageButton offerSwipeRightArrow,
      EditText pdBarcodeEditText, CustomLogoBinding previewLogoLayout, TextView productDesc,
      ImageView productFirstBg, TextView productFirstText, ImageView productImage,
      TextView productMRP, TextView productName, TextView rackName, RecyclerView recommendedItemList,
      ConstraintLayout recommendedItemListLayout, ImageButton recommendedLeftArrow,
      ImageButton recommendedRightArrow, TextView recommendedText, TextView savedAmount,
      SearchLayoutBinding searchLayout, TextView sellingPrice, TextView shelfName,
      RecyclerView similarItemList, ConstraintLayout similarItemListLayout,
      ImageButton similarListLeftArrow, ImageButton similarListRightArrow,
      TextView similarText, TextView taxAmount, ConstraintLayout taxDetailLayout,
      TextView taxPercent, TextView taxType, Guideline verticalLine) {
    // This call must come first, as Java requires. The superclass keeps the binding component and
    // root view, and takes _localFieldCount as the number of local fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.allBatch = allBatch;
    this.allCombination = allCombination;
    this.categoryList = categoryList;
    this.detailsScroll = detailsScroll;
    this.discount = discount;
    this.discountLayout = discountLayout;
    this.expiryDate = expiryDate;
    this.expiryDaysLeft = expiryDaysLeft;
    this.expiryDetailLayout = expiryDetailLayout;
    this.itemFragmentLayout = itemFragmentLayout;
    this.itemManualSearch = itemManualSearch;
    this.locationLayout = locationLayout;
    this.multipleOfferNote = multipleOfferNote;
    this.netAmount = netAmount;
    this.offerLayout = offerLayout;
    this.offerList = offerList;
    this.offerSwipeLeftArrow = offerSwipeLeftArrow;
    this.offerSwipeRightArrow = offerSwipeRightArrow;
    this.productDesc = productDesc;
    this.productFirstText = productFirstText;
    this.productImage = productImage;
    this.productMRP = productMRP;
    this.productName = productName;
    this.rackName = rackName;
    this.recommendedLeftArrow = recommendedLeftArrow;
    this.recommendedRightArrow = recommendedRightArrow;
    this.savedAmount = savedAmount;
    this.searchLayout = searchLayout;
    this.sellingPrice = sellingPrice;
    this.shelfName = shelfName;
    this.taxAmount = taxAmount;
    this.taxDetailLayout = taxDetailLayout;
    this.taxPercent = taxPercent;
    this.taxType = taxType;
  }

  /**
   * Convenience overload for callers without their own binding component. As with LayoutInflater,
   * root may be null. When attachToRoot is true the inflated view is added to root; when it is
   * false, root, if given, only supplies layout parameters.
   */
  @NonNull
  public static FragmentItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Reads the static default component held by DataBindingUtil, which is null if none was set,
    // and passes it on unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked Deprecated; the three-argument overload covers the usual case. The explicit component
   * parameter lets a caller supply a binding component other than the default.
   */
  @NonNull
  @Deprecated
  public static FragmentItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument sets the return type of inflateInternal. The layout id fixed here
    // is what ties this class to fragment_item_details; a different layout id would yield a
    // binding of another class and fail the cast.
    return ViewDataBinding.<FragmentItemDetailsBinding>inflateInternal(inflater, R.layout.fragment_item_details, root, attachToRoot, component);
  }
}

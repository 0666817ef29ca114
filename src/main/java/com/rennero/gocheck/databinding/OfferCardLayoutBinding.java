/*
 * Declares the data-binding class for the offer card layout: it holds typed references to the
 * card's views and one bindable Boolean, the offer status. Instances come from the static inflate
 * methods, which hand the layout resource to ViewDataBinding's inflateInternal. The concrete
 * subclass created there supplies the views through the protected constructor and implements
 * setOffersStatus. Callers read the public view fields and set the status, and the subclass then
 * refreshes the views from it.
 */
package com.rennero.gocheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rennero.gocheck.release.R;

/**
 * Abstract, so how the status reaches the views is left to the subclass that implements
 * setOffersStatus.
 */
public abstract class OfferCardLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView applyTo;

  @NonNull
  public final TextView applyToText;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView offerAppliedSellingPrice;

  @NonNull
  public final CardView offerCard;

  @NonNull
  public final TextView offerCondition;

  @NonNull
  public final TextView offerFamily;

  @NonNull
  public final TextView offerIdWithOfferName;

  /**
   * Status label whose text and background tint follow mOffersStatus when the subclass binds.
   */
  @NonNull
  public final TextView offerStatus;

  @NonNull
  public final CardView scheduleCard;

  @NonNull
  public final RecyclerView scheduleTypeList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout sellingPriceLayout;

  @NonNull
  public final TextView sellingPriceOrMRPText;

  @NonNull
  public final TextView valueCount;

  @NonNull
  public final TextView valueCountText;

  /**
   * Last value given to setOffersStatus; it is null until a value is set, and getOffersStatus
   * returns it as is.
   */
  @Bindable
  protected Boolean mOffersStatus;

  /**
   * Constructor parameters are in the alphabetical order of the views' ids; barriers, spacer
   * views and inner layouts are accepted here but not stored.
   */
  protected OfferCardLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView applyTo, Barrier applyToBarrier, TextView applyToText, TextView discount,
      Barrier discountBarrier, ConstraintLayout discountLayout, TextView discountText,
      Barrier heightBarrier, View myRectangleView1, View myRectangleView2, View myRectangleView3,
      ConstraintLayout offerApplicableCondition, TextView offerAppliedSellingPrice,
      CardView offerCard, TextView offerCondition, CardView offerDetailLayout, TextView offerFamily,
      ConstraintLayout offerFamilyLayout, TextView offerIdWithOfferName, TextView offerStatus,
      CardView scheduleCard, TextView scheduleType, RecyclerView scheduleTypeList,
      ConstraintLayout schedulerTypeLayout, NestedScrollView scrollView,
      ConstraintLayout sellingPriceLayout, TextView sellingPriceOrMRPText, Barrier valueBarrier,
      TextView valueCount, TextView valueCountText) {
    // _localFieldCount is the number of observable fields the subclass tracks, and the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.applyTo = applyTo;
    this.applyToText = applyToText;
    this.discount = discount;
    this.discountText = discountText;
    this.offerAppliedSellingPrice = offerAppliedSellingPrice;
    this.offerCard = offerCard;
    this.offerCondition = offerCondition;
    this.offerFamily = offerFamily;
    this.offerIdWithOfferName = offerIdWithOfferName;
    this.offerStatus = offerStatus;
    this.scheduleCard = scheduleCard;
    this.scheduleTypeList = scheduleTypeList;
    this.scrollView = scrollView;
    this.sellingPriceLayout = sellingPriceLayout;
    this.sellingPriceOrMRPText = sellingPriceOrMRPText;
    this.valueCount = valueCount;
    this.valueCountText = valueCountText;
  }

  /**
   * Null is accepted; implementations store the value and request a rebind.
   */
  public abstract void setOffersStatus(@Nullable Boolean offersStatus);

  @Nullable
  public Boolean getOffersStatus() {
    return mOffersStatus;
  }

  @NonNull
  public static OfferCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OfferCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates offer_card_layout under root, attaches it only when attachToRoot is true, and
    // returns the binding created for it.
    return ViewDataBinding.<OfferCardLayoutBinding>inflateInternal(inflater, R.layout.offer_card_layout, root, attachToRoot, component);
  }
}

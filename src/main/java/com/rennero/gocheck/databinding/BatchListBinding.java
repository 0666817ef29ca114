/*
 * Declares the view handles for the batch_list layout, a card row showing a batch's prices, dates,
 * discount, tax, location, stock and offer. Callers get an instance through inflate, which hands
 * the layout to the data binding library. The library builds the concrete subclass and passes each
 * view it found into the protected constructor. The constructor keeps those views in final public
 * fields for the caller to fill in.
 */
package com.rennero.gocheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennero.gocheck.release.R;
import com.google.android.flexbox.FlexboxLayout;

public abstract class BatchListBinding extends ViewDataBinding {
  @NonNull
  public final TextView customOffer;

  @NonNull
  public final TextView discountAmount;

  @NonNull
  public final ConstraintLayout discountLayout;

  @NonNull
  public final TextView discountPercent;

  @NonNull
  public final TextView expiryDate;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView mrp;

  @NonNull
  public final TextView packedDate;

  @NonNull
  public final TextView sellingPrice;

  @NonNull
  public final TextView taxAmount;

  @NonNull
  public final ConstraintLayout taxLayout;

  @NonNull
  public final TextView taxPercent;

  @NonNull
  public final TextView totalStock;

  /**
   * Views arrive in a fixed parameter order that the subclass's casts follow slot by slot, so
   * reordering these parameters without changing those casts would put views into the wrong
   * fields.
   */
  protected BatchListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView customOffer, TextView discount, TextView discountAmount,
      ConstraintLayout discountLayout, TextView discountPercent, TextView expiryDate,
      FlexboxLayout flexboxLayout, TextView location, TextView mrp, TextView packedDate,
      TextView sellingPrice, TextView tax, TextView taxAmount, ConstraintLayout taxLayout,
      TextView taxPercent, TextView totalStock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customOffer = customOffer;
    this.discountAmount = discountAmount;
    this.discountLayout = discountLayout;
    this.discountPercent = discountPercent;
    this.expiryDate = expiryDate;
    this.location = location;
    this.mrp = mrp;
    this.packedDate = packedDate;
    this.sellingPrice = sellingPrice;
    this.taxAmount = taxAmount;
    this.taxLayout = taxLayout;
    this.taxPercent = taxPercent;
    this.totalStock = totalStock;
  }

  /**
   * Delegates to the four-argument overload, supplying the default component currently set on
   * DataBindingUtil.
   */
  @NonNull
  public static BatchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates R.layout.batch_list under root, attaching it only when attachToRoot
   * is true, and returns the binding built for that view tree.
   */
  @NonNull
  @Deprecated
  public static BatchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BatchListBinding>inflateInternal(inflater, R.layout.batch_list, root, attachToRoot, component);
  }

}

/*
 * Declares the binding for a recommended-product list item and exposes the card, the image and two
 * text views. The inflate methods hand the recommended_product_list layout to inflateInternal, and
 * the subclass supplies the views through the protected constructor.
 */
package com.rennero.gocheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennero.gocheck.release.R;

public abstract class RecommendedProductListBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemFirst;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemText;

  @NonNull
  public final CardView mainCard;

  /**
   * itemLayout is taken here but kept in no field, so the binding gives access only to the four
   * stored views.
   */
  protected RecommendedProductListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView itemFirst, ImageView itemImage, LinearLayout itemLayout,
      TextView itemText, CardView mainCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemFirst = itemFirst;
    this.itemImage = itemImage;
    this.itemText = itemText;
    this.mainCard = mainCard;
  }

  @NonNull
  public static RecommendedProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the method below with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecommendedProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated card is added to root.
    return ViewDataBinding.<RecommendedProductListBinding>inflateInternal(inflater, R.layout.recommended_product_list, root, attachToRoot, component);
  }
}

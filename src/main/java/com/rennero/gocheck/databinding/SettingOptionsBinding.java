/*
 * Declares the binding for the settings options panel: public references to its check boxes,
 * action icons and text views, plus two bindable variables, a Constants instance and the
 * SettingsFragment. The static inflate methods hand the setting_options layout to inflateInternal,
 * and the subclass created there fills the view fields through the protected constructor. Callers
 * set the two variables through the abstract setters and read them back through getters that
 * return the protected fields.
 */
package com.rennero.gocheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rennero.gocheck.home.SettingsFragment;
import com.rennero.gocheck.release.R;
import com.rennero.gocheck.util.Constants;

/**
 * Abstract: the setters for the two variables are left to a subclass, which decides how the views
 * use them.
 */
public abstract class SettingOptionsBinding extends ViewDataBinding {
  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final TextView applyCustomLogo;

  @NonNull
  public final TextView baseProductName;

  @NonNull
  public final CheckBox baseUomCheckBox;

  @NonNull
  public final ImageView closeInner;

  @NonNull
  public final TextView customerMobNo;

  @NonNull
  public final CheckBox descriptionCheckBox;

  @NonNull
  public final CheckBox discountCheckBox;

  @NonNull
  public final TextView done;

  @NonNull
  public final CheckBox expiryCheckBox;

  @NonNull
  public final CheckBox inactiveOfferCheckBox;

  @NonNull
  public final CheckBox locationCheckBox;

  @NonNull
  public final ImageView logout;

  @NonNull
  public final ImageView manualSync;

  @NonNull
  public final CheckBox mrpCheckBox;

  @NonNull
  public final CheckBox offerCheckBox;

  @NonNull
  public final CheckBox roundOffNetSP;

  @NonNull
  public final TextView roundOffNote;

  @NonNull
  public final TextView shopFullDetails;

  @NonNull
  public final CheckBox showBatchCheckbox;

  @NonNull
  public final CheckBox stockCheckBox;

  @NonNull
  public final CheckBox taxCheckBox;

  @NonNull
  public final ImageView treeIcon;

  /**
   * Holds the value given to setConstants; it is null until set.
   */
  @Bindable
  protected Constants mConstants;

  /**
   * Holds the fragment given to setSettingFragment; it is null until set and is what
   * getSettingFragment returns.
   */
  @Bindable
  protected SettingsFragment mSettingFragment;

  /**
   * Parameters are in the alphabetical order of the layout's view ids; the layouts, secretCode and
   * showDetailText are accepted but not kept as fields.
   */
  protected SettingOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appVersionText, TextView applyCustomLogo, TextView baseProductName,
      CheckBox baseUomCheckBox, ConstraintLayout batchLayout, ImageView closeInner,
      ScrollView configScroll, ConstraintLayout customLogoLayout, TextView customerMobNo,
      CheckBox descriptionCheckBox, ConstraintLayout detailsLayout, CheckBox discountCheckBox,
      TextView done, ConstraintLayout doneLayout, CheckBox expiryCheckBox,
      CheckBox inactiveOfferCheckBox, CheckBox locationCheckBox, ImageView logout,
      ImageView manualSync, CheckBox mrpCheckBox, CheckBox offerCheckBox,
      ConstraintLayout roundOffLayout, CheckBox roundOffNetSP, TextView roundOffNote,
      CardView secretCode, ConstraintLayout setOptModal, TextView shopFullDetails,
      CheckBox showBatchCheckbox, TextView showDetailText, CheckBox stockCheckBox,
      ConstraintLayout syncLogoutLayout, CheckBox taxCheckBox, ImageView treeIcon,
      ConstraintLayout versionLayout) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.appVersionText = appVersionText;
    this.applyCustomLogo = applyCustomLogo;
    this.baseProductName = baseProductName;
    this.baseUomCheckBox = baseUomCheckBox;
    this.closeInner = closeInner;
    this.customerMobNo = customerMobNo;
    this.descriptionCheckBox = descriptionCheckBox;
    this.discountCheckBox = discountCheckBox;
    this.done = done;
    this.expiryCheckBox = expiryCheckBox;
    this.inactiveOfferCheckBox = inactiveOfferCheckBox;
    this.locationCheckBox = locationCheckBox;
    this.logout = logout;
    this.manualSync = manualSync;
    this.mrpCheckBox = mrpCheckBox;
    this.offerCheckBox = offerCheckBox;
    this.roundOffNetSP = roundOffNetSP;
    this.roundOffNote = roundOffNote;
    this.shopFullDetails = shopFullDetails;
    this.showBatchCheckbox = showBatchCheckbox;
    this.stockCheckBox = stockCheckBox;
    this.taxCheckBox = taxCheckBox;
    this.treeIcon = treeIcon;
  }

  /**
   * getConstants reads mConstants directly, so it returns the value set here only if the
   * implementation stores it in that field.
   */
  public abstract void setConstants(@Nullable Constants constants);

  /**
   * Same contract as setConstants, with mSettingFragment as the backing field.
   */
  public abstract void setSettingFragment(@Nullable SettingsFragment settingFragment);

  @Nullable
  public Constants getConstants() {
    return mConstants;
  }

  @Nullable
  public SettingsFragment getSettingFragment() {
    return mSettingFragment;
  }

  @NonNull
  public static SettingOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component form of the inflate method below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates setting_options under root, attaches it only when attachToRoot is true, and returns
    // its binding.
    return ViewDataBinding.<SettingOptionsBinding>inflateInternal(inflater, R.layout.setting_options, root, attachToRoot, component);
  }
}

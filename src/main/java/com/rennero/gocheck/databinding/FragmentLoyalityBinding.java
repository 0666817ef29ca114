/*
 * Declares the typed view references and the two bindable data objects for the loyalty screen, and
 * leaves the binding logic to a subclass. Callers obtain an instance through inflate, which
 * inflates fragment_loyality and lets the data binding runtime build the concrete class. Data then
 * arrives through setOfferAndLoyaltyData and setLoyaltyCardDetail, whose subclass versions store
 * the value, mark it dirty and schedule a rebind. The getters return whatever was last stored,
 * which is null until a setter runs.
 */
package com.rennero.gocheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.rennero.gocheck.model.LoyaltyMaster;
import com.rennero.gocheck.model.LoyaltySchemes;
import com.rennero.gocheck.release.R;

/**
 * A subclass must implement both setters and supply every mapped view to the constructor, in
 * parameter order.
 */
public abstract class FragmentLoyalityBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView amount;
    @NonNull
    public final android.widget.TextView amountText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cardConstraint;
    @NonNull
    public final android.widget.TextView cardName;
    @NonNull
    public final android.widget.TextView cardStatus;
    @NonNull
    public final android.widget.TextView currentPoints;
    @NonNull
    public final android.widget.TextView currentPointsText;
    @NonNull
    public final android.widget.TextView end;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout loyalityLayout;
    /**
     * A GifImageView from the android-gif-drawable library, so it can show animated GIFs where a
     * plain ImageView could not.
     */
    @NonNull
    public final pl.droidsonroids.gif.GifImageView loyaltyImgView;
    @NonNull
    public final android.widget.ImageView loyaltyManualSearch;
    @NonNull
    public final android.widget.TextView loyaltyPointValue;
    @NonNull
    public final android.widget.TextView loyaltyPointValueText;
    @NonNull
    public final android.widget.TextView loyaltyProgram;
    @NonNull
    public final android.widget.TextView maxRedemptionPoints;
    @NonNull
    public final android.widget.TextView maxRedemptionPointsText;
    @NonNull
    public final android.widget.TextView minRedemptionPoints;
    @NonNull
    public final android.widget.TextView minRedemptionPointsText;
    @NonNull
    public final android.widget.TextView offerStatus;
    /**
     * Child binding for the included search layout. The subclass registers it as a contained
     * binding and runs its bindings at the end of each of its own passes.
     */
    @NonNull
    public final com.rennero.gocheck.databinding.SearchLayoutBinding searchLayout;
    @NonNull
    public final android.widget.TextView start;
    /**
     * The scheme whose offer description and offer status feed the loyaltyProgram and offerStatus
     * views. When it is null, the subclass shows no description and the inactive status.
     */
    @Bindable
    protected LoyaltySchemes mOfferAndLoyaltyData;
    /**
     * The card whose item name and card status feed the cardName and cardStatus views. When it is
     * null, the subclass shows the inactive status.
     */
    @Bindable
    protected LoyaltyMaster mLoyaltyCardDetail;

    /**
     * Takes the binding component, root and local field count for the superclass, followed by
     * every mapped view. Views are matched purely by position, so this parameter order must match
     * the argument order in the subclass constructor.
     */
    protected FragmentLoyalityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView amount
        , android.widget.TextView amountText
        , androidx.constraintlayout.widget.Barrier barrier
        , androidx.constraintlayout.widget.ConstraintLayout cardConstraint
        , androidx.constraintlayout.widget.ConstraintLayout cardLayout
        , android.widget.TextView cardName
        , android.widget.TextView cardStatus
        , android.widget.TextView currentPoints
        , android.widget.TextView currentPointsText
        , android.widget.ImageView ellipseView
        , android.widget.TextView end
        , android.widget.TextView endText
        , com.google.android.flexbox.FlexboxLayout flexboxLayout
        , android.widget.ImageView imageView4
        , androidx.constraintlayout.widget.ConstraintLayout loyalityLayout
        , android.widget.EditText loyaltyCodeEditText
        , pl.droidsonroids.gif.GifImageView loyaltyImgView
        , android.widget.ImageView loyaltyManualSearch
        , android.widget.TextView loyaltyPointValue
        , android.widget.TextView loyaltyPointValueText
        , android.widget.TextView loyaltyProgram
        , android.widget.ImageView loyaltyVoiceSearch
        , android.widget.TextView maxRedemptionPoints
        , android.widget.TextView maxRedemptionPointsText
        , android.widget.TextView minRedemptionPoints
        , android.widget.TextView minRedemptionPointsText
        , android.view.View myRectangleView
        , android.widget.TextView offerStatus
        , com.rennero.gocheck.databinding.CustomLogoBinding previewLogoLayout
        , com.rennero.gocheck.databinding.SearchLayoutBinding searchLayout
        , android.widget.TextView start
        , android.widget.TextView startText
        , androidx.constraintlayout.widget.Guideline verticalLine1
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amount = amount;
        this.amountText = amountText;
        this.cardConstraint = cardConstraint;
        this.cardName = cardName;
        this.cardStatus = cardStatus;
        this.currentPoints = currentPoints;
        this.currentPointsText = currentPointsText;
        this.end = end;
        this.loyalityLayout = loyalityLayout;
        this.loyaltyImgView = loyaltyImgView;
        this.loyaltyManualSearch = loyaltyManualSearch;
        this.loyaltyPointValue = loyaltyPointValue;
        this.loyaltyPointValueText = loyaltyPointValueText;
        this.loyaltyProgram = loyaltyProgram;
        this.maxRedemptionPoints = maxRedemptionPoints;
        this.maxRedemptionPointsText = maxRedemptionPointsText;
        this.minRedemptionPoints = minRedemptionPoints;
        this.minRedemptionPointsText = minRedemptionPointsText;
        this.offerStatus = offerStatus;
        this.searchLayout = searchLayout;
        this.start = start;
    }

    /**
     * The subclass implementation stores the value, sets its own dirty bit and requests a rebind.
     * Views change on the next pass, not during this call.
     */
    public abstract void setOfferAndLoyaltyData(@Nullable LoyaltySchemes offerAndLoyaltyData);

    public abstract void setLoyaltyCardDetail(@Nullable LoyaltyMaster loyaltyCardDetail);

    /**
     * Returns the last value passed to the setter, or null if none was set. It never reads
     * anything back from the views.
     */
    @Nullable
    public LoyaltySchemes getOfferAndLoyaltyData() {
        return mOfferAndLoyaltyData;
    }

    @Nullable
    public LoyaltyMaster getLoyaltyCardDetail() {
        return mLoyaltyCardDetail;
    }

    /**
     * Uses DataBindingUtil's default binding component, which stays null unless the app sets one.
     */
    @NonNull
    public static FragmentLoyalityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the fragment_loyality layout ID to inflateInternal, which inflates it and returns the
     * binding for that layout. attachToRoot has its usual LayoutInflater meaning.
     */
    @NonNull
    @Deprecated
    public static FragmentLoyalityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLoyalityBinding>inflateInternal(inflater, R.layout.fragment_loyality, root, attachToRoot, component);
    }
}

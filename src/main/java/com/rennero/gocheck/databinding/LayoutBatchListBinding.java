/*
 * Declares typed view fields and four bindable string variables for a batch-list screen with a
 * product header, filters and lists. The static inflate methods hand off to the data binding
 * library. That library inflates the layout resource and builds the matching implementation with
 * its views already resolved. The setters are abstract: implementations store the value and
 * schedule a rebind, and the getters return the last stored value or null. The two included filter
 * layouts are exposed as nested binding objects instead of plain views.
 */
package com.rennero.gocheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rennero.gocheck.release.R;

public abstract class LayoutBatchListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView batchList;
    @NonNull
    public final TextView batchNotFound;
    @NonNull
    public final CheckBox batchWithZeroStockBox;
    @NonNull
    public final Guideline cardSeparator;
    @NonNull
    public final ImageView combinationFilter;
    /**
     * Binding for the included combination filter layout; the implementation passes null here when
     * that include's root is not found.
     */
    @NonNull
    public final FilterCombinationBinding combinationFilterLayout;
    @NonNull
    public final ImageView filter;
    /**
     * Binding for the included filter layout; it follows the same null rule as
     * combinationFilterLayout.
     */
    @NonNull
    public final FilterLayoutBinding filterLayout;
    @NonNull
    public final TextView itemCode;
    @NonNull
    public final TextView itemFirstText;
    @NonNull
    public final ImageView itemImage;
    @NonNull
    public final TextView itemName;
    @NonNull
    public final TextView scannedCode;
    @NonNull
    public final RecyclerView selectedCategoryList;
    @NonNull
    public final TextView sellingPrice;
    @NonNull
    public final TextView showAllBatchButton;
    @NonNull
    public final TextView showAllCombinationButton;
    /**
     * Raw product code; the implementation formats it into itemCode through a string resource.
     */
    @Bindable
    protected String mProductCode;
    /**
     * Raw product name, formatted into itemName through a string resource.
     */
    @Bindable
    protected String mProductName;
    /**
     * Scanned code, formatted into scannedCode through a string resource.
     */
    @Bindable
    protected String mScanCode;
    /**
     * Shown in sellingPrice as it is, with no resource formatting.
     */
    @Bindable
    protected String mSellingValue;

    /**
     * The parameter order must match the order of the implementation's slot casts; the view
     * arguments are stored as the public fields.
     */
    protected LayoutBatchListBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier, Barrier barrier1, RecyclerView batchList, ConstraintLayout batchListLayout, TextView batchNotFound, Barrier batchTopBarrier, CheckBox batchWithZeroStockBox, Guideline cardSeparator, ImageView combinationFilter, FilterCombinationBinding combinationFilterLayout, RecyclerView combinationList, ImageView filter, FilterLayoutBinding filterLayout, TextView itemCode, TextView itemFirstText, ImageView itemImage, TextView itemName, Guideline layoutSeparator, TextView scannedCode, RecyclerView selectedCategoryList, TextView sellingPrice, TextView showAllBatchButton, TextView showAllCombinationButton, Guideline verticalLine1, Guideline verticalLine2, Guideline verticalLine3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.batchList = batchList;
        this.batchNotFound = batchNotFound;
        this.batchWithZeroStockBox = batchWithZeroStockBox;
        this.cardSeparator = cardSeparator;
        this.combinationFilter = combinationFilter;
        this.combinationFilterLayout = combinationFilterLayout;
        this.filter = filter;
        this.filterLayout = filterLayout;
        this.itemCode = itemCode;
        this.itemFirstText = itemFirstText;
        this.itemImage = itemImage;
        this.itemName = itemName;
        this.scannedCode = scannedCode;
        this.selectedCategoryList = selectedCategoryList;
        this.sellingPrice = sellingPrice;
        this.showAllBatchButton = showAllBatchButton;
        this.showAllCombinationButton = showAllCombinationButton;
    }

    @NonNull
    public static LayoutBatchListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent registered with DataBindingUtil, which is null
        // when none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutBatchListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates layout_batch_list, optionally attaches it, and returns the
        // binding the library creates for that layout, cast to this type.
        return ViewDataBinding.<LayoutBatchListBinding>inflateInternal(inflater, R.layout.layout_batch_list, root, attachToRoot, component);
    }

    /**
     * Implementations must mark the product code dirty and request a rebind so that itemCode is
     * reformatted.
     */
    public abstract void setProductCode(@Nullable String productCode);

    @Nullable
    public String getProductCode() {
        return mProductCode;
    }

    /**
     * Same contract as setProductCode, for the product name.
     */
    public abstract void setProductName(@Nullable String productName);

    @Nullable
    public String getProductName() {
        return mProductName;
    }

    /**
     * Same contract as setProductCode, for the selling value.
     */
    public abstract void setSellingValue(@Nullable String sellingValue);

    @Nullable
    public String getSellingValue() {
        return mSellingValue;
    }

    /**
     * Same contract as setProductCode, for the scanned code.
     */
    public abstract void setScanCode(@Nullable String scanCode);

    @Nullable
    public String getScanCode() {
        return mScanCode;
    }

}

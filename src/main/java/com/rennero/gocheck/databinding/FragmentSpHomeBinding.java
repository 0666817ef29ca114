/*
 * Holds the binding for the included search layout, the one view reference this home screen
 * exposes, while a subclass supplies the binding logic.
 */
package com.rennero.gocheck.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSpHomeBinding extends ViewDataBinding {

    @NonNull
    public final com.rennero.gocheck.databinding.SearchLayoutBinding searchLayout;

    /**
     * Views arrive by position, in the order the subclass passes them.
     */
    protected FragmentSpHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText barcodeEditText
        , android.widget.ImageView kioskHomeBgImage
        , com.rennero.gocheck.databinding.SearchLayoutBinding searchLayout
        , androidx.constraintlayout.widget.ConstraintLayout spHomeLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchLayout = searchLayout;
    }

}

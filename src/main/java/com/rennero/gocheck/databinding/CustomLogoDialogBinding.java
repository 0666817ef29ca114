/*
 * Binds the custom-logo dialog layout. inflate creates the view tree from
 * R.layout.custom_logo_dialog and passes it to bind, which finds every required view by ID and
 * stops at the first one that is absent. The nested preview area is bound through
 * CustomLogoBinding, so its own image and name must also be present. The finished object exposes
 * the buttons, image, name field and texts for the caller to wire up, and getRoot returns the
 * top-level layout.
 */
package com.rennero.gocheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rennero.gocheck.release.R;

public final class CustomLogoDialogBinding {
  /**
   * The top-level layout; bind casts the given view to ConstraintLayout, so a root of any other
   * type ends in ClassCastException once all lookups have passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button done;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageButton logoImgDelete;

  @NonNull
  public final ImageButton logoImgEdit;

  @NonNull
  public final AppCompatEditText logoName;

  @NonNull
  public final TextView previewText;

  @NonNull
  public final TextView uploadText;

  private CustomLogoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull Barrier barrier, @NonNull Button cancel,
      @NonNull TextView dialogTitle, @NonNull ConstraintLayout dialogTitleLayout,
      @NonNull Button done, @NonNull ImageView logoImage, @NonNull TextView logoImageText,
      @NonNull ImageButton logoImgDelete, @NonNull ImageButton logoImgEdit,
      @NonNull ConstraintLayout logoLayout, @NonNull AppCompatEditText logoName,
      @NonNull TextView logoText, @NonNull View myRectangleView,
      @NonNull CustomLogoBinding previewLogoLayout, @NonNull TextView previewText,
      @NonNull TextView uploadText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancel = cancel;
    this.done = done;
    this.logoImage = logoImage;
    this.logoImgDelete = logoImgDelete;
    this.logoImgEdit = logoImgEdit;
    this.logoName = logoName;
    this.previewText = previewText;
    this.uploadText = uploadText;
  }

  /**
   * Returns the same view that bind received, typed as ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomLogoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards, so the root passed to bind is
    // always the inflated layout rather than parent. parent may be null only when attachToParent
    // is false, because addView is called on it.
    View root = inflater.inflate(R.layout.custom_logo_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomLogoDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first missing view; id is updated before each
    // lookup so the exception after the block names exactly that view.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialogTitleLayout;
      ConstraintLayout dialogTitleLayout = rootView.findViewById(id);
      if (dialogTitleLayout == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = rootView.findViewById(id);
      if (done == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.logoImageText;
      TextView logoImageText = rootView.findViewById(id);
      if (logoImageText == null) {
        break missingId;
      }

      id = R.id.logoImgDelete;
      ImageButton logoImgDelete = rootView.findViewById(id);
      if (logoImgDelete == null) {
        break missingId;
      }

      id = R.id.logoImgEdit;
      ImageButton logoImgEdit = rootView.findViewById(id);
      if (logoImgEdit == null) {
        break missingId;
      }

      id = R.id.logoLayout;
      ConstraintLayout logoLayout = rootView.findViewById(id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.logoName;
      AppCompatEditText logoName = rootView.findViewById(id);
      if (logoName == null) {
        break missingId;
      }

      id = R.id.logoText;
      TextView logoText = rootView.findViewById(id);
      if (logoText == null) {
        break missingId;
      }

      id = R.id.myRectangleView;
      View myRectangleView = rootView.findViewById(id);
      if (myRectangleView == null) {
        break missingId;
      }

      // The preview area is found as a plain View and then bound as a CustomLogoBinding. If its
      // inner image or name is missing, that call throws with its own message before previewText
      // and uploadText are checked.
      id = R.id.previewLogoLayout;
      View previewLogoLayout = rootView.findViewById(id);
      if (previewLogoLayout == null) {
        break missingId;
      }
      CustomLogoBinding binding_previewLogoLayout = CustomLogoBinding.bind(previewLogoLayout);

      id = R.id.previewText;
      TextView previewText = rootView.findViewById(id);
      if (previewText == null) {
        break missingId;
      }

      id = R.id.uploadText;
      TextView uploadText = rootView.findViewById(id);
      if (uploadText == null) {
        break missingId;
      }

      return new CustomLogoDialogBinding((ConstraintLayout) rootView, backButton, barrier, cancel,
          dialogTitle, dialogTitleLayout, done, logoImage, logoImageText, logoImgDelete,
          logoImgEdit, logoLayout, logoName, logoText, myRectangleView, binding_previewLogoLayout,
          previewText, uploadText);
    }
    // getResourceName turns the numeric ID into its full name in package:type/entry form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

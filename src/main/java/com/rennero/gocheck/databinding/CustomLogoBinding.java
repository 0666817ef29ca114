/*
 * Checks that a logo view's image and name children exist under the given root and wraps them.
 * bind looks up both children by ID and casts the root itself to ConstraintLayout. It throws
 * NullPointerException naming the first ID it fails to find.
 */
package com.rennero.gocheck.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rennero.gocheck.release.R;

public final class CustomLogoBinding {
  private CustomLogoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView customLogoImg,
      @NonNull TextView customLogoName, @NonNull ConstraintLayout root) {
  }

  @NonNull
  public static CustomLogoBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the ID just searched
    // for, so the message after the block names that view.
    missingId: {
      id = R.id.customLogoImg;
      ImageView customLogoImg = rootView.findViewById(id);
      if (customLogoImg == null) {
        break missingId;
      }

      id = R.id.customLogoName;
      TextView customLogoName = rootView.findViewById(id);
      if (customLogoName == null) {
        break missingId;
      }

      ConstraintLayout root = (ConstraintLayout) rootView;

      return new CustomLogoBinding((ConstraintLayout) rootView, customLogoImg, customLogoName,
          root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_delete_account_cancellation_info layout, whose top LinearLayout holds one
 * required button. bind casts the root first, then looks up openTripsButton, and either returns
 * both or throws naming the missing id.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class DialogDeleteAccountCancellationInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind sets both from the one cast.
   */
  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final Button openTripsButton;

  private DialogDeleteAccountCancellationInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutContainer, @NonNull Button openTripsButton) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.openTripsButton = openTripsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteAccountCancellationInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteAccountCancellationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached here so bind gets the layout's own root. parent is used only for layout params
    // unless attachToParent adds the view, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_account_cancellation_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteAccountCancellationInfoBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException rather than the missing-view error.
    LinearLayout layoutContainer = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.openTripsButton;
      Button openTripsButton = rootView.findViewById(id);
      if (openTripsButton == null) {
        break missingId;
      }

      return new DialogDeleteAccountCancellationInfoBinding((LinearLayout) rootView,
          layoutContainer, openTripsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

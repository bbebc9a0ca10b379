/*
 * Holds the four action buttons of booking_detail_action_bar_item and the LinearLayout that
 * contains them, so callers never search the tree again. Both inflate overloads end in bind. bind
 * looks the buttons up under the root in the order cancel, details, edit, options, and builds the
 * instance only when all four exist. The fields are final and set once, so a binding stays tied to
 * the one view tree it was made from.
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

/**
 * Binds booking_detail_action_bar_item, the row of action buttons under a booking. Only bind is
 * used: the holder gets its view from the layout named in its annotation.
 */
public final class BookingDetailActionBarItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionCancel;

  @NonNull
  public final Button actionDetails;

  @NonNull
  public final Button actionEdit;

  @NonNull
  public final Button actionOptions;

  /**
   * Private, so instances come only from bind after every lookup has passed, and no field is ever
   * null.
   */
  private BookingDetailActionBarItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button actionCancel, @NonNull Button actionDetails, @NonNull Button actionEdit,
      @NonNull Button actionOptions) {
    this.rootView = rootView;
    this.actionCancel = actionCancel;
    this.actionDetails = actionDetails;
    this.actionEdit = actionEdit;
    this.actionOptions = actionOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingDetailActionBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingDetailActionBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params suit that container; attaching is the
    // next step. A true attachToParent with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.booking_detail_action_bar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingDetailActionBarItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.actionCancel;
      Button actionCancel = rootView.findViewById(id);
      if (actionCancel == null) {
        break missingId;
      }

      id = R.id.actionDetails;
      Button actionDetails = rootView.findViewById(id);
      if (actionDetails == null) {
        break missingId;
      }

      id = R.id.actionEdit;
      Button actionEdit = rootView.findViewById(id);
      if (actionEdit == null) {
        break missingId;
      }

      id = R.id.actionOptions;
      Button actionOptions = rootView.findViewById(id);
      if (actionOptions == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new BookingDetailActionBarItemBinding((LinearLayout) rootView, actionCancel,
          actionDetails, actionEdit, actionOptions);
    }
    // Example: if actionEdit is absent, the break leaves id at R.id.actionEdit and actionOptions
    // is never looked up, so the message names actionEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

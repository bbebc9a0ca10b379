/*
 * Binds the trip-edit confirmation layout so the caller gets the two TextViews and the edit Button
 * as final fields beside the LinearLayout root. Every binding is created through bind, which
 * resolves additionalText, editButton and text in that order and throws on the first one missing.
 * Once built, a binding is immutable and refers to the same view objects as the inflated tree.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Binds dialog_trip_edit_confirmation: the message, the voucher note and the edit button.
 */
public final class DialogTripEditConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView additionalText;

  @NonNull
  public final Button editButton;

  @NonNull
  public final TextView text;

  /**
   * additionalText and text share a type, so a swap of argument order here or in bind would still
   * compile; the two orders must stay matched.
   */
  private DialogTripEditConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView additionalText, @NonNull Button editButton, @NonNull TextView text) {
    this.rootView = rootView;
    this.additionalText = additionalText;
    this.editButton = editButton;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTripEditConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTripEditConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, and the view is then added as that parent's
    // last child.
    View root = inflater.inflate(R.layout.dialog_trip_edit_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTripEditConfirmationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.additionalText;
      TextView additionalText = rootView.findViewById(id);
      if (additionalText == null) {
        break missingId;
      }

      id = R.id.editButton;
      Button editButton = rootView.findViewById(id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogTripEditConfirmationBinding((LinearLayout) rootView, additionalText,
          editButton, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

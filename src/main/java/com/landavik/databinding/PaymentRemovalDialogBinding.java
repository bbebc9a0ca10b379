/*
 * Turns the payment_removal_dialog layout into a holder of typed view references: a back button, a
 * confirm-removal button, a progress bar and a title text. The inflate overloads build the view
 * tree and hand its root to bind, which looks each view up by id and stores it in a final field.
 * getRoot returns that same root, so a dialog can set it as its content view and reach the
 * children through the fields.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class PaymentRemovalDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button confirmRemovalButton;

  @NonNull
  public final ProgressBar confirmRemovalProgress;

  @NonNull
  public final TextView title;

  private PaymentRemovalDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull Button confirmRemovalButton,
      @NonNull ProgressBar confirmRemovalProgress, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.confirmRemovalButton = confirmRemovalButton;
    this.confirmRemovalProgress = confirmRemovalProgress;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentRemovalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentRemovalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps this call returning the inflated root; the parent only supplies layout
    // params here, and attaching is done separately below.
    View root = inflater.inflate(R.layout.payment_removal_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentRemovalDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The lookups run back button, confirm button, progress bar, then title; the first null one
    // breaks out with its id still held for the error message.
    missingId: {
      id = R.id.backButton;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.confirmRemovalButton;
      Button confirmRemovalButton = rootView.findViewById(id);
      if (confirmRemovalButton == null) {
        break missingId;
      }

      id = R.id.confirmRemovalProgress;
      ProgressBar confirmRemovalProgress = rootView.findViewById(id);
      if (confirmRemovalProgress == null) {
        break missingId;
      }

      // The id is looked up only inside rootView's subtree, so a title view elsewhere on screen
      // does not satisfy this check.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast fails with ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new PaymentRemovalDialogBinding((ConstraintLayout) rootView, backButton,
          confirmRemovalButton, confirmRemovalProgress, title);
    }
    // The resolved resource name, not the raw integer id, goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_delete_account layout to fields for its two buttons, a progress bar and two
 * text views. Both inflate overloads end in bind, which checks the five child ids in order and
 * fails with the first one missing. layoutContainer is not looked up: it is the root itself, so it
 * and getRoot return the same ConstraintLayout.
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

public final class DialogDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final ProgressBar deleteButtonProgress;

  @NonNull
  public final TextView description;

  /**
   * Same object as rootView, because bind sets it from the root and not from a lookup.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final TextView title;

  private DialogDeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull Button deleteButton,
      @NonNull ProgressBar deleteButtonProgress, @NonNull TextView description,
      @NonNull ConstraintLayout layoutContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.deleteButtonProgress = deleteButtonProgress;
    this.description = description;
    this.layoutContainer = layoutContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not applied until a caller adds
    // it with layout params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attach to false keeps the root detached even when a parent is given, so bind
    // receives the layout's root rather than the parent. Passing true with a null parent fails on
    // addView.
    View root = inflater.inflate(R.layout.dialog_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteAccountBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      Button deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.deleteButtonProgress;
      ProgressBar deleteButtonProgress = rootView.findViewById(id);
      if (deleteButtonProgress == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      // Taken from the root rather than searched, so it can never be the missing id. The cast
      // throws ClassCastException if the top view is not a ConstraintLayout, before title is
      // checked.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogDeleteAccountBinding((ConstraintLayout) rootView, cancelButton, deleteButton,
          deleteButtonProgress, description, layoutContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

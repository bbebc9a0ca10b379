/*
 * Gives typed access to the menu_add_taxi_card_fragment layout, which has a title, a description,
 * a code entry field with its TextInputLayout, and a button with a progress bar, all under a
 * ConstraintLayout root. The inflate methods build the view hierarchy and hand it to bind. bind
 * resolves the six children in a fixed order and either builds the binding or throws naming the
 * first absent ID. Once built, the binding's fields never change, so callers can keep it as long
 * as the views exist.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class MenuAddTaxiCardFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final ProgressBar addButtonProgress;

  @NonNull
  public final TextInputEditText codeEditText;

  @NonNull
  public final TextInputLayout codeInputLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes through bind with all six children already checked non-null.
   */
  private MenuAddTaxiCardFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addButton, @NonNull ProgressBar addButtonProgress,
      @NonNull TextInputEditText codeEditText, @NonNull TextInputLayout codeInputLayout,
      @NonNull TextView descriptionText, @NonNull TextView title) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.addButtonProgress = addButtonProgress;
    this.codeEditText = codeEditText;
    this.codeInputLayout = codeInputLayout;
    this.descriptionText = descriptionText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with a null parent and no attach.
   */
  @NonNull
  public static MenuAddTaxiCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation, and attaching is done by addView
   * afterwards. attachToParent true with a null parent fails at that call.
   */
  @NonNull
  public static MenuAddTaxiCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_add_taxi_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides which ID is reported when several are missing: with both codeEditText
   * and title absent, the sequence stops at codeEditText. The Material views are cast to their
   * exact classes, so a plain EditText under the codeEditText ID throws ClassCastException instead
   * of the missing-view error.
   */
  @NonNull
  public static MenuAddTaxiCardFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addButton;
      Button addButton = (Button) rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.addButtonProgress;
      ProgressBar addButtonProgress = (ProgressBar) rootView.findViewById(id);
      if (addButtonProgress == null) {
        break missingId;
      }

      id = R.id.codeEditText;
      TextInputEditText codeEditText = (TextInputEditText) rootView.findViewById(id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.codeInputLayout;
      TextInputLayout codeInputLayout = (TextInputLayout) rootView.findViewById(id);
      if (codeInputLayout == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = (TextView) rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new MenuAddTaxiCardFragmentBinding((ConstraintLayout) rootView, addButton,
          addButtonProgress, codeEditText, codeInputLayout, descriptionText, title);
    }
    // Turns the integer ID into its resource name so the message identifies the view. The
    // exception type is NullPointerException, although nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

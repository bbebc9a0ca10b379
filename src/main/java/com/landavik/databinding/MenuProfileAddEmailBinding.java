/*
 * Gives typed access to the menu_profile_add_email layout under a ConstraintLayout root. It holds
 * a Material TextInputLayout and its TextInputEditText, a save Button with a ProgressBar, and a
 * title. Both inflate overloads pass the inflated root to bind. bind finds all five views by ID
 * and throws on the first one missing. Only when every lookup succeeds does it build the instance,
 * whose final fields stay fixed afterwards.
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

public final class MenuProfileAddEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept in its own field apart from emailInputLayout, so callers can read text from the edit
   * field and set state on the layout separately.
   */
  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ProgressBar saveButtonProgress;

  @NonNull
  public final TextView title;

  private MenuProfileAddEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailInputLayout,
      @NonNull Button saveButton, @NonNull ProgressBar saveButtonProgress,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.saveButton = saveButton;
    this.saveButtonProgress = saveButtonProgress;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuProfileAddEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuProfileAddEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation; the branch below does the attaching
    // when asked.
    View root = inflater.inflate(R.layout.menu_profile_add_email, parent, false);
    // addView is called on parent directly, so it must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuProfileAddEmailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // id is updated before every lookup, so after a break it holds the missing ID. If the edit
      // text is found but the input layout is not, it is R.id.emailInputLayout.
      id = R.id.emailEditText;
      TextInputEditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = rootView.findViewById(id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.saveButtonProgress;
      ProgressBar saveButtonProgress = rootView.findViewById(id);
      if (saveButtonProgress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other
      // type.
      return new MenuProfileAddEmailBinding((ConstraintLayout) rootView, emailEditText,
          emailInputLayout, saveButton, saveButtonProgress, title);
    }
    // getResourceName produces the ID's resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

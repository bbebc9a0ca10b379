/*
 * Binds the dialog_sign_out layout, a LinearLayout with one required button. It exposes the root
 * twice, as rootView and as layoutContainer, plus the button. bind casts first, then looks up
 * sigOutButton and throws naming it if it is absent.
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

public final class DialogSignOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same LinearLayout instance as rootView, set from the root cast in bind.
   */
  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final Button sigOutButton;

  private DialogSignOutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutContainer, @NonNull Button sigOutButton) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.sigOutButton = sigOutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind sees the layout's own root; attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_sign_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignOutBinding bind(@NonNull View rootView) {
    // Fails with ClassCastException before the button lookup when the top view is not a
    // LinearLayout.
    LinearLayout layoutContainer = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.sigOutButton;
      Button sigOutButton = rootView.findViewById(id);
      if (sigOutButton == null) {
        break missingId;
      }

      return new DialogSignOutBinding((LinearLayout) rootView, layoutContainer, sigOutButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * A ViewBinding for a layout whose root is a LinearLayout. inflate reads the layout, and bind
 * looks up the two child views by id, failing fast with the missing view's resource name. The
 * fields are final, so a binding always refers to one inflated view tree.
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
 * Binds activity_delete_account_in_pending: the close button and the text that ends in the
 * support e-mail link.
 */
public final class ActivityDeleteAccountInPendingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView text;

  private ActivityDeleteAccountInPendingBinding(@NonNull LinearLayout rootView,
      @NonNull Button closeButton, @NonNull TextView text) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountInPendingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountInPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so the root itself is returned and checked by bind;
    // attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_delete_account_in_pending, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountInPendingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is set before each lookup, so after a break it holds the id of the view that was not
    // found.
    missingId: {
      id = R.id.closeButton;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityDeleteAccountInPendingBinding((LinearLayout) rootView, closeButton, text);
    }
    // getResourceName gives package:type/name, for example com.landavik:id/text, which is easier
    // to read than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

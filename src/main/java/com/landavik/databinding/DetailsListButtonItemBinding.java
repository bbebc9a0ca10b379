/*
 * Wraps details_list_button_item: a FrameLayout root and its single optionsButton, reached through
 * getRoot and the public field. inflate builds the view and hands it to bind, which checks that
 * the button exists before creating the binding.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Binds details_list_button_item, the options button that ends the trip-detail list.
 */
public final class DetailsListButtonItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button optionsButton;

  private DetailsListButtonItemBinding(@NonNull FrameLayout rootView,
      @NonNull Button optionsButton) {
    this.rootView = rootView;
    this.optionsButton = optionsButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsListButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsListButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return the parent instead of this root, so
    // attaching is done by addView and the root itself goes to bind.
    View root = inflater.inflate(R.layout.details_list_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsListButtonItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.optionsButton;
      Button optionsButton = rootView.findViewById(id);
      if (optionsButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new DetailsListButtonItemBinding((FrameLayout) rootView, optionsButton);
    }
    // Reached only through the break, so id still holds R.id.optionsButton; getResourceName turns
    // it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

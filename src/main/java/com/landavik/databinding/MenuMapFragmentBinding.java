/*
 * Gives typed access to the menu_map_fragment layout: a close ImageView and a
 * FragmentContainerView under a ConstraintLayout root. The binding keeps only the container view;
 * putting a fragment into it is left to the caller. inflate builds the tree, and bind finds the
 * two children by ID. An instance is made only when both are present.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class MenuMapFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final FragmentContainerView menuMapFragmentContainer;

  private MenuMapFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull FragmentContainerView menuMapFragmentContainer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.menuMapFragmentContainer = menuMapFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so no parent layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // The optional addView below then does the attaching.
    View root = inflater.inflate(R.layout.menu_map_fragment, parent, false);
    // parent must not be null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuMapFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Set before each lookup so that, after a break, id still names the view that was not found.
      id = R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.menuMapFragmentContainer;
      FragmentContainerView menuMapFragmentContainer = rootView.findViewById(id);
      if (menuMapFragmentContainer == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if some other root type is
      // passed in.
      return new MenuMapFragmentBinding((ConstraintLayout) rootView, closeButton,
          menuMapFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

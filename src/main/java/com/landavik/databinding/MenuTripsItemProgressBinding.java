/*
 * Binds a loading row whose whole layout is one ProgressBar; getRoot() hands back that bar, and
 * there are no other fields. bind accepts any View, rejects null, and casts the view to
 * ProgressBar.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

import java.util.Objects;

/**
 * Binds menu_trips_item_progress, a loading row made of one progress bar.
 */
public final class MenuTripsItemProgressBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  /**
   * Private, so bind is the one place that checks and casts the root before a binding exists.
   */
  private MenuTripsItemProgressBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTripsItemProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTripsItemProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_trips_item_progress, parent, false);
    if (attachToParent) {
      // The parent is used beyond layout params only here, and it must then be non-null or addView
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTripsItemProgressBinding bind(@NonNull View rootView) {
    // The root is the only view, so no lookup can fail.
    Objects.requireNonNull(rootView, "rootView");
    // Throws ClassCastException if the layout root is not a ProgressBar.
    return new MenuTripsItemProgressBinding((ProgressBar) rootView);
  }
}

/*
 * Binds the trips-list header row, a lone TextView with no children. The binding's only state is
 * that view, returned by getRoot(). Both inflate overloads create the view and pass it to bind,
 * which validates and casts it.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

import java.util.Objects;

/**
 * Binds menu_trips_item_header, whose root is the header text itself.
 */
public final class MenuTripsItemHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private MenuTripsItemHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTripsItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTripsItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as when called from inflate(inflater), the TextView's layout_ attributes
    // get no container to build params from and are dropped.
    View root = inflater.inflate(R.layout.menu_trips_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTripsItemHeaderBinding bind(@NonNull View rootView) {
    // The root is the only view, so no lookup can fail.
    Objects.requireNonNull(rootView, "rootView");
    // Throws ClassCastException if the layout root is not a TextView.
    return new MenuTripsItemHeaderBinding((TextView) rootView);
  }
}

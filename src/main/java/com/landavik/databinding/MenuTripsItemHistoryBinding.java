/*
 * Turns the menu_trips_item_history layout into a holder of typed view references. The inflate
 * overloads build the view tree from that layout and pass its root to bind. bind finds a
 * description text, an icon, a rate text and a title text by id and stores them, together with the
 * root, in final fields. Callers that already have an inflated view can call bind directly, and
 * either path fails at once if a view is absent rather than on first use.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class MenuTripsItemHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView menuTripsItemHistoryDescription;

  @NonNull
  public final ImageView menuTripsItemHistoryIcon;

  @NonNull
  public final TextView menuTripsItemHistoryRate;

  @NonNull
  public final TextView menuTripsItemHistoryTitle;

  private MenuTripsItemHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView menuTripsItemHistoryDescription, @NonNull ImageView menuTripsItemHistoryIcon,
      @NonNull TextView menuTripsItemHistoryRate, @NonNull TextView menuTripsItemHistoryTitle) {
    this.rootView = rootView;
    this.menuTripsItemHistoryDescription = menuTripsItemHistoryDescription;
    this.menuTripsItemHistoryIcon = menuTripsItemHistoryIcon;
    this.menuTripsItemHistoryRate = menuTripsItemHistoryRate;
    this.menuTripsItemHistoryTitle = menuTripsItemHistoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTripsItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, so whoever adds it
    // later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTripsItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is never told to attach, so the parent only shapes the root's layout params and
    // this call returns the inflated root, not the parent; attaching is done by hand on the next
    // lines.
    View root = inflater.inflate(R.layout.menu_trips_item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTripsItemHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A null lookup jumps past the return to the error path while id still holds that lookup's id,
    // so if only the icon is missing the message names the icon, and the first absent view in this
    // order wins when several are missing.
    missingId: {
      id = R.id.menu_trips_item_history_description;
      TextView menuTripsItemHistoryDescription = rootView.findViewById(id);
      if (menuTripsItemHistoryDescription == null) {
        break missingId;
      }

      id = R.id.menu_trips_item_history_icon;
      ImageView menuTripsItemHistoryIcon = rootView.findViewById(id);
      if (menuTripsItemHistoryIcon == null) {
        break missingId;
      }

      id = R.id.menuTripsItemHistoryRate;
      TextView menuTripsItemHistoryRate = rootView.findViewById(id);
      if (menuTripsItemHistoryRate == null) {
        break missingId;
      }

      id = R.id.menu_trips_item_history_title;
      TextView menuTripsItemHistoryTitle = rootView.findViewById(id);
      if (menuTripsItemHistoryTitle == null) {
        break missingId;
      }

      // All four views are non-null here; the cast throws ClassCastException if the layout root is
      // not a ConstraintLayout.
      return new MenuTripsItemHistoryBinding((ConstraintLayout) rootView,
          menuTripsItemHistoryDescription, menuTripsItemHistoryIcon, menuTripsItemHistoryRate,
          menuTripsItemHistoryTitle);
    }
    // getResourceName returns the full package:type/entry name of the failed id, so the message
    // identifies the view in the layout source.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

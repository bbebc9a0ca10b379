/*
 * Gives typed access to one row of the menu_favorites_item layout: a title, a description, an
 * icon, an arrow image and a progress bar under a ConstraintLayout root. bind finds the row's
 * views once and the constructor keeps them in final fields, so repeated use of the binding needs
 * no further searches. Both inflate overloads inflate the row and finish in bind, which throws
 * naming the first absent ID.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class MenuFavoritesItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to ConstraintLayout before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView menuFavoritesArrow;

  @NonNull
  public final TextView menuFavoritesItemDescription;

  @NonNull
  public final ImageView menuFavoritesItemIcon;

  /**
   * Located like the other children, so it must exist in the layout even though callers may keep
   * it hidden.
   */
  @NonNull
  public final ProgressBar menuFavoritesItemProgress;

  @NonNull
  public final TextView menuFavoritesItemTitle;

  /**
   * Private and reached only from bind, after all five children have been found.
   */
  private MenuFavoritesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView menuFavoritesArrow, @NonNull TextView menuFavoritesItemDescription,
      @NonNull ImageView menuFavoritesItemIcon,
      @NonNull ProgressBar menuFavoritesItemProgress, @NonNull TextView menuFavoritesItemTitle) {
    this.rootView = rootView;
    this.menuFavoritesArrow = menuFavoritesArrow;
    this.menuFavoritesItemDescription = menuFavoritesItemDescription;
    this.menuFavoritesItemIcon = menuFavoritesItemIcon;
    this.menuFavoritesItemProgress = menuFavoritesItemProgress;
    this.menuFavoritesItemTitle = menuFavoritesItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach.
   */
  @NonNull
  public static MenuFavoritesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates unattached and then adds the row by hand when attachToParent is true, which
   * requires a non-null parent.
   */
  @NonNull
  public static MenuFavoritesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_favorites_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run arrow, description, icon, progress, title. With the progress bar and title both
   * missing, the exception names the progress bar.
   */
  @NonNull
  public static MenuFavoritesItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menuFavoritesArrow;
      ImageView menuFavoritesArrow = (ImageView) rootView.findViewById(id);
      if (menuFavoritesArrow == null) {
        break missingId;
      }

      id = R.id.menuFavoritesItemDescription;
      TextView menuFavoritesItemDescription = (TextView) rootView.findViewById(id);
      if (menuFavoritesItemDescription == null) {
        break missingId;
      }

      id = R.id.menuFavoritesItemIcon;
      ImageView menuFavoritesItemIcon = (ImageView) rootView.findViewById(id);
      if (menuFavoritesItemIcon == null) {
        break missingId;
      }

      id = R.id.menuFavoritesItemProgress;
      // A view of another class under this ID throws ClassCastException here, not the missing-view
      // error.
      ProgressBar menuFavoritesItemProgress = (ProgressBar) rootView.findViewById(id);
      if (menuFavoritesItemProgress == null) {
        break missingId;
      }

      id = R.id.menuFavoritesItemTitle;
      TextView menuFavoritesItemTitle = (TextView) rootView.findViewById(id);
      if (menuFavoritesItemTitle == null) {
        break missingId;
      }

      return new MenuFavoritesItemBinding((ConstraintLayout) rootView, menuFavoritesArrow,
          menuFavoritesItemDescription, menuFavoritesItemIcon, menuFavoritesItemProgress,
          menuFavoritesItemTitle);
    }
    // Resolves the last assigned id to its resource name, which is the view that could not be
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

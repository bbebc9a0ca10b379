/*
 * Gives typed access to one row of the menu_favorites_add_item layout: a title, a description, an
 * icon and an indicator image under a ConstraintLayout root. bind resolves the four children
 * through a mix of snake_case and camelCase IDs, and the private constructor stores them. Both
 * inflate overloads reach bind after inflating the row. A row that lacks any of the four views
 * cannot be bound and raises an exception naming that view.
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

public final class MenuFavoritesAddItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind's final cast requires the bound view to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView menuFavoritesAddItemDescription;

  @NonNull
  public final ImageView menuFavoritesAddItemIcon;

  @NonNull
  public final ImageView menuFavoritesAddItemIndicator;

  @NonNull
  public final TextView menuFavoritesAddItemTitle;

  /**
   * Receives only references that bind has already checked non-null.
   */
  private MenuFavoritesAddItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView menuFavoritesAddItemDescription, @NonNull ImageView menuFavoritesAddItemIcon,
      @NonNull ImageView menuFavoritesAddItemIndicator, @NonNull TextView menuFavoritesAddItemTitle) {
    this.rootView = rootView;
    this.menuFavoritesAddItemDescription = menuFavoritesAddItemDescription;
    this.menuFavoritesAddItemIcon = menuFavoritesAddItemIcon;
    this.menuFavoritesAddItemIndicator = menuFavoritesAddItemIndicator;
    this.menuFavoritesAddItemTitle = menuFavoritesAddItemTitle;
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
  public static MenuFavoritesAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then calls addView only when attachToParent is true, in which
   * case parent must be non-null.
   */
  @NonNull
  public static MenuFavoritesAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_favorites_add_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is description, icon, indicator, title. If the icon and title are both missing, only the
   * icon's ID appears in the exception.
   */
  @NonNull
  public static MenuFavoritesAddItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_favorites_add_item_description;
      TextView menuFavoritesAddItemDescription = (TextView) rootView.findViewById(id);
      if (menuFavoritesAddItemDescription == null) {
        break missingId;
      }

      id = R.id.menu_favorites_add_item_icon;
      ImageView menuFavoritesAddItemIcon = (ImageView) rootView.findViewById(id);
      if (menuFavoritesAddItemIcon == null) {
        break missingId;
      }

      // Unlike the three snake_case IDs around it, this one is camelCase, so the R field it reads
      // follows a different naming style.
      id = R.id.menuFavoritesAddItemIndicator;
      ImageView menuFavoritesAddItemIndicator = (ImageView) rootView.findViewById(id);
      if (menuFavoritesAddItemIndicator == null) {
        break missingId;
      }

      id = R.id.menu_favorites_add_item_title;
      TextView menuFavoritesAddItemTitle = (TextView) rootView.findViewById(id);
      if (menuFavoritesAddItemTitle == null) {
        break missingId;
      }

      return new MenuFavoritesAddItemBinding((ConstraintLayout) rootView,
          menuFavoritesAddItemDescription, menuFavoritesAddItemIcon, menuFavoritesAddItemIndicator,
          menuFavoritesAddItemTitle);
    }
    // The message is built from the resource name of the last ID assigned, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the icon and title views of the menu_add_favorites_item layout under a
 * ConstraintLayout root. Both inflate methods end in bind, which finds the two views by ID and
 * passes them to the private constructor, or throws naming the first one it cannot find.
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

public final class MenuAddFavoritesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView menuFavoritesItemIcon;

  @NonNull
  public final TextView menuFavoritesItemTitle;

  private MenuAddFavoritesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView menuFavoritesItemIcon, @NonNull TextView menuFavoritesItemTitle) {
    this.rootView = rootView;
    this.menuFavoritesItemIcon = menuFavoritesItemIcon;
    this.menuFavoritesItemTitle = menuFavoritesItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attach.
   */
  @NonNull
  public static MenuAddFavoritesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only supplies layout params, then adds the view itself
   * when asked. A null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static MenuAddFavoritesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_add_favorites_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The icon is checked before the title, so if both are absent the error names the icon. The
   * passed view must itself be a ConstraintLayout for the final cast to succeed.
   */
  @NonNull
  public static MenuAddFavoritesItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menuFavoritesItemIcon;
      ImageView menuFavoritesItemIcon = (ImageView) rootView.findViewById(id);
      if (menuFavoritesItemIcon == null) {
        break missingId;
      }

      id = R.id.menuFavoritesItemTitle;
      TextView menuFavoritesItemTitle = (TextView) rootView.findViewById(id);
      if (menuFavoritesItemTitle == null) {
        break missingId;
      }

      return new MenuAddFavoritesItemBinding((ConstraintLayout) rootView, menuFavoritesItemIcon,
          menuFavoritesItemTitle);
    }
    // id still holds the failed lookup's ID here, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

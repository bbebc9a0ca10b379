/*
 * Gives typed access to the menu_favorites_add_fragment layout: a search field, a divider, a
 * RecyclerView and a title under a ConstraintLayout root. Inflation and binding follow the same
 * path as the other bindings here: inflate, optionally attach, then bind. bind looks up each view
 * once and fails fast, naming the first missing ID.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class MenuFavoritesAddFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any widget carrying this ID satisfies bind.
   */
  @NonNull
  public final View menuFavoritesAddDivider;

  @NonNull
  public final RecyclerView menuFavoritesAddRv;

  @NonNull
  public final EditText menuFavoritesAddSearch;

  @NonNull
  public final TextView title;

  private MenuFavoritesAddFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View menuFavoritesAddDivider, @NonNull RecyclerView menuFavoritesAddRv,
      @NonNull EditText menuFavoritesAddSearch, @NonNull TextView title) {
    this.rootView = rootView;
    this.menuFavoritesAddDivider = menuFavoritesAddDivider;
    this.menuFavoritesAddRv = menuFavoritesAddRv;
    this.menuFavoritesAddSearch = menuFavoritesAddSearch;
    this.title = title;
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
  public static MenuFavoritesAddFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then attaches by hand when asked. parent must be non-null if
   * attachToParent is true.
   */
  @NonNull
  public static MenuFavoritesAddFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_favorites_add_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The divider, list, search field and title are searched in that order. For example, a missing
   * search field with everything else present is reported by the search field's ID.
   */
  @NonNull
  public static MenuFavoritesAddFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_favorites_add_divider;
      // No cast here, unlike the other lookups, so only absence can fail this step.
      View menuFavoritesAddDivider = rootView.findViewById(id);
      if (menuFavoritesAddDivider == null) {
        break missingId;
      }

      id = R.id.menu_favorites_add_rv;
      RecyclerView menuFavoritesAddRv = (RecyclerView) rootView.findViewById(id);
      if (menuFavoritesAddRv == null) {
        break missingId;
      }

      id = R.id.menu_favorites_add_search;
      EditText menuFavoritesAddSearch = (EditText) rootView.findViewById(id);
      if (menuFavoritesAddSearch == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new MenuFavoritesAddFragmentBinding((ConstraintLayout) rootView,
          menuFavoritesAddDivider, menuFavoritesAddRv, menuFavoritesAddSearch, title);
    }
    // id identifies the failed step, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

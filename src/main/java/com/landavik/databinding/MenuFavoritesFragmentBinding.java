/*
 * Gives typed access to the menu_favorites_fragment layout: a title, a RecyclerView and a
 * SwipeRefreshLayout under a ConstraintLayout root. inflate builds the hierarchy, and bind looks
 * up the three views in turn. bind then either hands them to the private constructor or throws
 * with the name of the first one it cannot find.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class MenuFavoritesFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view handed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView menuFavoritesRv;

  /**
   * Found by ID like the list. bind only requires both views to exist somewhere under the root,
   * not that one contains the other.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView title;

  private MenuFavoritesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView menuFavoritesRv, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.menuFavoritesRv = menuFavoritesRv;
    this.refreshLayout = refreshLayout;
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
  public static MenuFavoritesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params only, and addView attaches afterwards when attachToParent is
   * true, which needs a non-null parent.
   */
  @NonNull
  public static MenuFavoritesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_favorites_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run list, refresh layout, title. For example, an absent refreshLayout with the list
   * present is reported as refreshLayout.
   */
  @NonNull
  public static MenuFavoritesFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_favorites_rv;
      RecyclerView menuFavoritesRv = (RecyclerView) rootView.findViewById(id);
      if (menuFavoritesRv == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new MenuFavoritesFragmentBinding((ConstraintLayout) rootView, menuFavoritesRv,
          refreshLayout, title);
    }
    // Each step sets id before searching, so id here is the ID whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

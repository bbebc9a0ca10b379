/*
 * Gives typed access to the menu_legal_fragment layout: a ConstraintLayout root holding a
 * RecyclerView and a title TextView. inflate builds the tree and passes its root to bind. bind
 * finds both children by ID, first the RecyclerView and then the title. It either returns a
 * complete instance or throws naming the missing view.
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
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class MenuLegalFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView menuProfileRecyclerView;

  @NonNull
  public final TextView title;

  private MenuLegalFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView menuProfileRecyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.menuProfileRecyclerView = menuProfileRecyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuLegalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root returned is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuLegalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; adding to it happens below, and only when asked.
    View root = inflater.inflate(R.layout.menu_legal_fragment, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuLegalFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // id always holds the ID being looked up, so a break leaves the missing one in it.
      id = R.id.menuProfileRecyclerView;
      RecyclerView menuProfileRecyclerView = rootView.findViewById(id);
      if (menuProfileRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new MenuLegalFragmentBinding((ConstraintLayout) rootView, menuProfileRecyclerView,
          title);
    }
    // getResourceName maps the numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

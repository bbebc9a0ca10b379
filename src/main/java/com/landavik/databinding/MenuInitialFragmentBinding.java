/*
 * Gives typed access to the views of the menu_initial_fragment layout: eight child views plus the
 * ConstraintLayout root. Both inflate overloads end in bind, which finds every child by ID in a
 * fixed order. Only after all eight are found does bind call the private constructor, so no
 * instance ever holds a missing view. Every field is final and set once.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class MenuInitialFragmentBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it as a ConstraintLayout rather
   * than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView menuInitialItemFavorite;

  @NonNull
  public final TextView menuInitialItemHelp;

  @NonNull
  public final TextView menuInitialItemHistory;

  @NonNull
  public final TextView menuInitialItemPayment;

  @NonNull
  public final Button menuInitialLoginButton;

  @NonNull
  public final TextView menuInitialProfile;

  @NonNull
  public final ScrollView menuInitialScroll;

  @NonNull
  public final ImageView menuSettingsButton;

  /**
   * Private, so bind is the only way to build an instance. It stores the views as given and does
   * no checks of its own.
   */
  private MenuInitialFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView menuInitialItemFavorite, @NonNull TextView menuInitialItemHelp,
      @NonNull TextView menuInitialItemHistory, @NonNull TextView menuInitialItemPayment,
      @NonNull Button menuInitialLoginButton, @NonNull TextView menuInitialProfile,
      @NonNull ScrollView menuInitialScroll, @NonNull ImageView menuSettingsButton) {
    this.rootView = rootView;
    this.menuInitialItemFavorite = menuInitialItemFavorite;
    this.menuInitialItemHelp = menuInitialItemHelp;
    this.menuInitialItemHistory = menuInitialItemHistory;
    this.menuInitialItemPayment = menuInitialItemPayment;
    this.menuInitialLoginButton = menuInitialLoginButton;
    this.menuInitialProfile = menuInitialProfile;
    this.menuInitialScroll = menuInitialScroll;
    this.menuSettingsButton = menuSettingsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no parent layout params
   * and comes back detached.
   */
  @NonNull
  public static MenuInitialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuInitialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always refused here and done by hand below.
    View root = inflater.inflate(R.layout.menu_initial_fragment, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuInitialFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Any failed lookup breaks out to the error code after this block; the return at its end is
    // the only normal exit.
    missingId: {
      // id is set before each lookup, so a break leaves it holding the ID that was not found. For
      // example, if this view is found but the next is not, id equals R.id.menuInitialItemHelp.
      id = R.id.menu_initial_item_favorite;
      TextView menuInitialItemFavorite = rootView.findViewById(id);
      if (menuInitialItemFavorite == null) {
        break missingId;
      }

      id = R.id.menuInitialItemHelp;
      TextView menuInitialItemHelp = rootView.findViewById(id);
      if (menuInitialItemHelp == null) {
        break missingId;
      }

      id = R.id.menu_initial_item_history;
      TextView menuInitialItemHistory = rootView.findViewById(id);
      if (menuInitialItemHistory == null) {
        break missingId;
      }

      id = R.id.menu_initial_item_payment;
      TextView menuInitialItemPayment = rootView.findViewById(id);
      if (menuInitialItemPayment == null) {
        break missingId;
      }

      id = R.id.menu_initial_login_button;
      Button menuInitialLoginButton = rootView.findViewById(id);
      if (menuInitialLoginButton == null) {
        break missingId;
      }

      id = R.id.menu_initial_profile;
      TextView menuInitialProfile = rootView.findViewById(id);
      if (menuInitialProfile == null) {
        break missingId;
      }

      id = R.id.menu_initial_scroll;
      ScrollView menuInitialScroll = rootView.findViewById(id);
      if (menuInitialScroll == null) {
        break missingId;
      }

      id = R.id.menuSettingsButton;
      ImageView menuSettingsButton = rootView.findViewById(id);
      if (menuSettingsButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new MenuInitialFragmentBinding((ConstraintLayout) rootView, menuInitialItemFavorite,
          menuInitialItemHelp, menuInitialItemHistory, menuInitialItemPayment, menuInitialLoginButton,
          menuInitialProfile, menuInitialScroll, menuSettingsButton);
    }
    // Turns the numeric ID into its full resource name, so the message names the view rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

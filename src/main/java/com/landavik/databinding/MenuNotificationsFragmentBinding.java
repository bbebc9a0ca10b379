/*
 * Gives typed access to the menu_notifications_fragment layout: seven views under a
 * ConstraintLayout root. Among them are a divider, a settings LinearLayout, a nested
 * ConstraintLayout holding push texts, and a SwitchCompat. Both inflate overloads hand the
 * inflated root to bind. bind looks up the seven views in alphabetical field order and builds the
 * instance only if all are found. Otherwise it throws with the first missing ID.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class MenuNotificationsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view with this ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout openSettingsContainer;

  /**
   * A second ConstraintLayout inside the root; it is found by ID like the others and is separate
   * from getRoot.
   */
  @NonNull
  public final ConstraintLayout pushContainer;

  @NonNull
  public final TextView pushDescriptionText;

  @NonNull
  public final SwitchCompat pushSwitch;

  @NonNull
  public final TextView pushTitleText;

  @NonNull
  public final TextView title;

  private MenuNotificationsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull LinearLayout openSettingsContainer,
      @NonNull ConstraintLayout pushContainer, @NonNull TextView pushDescriptionText,
      @NonNull SwitchCompat pushSwitch, @NonNull TextView pushTitleText, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.openSettingsContainer = openSettingsContainer;
    this.pushContainer = pushContainer;
    this.pushDescriptionText = pushDescriptionText;
    this.pushSwitch = pushSwitch;
    this.pushTitleText = pushTitleText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the returned root stands alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params; attaching waits for the check
    // below.
    View root = inflater.inflate(R.layout.menu_notifications_fragment, parent, false);
    // With attachToParent true, a null parent causes a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuNotificationsFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Each step writes id before calling findViewById. A break therefore leaves the missing
      // view's ID in id; for example, a missing switch leaves R.id.pushSwitch.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.openSettingsContainer;
      LinearLayout openSettingsContainer = rootView.findViewById(id);
      if (openSettingsContainer == null) {
        break missingId;
      }

      id = R.id.pushContainer;
      ConstraintLayout pushContainer = rootView.findViewById(id);
      if (pushContainer == null) {
        break missingId;
      }

      id = R.id.pushDescriptionText;
      TextView pushDescriptionText = rootView.findViewById(id);
      if (pushDescriptionText == null) {
        break missingId;
      }

      id = R.id.pushSwitch;
      // findViewById is generic, so the result is cast to SwitchCompat by assignment. A view of
      // another class under this ID throws ClassCastException instead of being reported as
      // missing.
      SwitchCompat pushSwitch = rootView.findViewById(id);
      if (pushSwitch == null) {
        break missingId;
      }

      id = R.id.pushTitleText;
      TextView pushTitleText = rootView.findViewById(id);
      if (pushTitleText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new MenuNotificationsFragmentBinding((ConstraintLayout) rootView, divider,
          openSettingsContainer, pushContainer, pushDescriptionText, pushSwitch, pushTitleText,
          title);
    }
    // Converts the numeric ID to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

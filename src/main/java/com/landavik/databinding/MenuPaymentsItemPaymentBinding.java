/*
 * Gives typed access to the menu_payments_item_payment layout. That is seven views under a
 * ConstraintLayout root: an arrow and an icon, four TextViews and a ConstraintLayout Barrier.
 * Either inflate overload builds the tree and hands the root to bind. bind looks the seven up in
 * the order the fields are declared. Only a complete set reaches the private constructor, so a
 * maintainer adding a view must add it to the fields, the constructor and this lookup chain.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class MenuPaymentsItemPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView menuPaymentsItemPaymentDefault;

  @NonNull
  public final TextView menuPaymentsItemPaymentDescription;

  @NonNull
  public final ImageView menuPaymentsItemPaymentIcon;

  /**
   * A Barrier is a ConstraintLayout helper that positions other views and draws nothing itself. It
   * is still a View, so it is found and checked like the rest.
   */
  @NonNull
  public final Barrier menuPaymentsItemPaymentTextEndBarrier;

  @NonNull
  public final TextView menuPaymentsItemPaymentTitle;

  @NonNull
  public final TextView menuPaymentsItemPaymentWarning;

  /**
   * Takes arguments in the same order as the lookups in bind; swapping two of the same type would
   * bind the wrong views without any error.
   */
  private MenuPaymentsItemPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull TextView menuPaymentsItemPaymentDefault,
      @NonNull TextView menuPaymentsItemPaymentDescription,
      @NonNull ImageView menuPaymentsItemPaymentIcon,
      @NonNull Barrier menuPaymentsItemPaymentTextEndBarrier,
      @NonNull TextView menuPaymentsItemPaymentTitle,
      @NonNull TextView menuPaymentsItemPaymentWarning) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.menuPaymentsItemPaymentDefault = menuPaymentsItemPaymentDefault;
    this.menuPaymentsItemPaymentDescription = menuPaymentsItemPaymentDescription;
    this.menuPaymentsItemPaymentIcon = menuPaymentsItemPaymentIcon;
    this.menuPaymentsItemPaymentTextEndBarrier = menuPaymentsItemPaymentTextEndBarrier;
    this.menuPaymentsItemPaymentTitle = menuPaymentsItemPaymentTitle;
    this.menuPaymentsItemPaymentWarning = menuPaymentsItemPaymentWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPaymentsItemPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPaymentsItemPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but not attaching lets the root get the parent's layout params.
    // Attaching happens only in the branch below.
    View root = inflater.inflate(R.layout.menu_payments_item_payment, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPaymentsItemPaymentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Setting id before each lookup means a break leaves the first missing ID in it. For
      // example, if the arrow and default text are found but the description is not, id is
      // R.id.menu_payments_item_payment_description.
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.menuPaymentsItemPaymentDefault;
      TextView menuPaymentsItemPaymentDefault = rootView.findViewById(id);
      if (menuPaymentsItemPaymentDefault == null) {
        break missingId;
      }

      id = R.id.menu_payments_item_payment_description;
      TextView menuPaymentsItemPaymentDescription = rootView.findViewById(id);
      if (menuPaymentsItemPaymentDescription == null) {
        break missingId;
      }

      id = R.id.menu_payments_item_payment_icon;
      ImageView menuPaymentsItemPaymentIcon = rootView.findViewById(id);
      if (menuPaymentsItemPaymentIcon == null) {
        break missingId;
      }

      id = R.id.menu_payments_item_payment_text_end_barrier;
      // The assignment casts the found view to Barrier. A view of another class under this ID
      // throws ClassCastException instead of taking the missing-view path.
      Barrier menuPaymentsItemPaymentTextEndBarrier = rootView.findViewById(id);
      if (menuPaymentsItemPaymentTextEndBarrier == null) {
        break missingId;
      }

      id = R.id.menu_payments_item_payment_title;
      TextView menuPaymentsItemPaymentTitle = rootView.findViewById(id);
      if (menuPaymentsItemPaymentTitle == null) {
        break missingId;
      }

      id = R.id.menu_payments_item_payment_warning;
      TextView menuPaymentsItemPaymentWarning = rootView.findViewById(id);
      if (menuPaymentsItemPaymentWarning == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new MenuPaymentsItemPaymentBinding((ConstraintLayout) rootView, arrow,
          menuPaymentsItemPaymentDefault, menuPaymentsItemPaymentDescription,
          menuPaymentsItemPaymentIcon, menuPaymentsItemPaymentTextEndBarrier,
          menuPaymentsItemPaymentTitle, menuPaymentsItemPaymentWarning);
    }
    // getResourceName gives the ID's full resource name, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the menu_payments_item_voucher layout: an icon ImageView and two
 * TextViews, a date and a price, under a ConstraintLayout root. inflate creates the tree and
 * passes the root to bind. bind looks up icon, date and price in that order. It builds the
 * instance only if all three exist; otherwise it throws with the first missing view's resource
 * name.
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

public final class MenuPaymentsItemVoucherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView menuPaymentsItemVoucherDate;

  @NonNull
  public final TextView menuPaymentsItemVoucherPrice;

  private MenuPaymentsItemVoucherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull TextView menuPaymentsItemVoucherDate,
      @NonNull TextView menuPaymentsItemVoucherPrice) {
    this.rootView = rootView;
    this.icon = icon;
    this.menuPaymentsItemVoucherDate = menuPaymentsItemVoucherDate;
    this.menuPaymentsItemVoucherPrice = menuPaymentsItemVoucherPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPaymentsItemVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPaymentsItemVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; attaching is left to the explicit addView
    // below.
    View root = inflater.inflate(R.layout.menu_payments_item_voucher, parent, false);
    // If this is true the parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPaymentsItemVoucherBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // id tracks the view being looked up. A break therefore leaves the missing one; for example,
      // a found icon but no date leaves R.id.menu_payments_item_voucher_date.
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.menu_payments_item_voucher_date;
      TextView menuPaymentsItemVoucherDate = rootView.findViewById(id);
      if (menuPaymentsItemVoucherDate == null) {
        break missingId;
      }

      id = R.id.menu_payments_item_voucher_price;
      TextView menuPaymentsItemVoucherPrice = rootView.findViewById(id);
      if (menuPaymentsItemVoucherPrice == null) {
        break missingId;
      }

      // Unless the root is a ConstraintLayout, this cast throws ClassCastException.
      return new MenuPaymentsItemVoucherBinding((ConstraintLayout) rootView, icon,
          menuPaymentsItemVoucherDate, menuPaymentsItemVoucherPrice);
    }
    // The numeric ID becomes a resource name so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

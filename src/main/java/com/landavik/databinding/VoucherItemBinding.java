/*
 * Turns the voucher_item layout into a holder of typed view references: an incompatible text,
 * expiry date and price texts, an arrow image and a selected-state icon. The inflate overloads
 * build the view tree from that layout and hand its root to bind. bind finds each view by id and
 * stores it in a final field, throwing at construction if any is absent.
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

public final class VoucherItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView incompatible;

  @NonNull
  public final TextView voucherExpiryDate;

  @NonNull
  public final ImageView voucherItemArrow;

  @NonNull
  public final TextView voucherPrice;

  @NonNull
  public final ImageView voucherSelectedIcon;

  private VoucherItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView incompatible,
      @NonNull TextView voucherExpiryDate, @NonNull ImageView voucherItemArrow,
      @NonNull TextView voucherPrice, @NonNull ImageView voucherSelectedIcon) {
    this.rootView = rootView;
    this.incompatible = incompatible;
    this.voucherExpiryDate = voucherExpiryDate;
    this.voucherItemArrow = voucherItemArrow;
    this.voucherPrice = voucherPrice;
    this.voucherSelectedIcon = voucherSelectedIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoucherItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container; the
    // three-argument inflate with the list's parent gives the root those params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoucherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps this call returning the inflated root; with attachToParent false the
    // caller, such as a list adapter, adds the view itself.
    View root = inflater.inflate(R.layout.voucher_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoucherItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Lookups run in field order, incompatible first and selected icon last; a null at any step
    // jumps straight to the error path with that step's id.
    missingId: {
      id = R.id.incompatible;
      TextView incompatible = rootView.findViewById(id);
      if (incompatible == null) {
        break missingId;
      }

      id = R.id.voucherExpiryDate;
      TextView voucherExpiryDate = rootView.findViewById(id);
      if (voucherExpiryDate == null) {
        break missingId;
      }

      id = R.id.voucher_item_arrow;
      ImageView voucherItemArrow = rootView.findViewById(id);
      if (voucherItemArrow == null) {
        break missingId;
      }

      id = R.id.voucher_price;
      TextView voucherPrice = rootView.findViewById(id);
      if (voucherPrice == null) {
        break missingId;
      }

      // findViewById searches the root and its descendants, so this icon may sit at any depth
      // inside the item.
      id = R.id.voucher_selected_icon;
      ImageView voucherSelectedIcon = rootView.findViewById(id);
      if (voucherSelectedIcon == null) {
        break missingId;
      }

      // All five children were found; the cast throws ClassCastException if the layout root is not
      // a ConstraintLayout.
      return new VoucherItemBinding((ConstraintLayout) rootView, incompatible, voucherExpiryDate,
          voucherItemArrow, voucherPrice, voucherSelectedIcon);
    }
    // The message names the failed id in package:type/entry form instead of showing a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the voucher detail layout: three TextViews for expiry date, FAQ text and price, plus the
 * LinearLayout root under two names. bind looks up the three TextViews, then reuses the root as
 * voucherDetailLayout instead of searching for it. So getRoot() and voucherDetailLayout always
 * return the same object. The binding exists only if every lookup succeeds.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Binds fragment_voucher_detail. The root doubles as voucherDetailLayout.
 */
public final class FragmentVoucherDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout voucherDetailLayout;

  @NonNull
  public final TextView voucherExpiryDate;

  @NonNull
  public final TextView voucherInfoFaq;

  @NonNull
  public final TextView voucherPrice;

  private FragmentVoucherDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout voucherDetailLayout, @NonNull TextView voucherExpiryDate,
      @NonNull TextView voucherInfoFaq, @NonNull TextView voucherPrice) {
    this.rootView = rootView;
    this.voucherDetailLayout = voucherDetailLayout;
    this.voucherExpiryDate = voucherExpiryDate;
    this.voucherInfoFaq = voucherInfoFaq;
    this.voucherPrice = voucherPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoucherDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoucherDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_voucher_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoucherDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.voucherExpiryDate;
      TextView voucherExpiryDate = rootView.findViewById(id);
      if (voucherExpiryDate == null) {
        break missingId;
      }

      id = R.id.voucherInfoFaq;
      TextView voucherInfoFaq = rootView.findViewById(id);
      if (voucherInfoFaq == null) {
        break missingId;
      }

      // The layout ID is voucher_price while the field is voucherPrice, so a change to this ID in
      // the layout must be mirrored here by hand.
      id = R.id.voucher_price;
      TextView voucherPrice = rootView.findViewById(id);
      if (voucherPrice == null) {
        break missingId;
      }

      // This cast runs before the constructor's. A root that is not a LinearLayout therefore
      // throws ClassCastException here, after the three lookups have passed.
      LinearLayout voucherDetailLayout = (LinearLayout) rootView;

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentVoucherDetailBinding((LinearLayout) rootView, voucherDetailLayout,
          voucherExpiryDate, voucherInfoFaq, voucherPrice);
    }
    // Only the three TextView IDs can reach this point; the root itself is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

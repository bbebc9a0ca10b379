/*
 * Binds fragment_voucher_information by keeping its LinearLayout root and the voucherInfoFaq
 * TextView as final fields. inflate builds the view tree and forwards it to bind. bind finds
 * voucherInfoFaq by ID anywhere under the root and throws if it is absent.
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
 * Binds fragment_voucher_information, whose only looked-up view is the FAQ link.
 */
public final class FragmentVoucherInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView voucherInfoFaq;

  private FragmentVoucherInformationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView voucherInfoFaq) {
    this.rootView = rootView;
    this.voucherInfoFaq = voucherInfoFaq;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoucherInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoucherInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent, so the root is kept from a
    // detached inflate and added afterwards.
    View root = inflater.inflate(R.layout.fragment_voucher_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoucherInformationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.voucherInfoFaq;
      TextView voucherInfoFaq = rootView.findViewById(id);
      if (voucherInfoFaq == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentVoucherInformationBinding((LinearLayout) rootView, voucherInfoFaq);
    }
    // The voucherInfoFaq ID is also looked up by FragmentVoucherDetailBinding, so the message
    // alone does not tell which layout lacked it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the details_list_info_item layout, a ConstraintLayout with four text views, in an object
 * whose public fields point straight at those views. Both inflate overloads finish in bind, which
 * finds each view by id once, so callers read fields instead of searching the view tree again.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class DetailsListInfoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView detailsBold;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleBold;

  private DetailsListInfoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView details, @NonNull TextView detailsBold, @NonNull TextView title,
      @NonNull TextView titleBold) {
    this.rootView = rootView;
    this.details = details;
    this.detailsBold = detailsBold;
    this.title = title;
    this.titleBold = titleBold;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsListInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsListInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent without adding the view. The view is added on the next line only on request, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.details_list_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsListInfoItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // Any failed lookup breaks out of this block to the error path below. Views are checked in the
    // listed order, so the first absent one is the one named.
    missingId: {
      id = R.id.details;
      TextView details = rootView.findViewById(id);
      if (details == null) {
        break missingId;
      }

      id = R.id.detailsBold;
      TextView detailsBold = rootView.findViewById(id);
      if (detailsBold == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleBold;
      TextView titleBold = rootView.findViewById(id);
      if (titleBold == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new DetailsListInfoItemBinding((ConstraintLayout) rootView, details, detailsBold,
          title, titleBold);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

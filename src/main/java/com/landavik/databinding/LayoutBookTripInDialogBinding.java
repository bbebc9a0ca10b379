/*
 * Wraps an inflated layout_book_trip_in_dialog view in an object with typed fields, so callers
 * reach its views without repeating lookups. Eleven of the fields are found by ID under a
 * LinearLayout root, and the twelfth, layoutContainer, is that root itself. Both inflate overloads
 * inflate the layout and then call bind, or callers can pass an already inflated view straight to
 * bind. bind resolves every view once and the constructor only stores them, so no field changes
 * after construction. A missing view stops binding with an exception that names its resource.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class LayoutBookTripInDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout containerAsSoonAsPossible;

  @NonNull
  public final ConstraintLayout containerLater;

  @NonNull
  public final TextView from;

  @NonNull
  public final ImageView icFrom;

  @NonNull
  public final ImageView icTo;

  @NonNull
  public final ImageView icVia;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this field and getRoot() are
   * one object.
   */
  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final TextView timeTitle;

  @NonNull
  public final TextView titleAsSoonAsPossible;

  @NonNull
  public final TextView titleLater;

  @NonNull
  public final TextView to;

  @NonNull
  public final TextView via;

  private LayoutBookTripInDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout containerAsSoonAsPossible,
      @NonNull ConstraintLayout containerLater, @NonNull TextView from, @NonNull ImageView icFrom,
      @NonNull ImageView icTo, @NonNull ImageView icVia, @NonNull LinearLayout layoutContainer,
      @NonNull TextView timeTitle, @NonNull TextView titleAsSoonAsPossible,
      @NonNull TextView titleLater, @NonNull TextView to, @NonNull TextView via) {
    this.rootView = rootView;
    this.containerAsSoonAsPossible = containerAsSoonAsPossible;
    this.containerLater = containerLater;
    this.from = from;
    this.icFrom = icFrom;
    this.icTo = icTo;
    this.icVia = icVia;
    this.layoutContainer = layoutContainer;
    this.timeTitle = timeTitle;
    this.titleAsSoonAsPossible = titleAsSoonAsPossible;
    this.titleLater = titleLater;
    this.to = to;
    this.via = via;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the inflater has no parent to build the
   * root's layout params from.
   */
  @NonNull
  public static LayoutBookTripInDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout params; attaching is
   * done here with addView. When attachToParent is true, parent must be non-null or addView is
   * called on null.
   */
  @NonNull
  public static LayoutBookTripInDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_book_trip_in_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order and stops at the first missing one. A view found under
   * the right ID but of another class fails its cast with ClassCastException rather than reaching
   * the missing-view message.
   */
  @NonNull
  public static LayoutBookTripInDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read the ID of the lookup
    // that failed.
    int id;
    missingId: {
      id = R.id.containerAsSoonAsPossible;
      ConstraintLayout containerAsSoonAsPossible = (ConstraintLayout) rootView.findViewById(id);
      if (containerAsSoonAsPossible == null) {
        break missingId;
      }

      id = R.id.containerLater;
      ConstraintLayout containerLater = (ConstraintLayout) rootView.findViewById(id);
      if (containerLater == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = (TextView) rootView.findViewById(id);
      if (from == null) {
        break missingId;
      }

      id = R.id.ic_from;
      ImageView icFrom = (ImageView) rootView.findViewById(id);
      if (icFrom == null) {
        break missingId;
      }

      id = R.id.ic_to;
      ImageView icTo = (ImageView) rootView.findViewById(id);
      if (icTo == null) {
        break missingId;
      }

      id = R.id.ic_via;
      ImageView icVia = (ImageView) rootView.findViewById(id);
      if (icVia == null) {
        break missingId;
      }

      // The root doubles as layoutContainer and needs no lookup, so nothing can fail here, and id
      // keeps the ic_via value until the next step assigns it.
      LinearLayout layoutContainer = (LinearLayout) rootView;

      id = R.id.timeTitle;
      TextView timeTitle = (TextView) rootView.findViewById(id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.titleAsSoonAsPossible;
      TextView titleAsSoonAsPossible = (TextView) rootView.findViewById(id);
      if (titleAsSoonAsPossible == null) {
        break missingId;
      }

      id = R.id.titleLater;
      TextView titleLater = (TextView) rootView.findViewById(id);
      if (titleLater == null) {
        break missingId;
      }

      id = R.id.to;
      TextView to = (TextView) rootView.findViewById(id);
      if (to == null) {
        break missingId;
      }

      id = R.id.via;
      TextView via = (TextView) rootView.findViewById(id);
      if (via == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. This cast needs the passed view to be a
      // LinearLayout.
      return new LayoutBookTripInDialogBinding((LinearLayout) rootView, containerAsSoonAsPossible,
          containerLater, from, icFrom, icTo, icVia, layoutContainer, timeTitle,
          titleAsSoonAsPossible, titleLater, to, via);
    }
    // Each step sets id before it searches, so after a break id names the absent view. Example: if
    // from and to are both missing, the search stops at from and only from is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the trip-details layout: a LinearLayout root holding a close button, a
 * RecyclerView and four TextViews for the trip's title, order ID and from and via addresses.
 * Callers either inflate through one of the inflate overloads or wrap an existing tree with bind,
 * and both paths end in the same six lookups. bind checks the views in field order and builds the
 * binding only when all six exist, so every public field is non-null for the binding's lifetime.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Binds dialog_trip_details: the trip header lines, the close button and the list of details.
 */
public final class DialogTripDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tripAddressFromInfo;

  @NonNull
  public final TextView tripAddressViaInfo;

  @NonNull
  public final TextView tripOrderId;

  @NonNull
  public final TextView tripTitle;

  private DialogTripDetailsBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull RecyclerView recyclerView, @NonNull TextView tripAddressFromInfo,
      @NonNull TextView tripAddressViaInfo, @NonNull TextView tripOrderId,
      @NonNull TextView tripTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.recyclerView = recyclerView;
    this.tripAddressFromInfo = tripAddressFromInfo;
    this.tripAddressViaInfo = tripAddressViaInfo;
    this.tripOrderId = tripOrderId;
    this.tripTitle = tripTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTripDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller must place getRoot() in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTripDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate(inflater) reaches here with a null parent and a false attachToParent, so addView is
    // skipped.
    View root = inflater.inflate(R.layout.dialog_trip_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTripDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.closeButton;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The binding sets nothing on the list; it only holds the reference found by ID.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tripAddressFromInfo;
      TextView tripAddressFromInfo = rootView.findViewById(id);
      if (tripAddressFromInfo == null) {
        break missingId;
      }

      id = R.id.tripAddressViaInfo;
      TextView tripAddressViaInfo = rootView.findViewById(id);
      if (tripAddressViaInfo == null) {
        break missingId;
      }

      id = R.id.tripOrderId;
      TextView tripOrderId = rootView.findViewById(id);
      if (tripOrderId == null) {
        break missingId;
      }

      id = R.id.tripTitle;
      TextView tripTitle = rootView.findViewById(id);
      if (tripTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogTripDetailsBinding((LinearLayout) rootView, closeButton, recyclerView,
          tripAddressFromInfo, tripAddressViaInfo, tripOrderId, tripTitle);
    }
    // Example: if tripOrderId is absent, id is R.id.tripOrderId at the break, tripTitle is never
    // searched for, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

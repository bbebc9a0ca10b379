/*
 * Turns the top_bar layout into a holder of typed view references: the bar container, three text
 * views for title, subtitle and extra text, a right-hand text, and two images. The inflate
 * overloads build the view tree and hand its root to bind. bind treats the root itself as the bar
 * container and then finds the other six views by id, stopping at the first one that is missing.
 * Because the container is the root, topBar and getRoot refer to one object.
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

public final class TopBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView topBarAdditionalText;

  @NonNull
  public final ImageView topBarLeft;

  @NonNull
  public final ImageView topBarOptionsRight;

  @NonNull
  public final TextView topBarRight;

  @NonNull
  public final TextView topBarSubtitle;

  @NonNull
  public final TextView topBarTitle;

  private TopBarBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout topBar,
      @NonNull TextView topBarAdditionalText, @NonNull ImageView topBarLeft,
      @NonNull ImageView topBarOptionsRight, @NonNull TextView topBarRight,
      @NonNull TextView topBarSubtitle, @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.topBarAdditionalText = topBarAdditionalText;
    this.topBarLeft = topBarLeft;
    this.topBarOptionsRight = topBarOptionsRight;
    this.topBarRight = topBarRight;
    this.topBarSubtitle = topBarSubtitle;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, with the parent used only for
    // layout params; attaching is left to the check below.
    View root = inflater.inflate(R.layout.top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // The container is taken from the root rather than found by id, so it needs no null check; a
      // root that is not a ConstraintLayout throws ClassCastException here, before any lookup
      // runs.
      ConstraintLayout topBar = (ConstraintLayout) rootView;

      // The six lookups run in field order; the first one to return null breaks out with its id
      // left in id, so, for example, a layout lacking both side images reports only topBarLeft.
      id = R.id.topBarAdditionalText;
      TextView topBarAdditionalText = rootView.findViewById(id);
      if (topBarAdditionalText == null) {
        break missingId;
      }

      id = R.id.topBarLeft;
      ImageView topBarLeft = rootView.findViewById(id);
      if (topBarLeft == null) {
        break missingId;
      }

      id = R.id.topBarOptionsRight;
      ImageView topBarOptionsRight = rootView.findViewById(id);
      if (topBarOptionsRight == null) {
        break missingId;
      }

      id = R.id.topBarRight;
      TextView topBarRight = rootView.findViewById(id);
      if (topBarRight == null) {
        break missingId;
      }

      id = R.id.topBarSubtitle;
      TextView topBarSubtitle = rootView.findViewById(id);
      if (topBarSubtitle == null) {
        break missingId;
      }

      id = R.id.topBarTitle;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      // rootView and topBar are passed as the same object here, both cast from the root view.
      return new TopBarBinding((ConstraintLayout) rootView, topBar, topBarAdditionalText,
          topBarLeft, topBarOptionsRight, topBarRight, topBarSubtitle, topBarTitle);
    }
    // The message carries the full resource name of the failed id, so a missing view can be traced
    // to its entry in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

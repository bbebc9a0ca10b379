/*
 * Gives typed access to a FrameLayout holding a WebView and a TextView named menuWebEmpty. bind
 * finds the TextView first, then the WebView, and creates the binding only when both are under the
 * root. So callers can use either field without a null check. The binding neither configures the
 * WebView nor chooses which of the two views is shown.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Binds menu_web_fragment: the web view and the placeholder shown for an empty URL.
 */
public final class MenuWebFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView menuWebEmpty;

  @NonNull
  public final WebView menuWebView;

  private MenuWebFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView menuWebEmpty,
      @NonNull WebView menuWebView) {
    this.rootView = rootView;
    this.menuWebEmpty = menuWebEmpty;
    this.menuWebView = menuWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuWebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_web_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuWebFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.menuWebEmpty;
      TextView menuWebEmpty = rootView.findViewById(id);
      if (menuWebEmpty == null) {
        break missingId;
      }

      id = R.id.menuWebView;
      // Reached only when menuWebEmpty exists; if the WebView is missing, the message names
      // R.id.menuWebView.
      WebView menuWebView = rootView.findViewById(id);
      if (menuWebView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new MenuWebFragmentBinding((FrameLayout) rootView, menuWebEmpty, menuWebView);
    }
    // id holds whichever lookup failed, and only one can per call, since the first null ends the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

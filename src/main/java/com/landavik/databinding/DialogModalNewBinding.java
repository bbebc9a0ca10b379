/*
 * Binds the dialog_modal_new layout, a RelativeLayout with header and subheader texts, a header
 * spacer, a FrameLayout slot and three buttons, to typed fields. inflate builds the tree and bind
 * finds each child by its resource id. Those ids use underscores, as in dialog_header_text, while
 * the fields are camelCase, so search for the underscore form when tracing a field back to the
 * layout. An instance exists only once all seven children were found.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class DialogModalNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout dialogCustomLayout;

  /**
   * A Space draws nothing, but it is bound like the other views, so removing it from the layout
   * makes bind fail.
   */
  @NonNull
  public final Space dialogHeaderSpacing;

  @NonNull
  public final TextView dialogHeaderText;

  @NonNull
  public final Button dialogPrimaryButton;

  @NonNull
  public final Button dialogSecondaryButton;

  @NonNull
  public final TextView dialogSubheaderText;

  @NonNull
  public final Button dialogTertiaryButton;

  private DialogModalNewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout dialogCustomLayout, @NonNull Space dialogHeaderSpacing,
      @NonNull TextView dialogHeaderText, @NonNull Button dialogPrimaryButton,
      @NonNull Button dialogSecondaryButton, @NonNull TextView dialogSubheaderText,
      @NonNull Button dialogTertiaryButton) {
    this.rootView = rootView;
    this.dialogCustomLayout = dialogCustomLayout;
    this.dialogHeaderSpacing = dialogHeaderSpacing;
    this.dialogHeaderText = dialogHeaderText;
    this.dialogPrimaryButton = dialogPrimaryButton;
    this.dialogSecondaryButton = dialogSecondaryButton;
    this.dialogSubheaderText = dialogSubheaderText;
    this.dialogTertiaryButton = dialogTertiaryButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModalNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModalNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attach to false keeps the returned view as the layout's root, which bind needs. The
    // root is added to parent only on request, and a null parent with attach true fails in
    // addView.
    View root = inflater.inflate(R.layout.dialog_modal_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModalNewBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // Ids are checked in alphabetical order, starting with dialog_custom_layout. With both
    // dialog_primary_button and dialog_tertiary_button absent, the error names only
    // dialog_primary_button.
    missingId: {
      id = R.id.dialog_custom_layout;
      FrameLayout dialogCustomLayout = rootView.findViewById(id);
      if (dialogCustomLayout == null) {
        break missingId;
      }

      id = R.id.dialog_header_spacing;
      Space dialogHeaderSpacing = rootView.findViewById(id);
      if (dialogHeaderSpacing == null) {
        break missingId;
      }

      id = R.id.dialog_header_text;
      TextView dialogHeaderText = rootView.findViewById(id);
      if (dialogHeaderText == null) {
        break missingId;
      }

      id = R.id.dialog_primary_button;
      Button dialogPrimaryButton = rootView.findViewById(id);
      if (dialogPrimaryButton == null) {
        break missingId;
      }

      id = R.id.dialog_secondary_button;
      Button dialogSecondaryButton = rootView.findViewById(id);
      if (dialogSecondaryButton == null) {
        break missingId;
      }

      id = R.id.dialog_subheader_text;
      TextView dialogSubheaderText = rootView.findViewById(id);
      if (dialogSubheaderText == null) {
        break missingId;
      }

      id = R.id.dialog_tertiary_button;
      Button dialogTertiaryButton = rootView.findViewById(id);
      if (dialogTertiaryButton == null) {
        break missingId;
      }

      // Only after every child is found does the root cast run, throwing ClassCastException if the
      // top view is not a RelativeLayout.
      return new DialogModalNewBinding((RelativeLayout) rootView, dialogCustomLayout,
          dialogHeaderSpacing, dialogHeaderText, dialogPrimaryButton, dialogSecondaryButton,
          dialogSubheaderText, dialogTertiaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

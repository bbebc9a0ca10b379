/*
 * Binds the dialog_edit_payment layout, a LinearLayout holding two buttons, a switch, two header
 * texts and a Material text field. That field is made of a TextInputLayout and its
 * TextInputEditText. inflate produces the tree and bind resolves each of the seven children by id,
 * throwing with the first missing id's name. Callers then reach every view through the final
 * fields, and getRoot gives the LinearLayout to show.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogEditPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deleteBtn;

  /**
   * The field type is SwitchCompat, so the view under this id must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat editPaymentDefaultSwitch;

  @NonNull
  public final TextView editPaymentHeaderDescription;

  @NonNull
  public final TextView editPaymentHeaderTitle;

  /**
   * editPaymentNameText is looked up by its own id rather than read from this wrapper, so both ids
   * must exist in the layout.
   */
  @NonNull
  public final TextInputLayout editPaymentNameLayout;

  @NonNull
  public final TextInputEditText editPaymentNameText;

  @NonNull
  public final Button saveBtn;

  private DialogEditPaymentBinding(@NonNull LinearLayout rootView, @NonNull Button deleteBtn,
      @NonNull SwitchCompat editPaymentDefaultSwitch,
      @NonNull TextView editPaymentHeaderDescription, @NonNull TextView editPaymentHeaderTitle,
      @NonNull TextInputLayout editPaymentNameLayout,
      @NonNull TextInputEditText editPaymentNameText, @NonNull Button saveBtn) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.editPaymentDefaultSwitch = editPaymentDefaultSwitch;
    this.editPaymentHeaderDescription = editPaymentHeaderDescription;
    this.editPaymentHeaderTitle = editPaymentHeaderTitle;
    this.editPaymentNameLayout = editPaymentNameLayout;
    this.editPaymentNameText = editPaymentNameText;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are generated for the root; the caller supplies them when
    // it places the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflate, so the returned root is the layout's own top view that bind
    // expects. addView runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_edit_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditPaymentBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // Seven lookups run in field order, and a null from any of them breaks to the error. If only
    // saveBtn is missing, all six earlier lookups succeed and the message names saveBtn.
    missingId: {
      id = R.id.deleteBtn;
      Button deleteBtn = rootView.findViewById(id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.editPaymentDefaultSwitch;
      SwitchCompat editPaymentDefaultSwitch = rootView.findViewById(id);
      if (editPaymentDefaultSwitch == null) {
        break missingId;
      }

      id = R.id.editPaymentHeaderDescription;
      TextView editPaymentHeaderDescription = rootView.findViewById(id);
      if (editPaymentHeaderDescription == null) {
        break missingId;
      }

      id = R.id.editPaymentHeaderTitle;
      TextView editPaymentHeaderTitle = rootView.findViewById(id);
      if (editPaymentHeaderTitle == null) {
        break missingId;
      }

      id = R.id.editPaymentNameLayout;
      TextInputLayout editPaymentNameLayout = rootView.findViewById(id);
      if (editPaymentNameLayout == null) {
        break missingId;
      }

      id = R.id.editPaymentNameText;
      TextInputEditText editPaymentNameText = rootView.findViewById(id);
      if (editPaymentNameText == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      // The root cast happens only after all seven children are found, and throws
      // ClassCastException if the top view is not a LinearLayout.
      return new DialogEditPaymentBinding((LinearLayout) rootView, deleteBtn,
          editPaymentDefaultSwitch, editPaymentHeaderDescription, editPaymentHeaderTitle,
          editPaymentNameLayout, editPaymentNameText, saveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

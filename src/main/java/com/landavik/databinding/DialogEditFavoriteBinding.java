/*
 * Binds the dialog_edit_favorite layout, a ConstraintLayout with a divider, a remove button,
 * title, header title and header description texts, and three sets named default, home and work.
 * Each set is a text view with an arrow image and a checkmark image. inflate builds the tree and
 * passes its root to bind, which looks up all fourteen child ids in alphabetical order and returns
 * an object only if every one is found. The fields are final and set once, so an instance keeps
 * pointing at the same views for its whole life.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class DialogEditFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class under this id without a cast failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView editFavoritesDefault;

  @NonNull
  public final ImageView editFavoritesDefaultArrow;

  @NonNull
  public final ImageView editFavoritesDefaultCheckmark;

  @NonNull
  public final TextView editFavoritesDialogTitle;

  @NonNull
  public final TextView editFavoritesHeaderDescription;

  @NonNull
  public final TextView editFavoritesHeaderTitle;

  @NonNull
  public final TextView editFavoritesHome;

  @NonNull
  public final ImageView editFavoritesHomeArrow;

  @NonNull
  public final ImageView editFavoritesHomeCheckmark;

  @NonNull
  public final Button editFavoritesRemoveButton;

  @NonNull
  public final TextView editFavoritesWork;

  @NonNull
  public final ImageView editFavoritesWorkArrow;

  @NonNull
  public final ImageView editFavoritesWorkCheckmark;

  /**
   * Private, so instances come only from bind, which checks that every argument is non-null first.
   */
  private DialogEditFavoriteBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView editFavoritesDefault, @NonNull ImageView editFavoritesDefaultArrow,
      @NonNull ImageView editFavoritesDefaultCheckmark,
      @NonNull TextView editFavoritesDialogTitle,
      @NonNull TextView editFavoritesHeaderDescription,
      @NonNull TextView editFavoritesHeaderTitle, @NonNull TextView editFavoritesHome,
      @NonNull ImageView editFavoritesHomeArrow, @NonNull ImageView editFavoritesHomeCheckmark,
      @NonNull Button editFavoritesRemoveButton, @NonNull TextView editFavoritesWork,
      @NonNull ImageView editFavoritesWorkArrow, @NonNull ImageView editFavoritesWorkCheckmark) {
    this.rootView = rootView;
    this.divider = divider;
    this.editFavoritesDefault = editFavoritesDefault;
    this.editFavoritesDefaultArrow = editFavoritesDefaultArrow;
    this.editFavoritesDefaultCheckmark = editFavoritesDefaultCheckmark;
    this.editFavoritesDialogTitle = editFavoritesDialogTitle;
    this.editFavoritesHeaderDescription = editFavoritesHeaderDescription;
    this.editFavoritesHeaderTitle = editFavoritesHeaderTitle;
    this.editFavoritesHome = editFavoritesHome;
    this.editFavoritesHomeArrow = editFavoritesHomeArrow;
    this.editFavoritesHomeCheckmark = editFavoritesHomeCheckmark;
    this.editFavoritesRemoveButton = editFavoritesRemoveButton;
    this.editFavoritesWork = editFavoritesWork;
    this.editFavoritesWorkArrow = editFavoritesWorkArrow;
    this.editFavoritesWorkCheckmark = editFavoritesWorkCheckmark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's layout attributes, so the caller must give
    // layout params when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. The view is attached with addView when asked, and
    // attachToParent true with a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.dialog_edit_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditFavoriteBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // Lookups run in the same order as the constructor's parameters, and the first null ends the
    // block. So with both editFavoritesHome and editFavoritesWork absent, the error names only
    // editFavoritesHome.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.editFavoritesDefault;
      TextView editFavoritesDefault = rootView.findViewById(id);
      if (editFavoritesDefault == null) {
        break missingId;
      }

      id = R.id.editFavoritesDefaultArrow;
      ImageView editFavoritesDefaultArrow = rootView.findViewById(id);
      if (editFavoritesDefaultArrow == null) {
        break missingId;
      }

      id = R.id.editFavoritesDefaultCheckmark;
      ImageView editFavoritesDefaultCheckmark = rootView.findViewById(id);
      if (editFavoritesDefaultCheckmark == null) {
        break missingId;
      }

      id = R.id.editFavoritesDialogTitle;
      TextView editFavoritesDialogTitle = rootView.findViewById(id);
      if (editFavoritesDialogTitle == null) {
        break missingId;
      }

      id = R.id.editFavoritesHeaderDescription;
      TextView editFavoritesHeaderDescription = rootView.findViewById(id);
      if (editFavoritesHeaderDescription == null) {
        break missingId;
      }

      id = R.id.editFavoritesHeaderTitle;
      TextView editFavoritesHeaderTitle = rootView.findViewById(id);
      if (editFavoritesHeaderTitle == null) {
        break missingId;
      }

      id = R.id.editFavoritesHome;
      TextView editFavoritesHome = rootView.findViewById(id);
      if (editFavoritesHome == null) {
        break missingId;
      }

      id = R.id.editFavoritesHomeArrow;
      ImageView editFavoritesHomeArrow = rootView.findViewById(id);
      if (editFavoritesHomeArrow == null) {
        break missingId;
      }

      id = R.id.editFavoritesHomeCheckmark;
      ImageView editFavoritesHomeCheckmark = rootView.findViewById(id);
      if (editFavoritesHomeCheckmark == null) {
        break missingId;
      }

      id = R.id.editFavoritesRemoveButton;
      // This is the only Button lookup. A view of another class under this id makes the assignment
      // throw ClassCastException, not the missing-view error.
      Button editFavoritesRemoveButton = rootView.findViewById(id);
      if (editFavoritesRemoveButton == null) {
        break missingId;
      }

      id = R.id.editFavoritesWork;
      TextView editFavoritesWork = rootView.findViewById(id);
      if (editFavoritesWork == null) {
        break missingId;
      }

      id = R.id.editFavoritesWorkArrow;
      ImageView editFavoritesWorkArrow = rootView.findViewById(id);
      if (editFavoritesWorkArrow == null) {
        break missingId;
      }

      id = R.id.editFavoritesWorkCheckmark;
      ImageView editFavoritesWorkCheckmark = rootView.findViewById(id);
      if (editFavoritesWorkCheckmark == null) {
        break missingId;
      }

      // The root cast is the last step, so a top view that is not a ConstraintLayout only fails
      // after all fourteen children were found.
      return new DialogEditFavoriteBinding((ConstraintLayout) rootView, divider,
          editFavoritesDefault, editFavoritesDefaultArrow, editFavoritesDefaultCheckmark,
          editFavoritesDialogTitle, editFavoritesHeaderDescription, editFavoritesHeaderTitle,
          editFavoritesHome, editFavoritesHomeArrow, editFavoritesHomeCheckmark,
          editFavoritesRemoveButton, editFavoritesWork, editFavoritesWorkArrow,
          editFavoritesWorkCheckmark);
    }
    // id still holds the value from the failed lookup; getResourceName turns it into a
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

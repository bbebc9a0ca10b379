/*
 * Inflates menu_profile_edit_name_fragment and gives typed access to five children under a
 * ConstraintLayout root: two TextViews, a TextInputEditText, a Button and a ProgressBar. The path
 * is inflate, then optional attach to a parent, then bind. bind resolves each ID in turn and
 * builds the instance only when all five are present. Both inflate overloads return whatever bind
 * returns, so a caller never gets a partly bound object.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;
import com.google.android.material.textfield.TextInputEditText;

@SuppressWarnings("rawtypes") public final class MenuProfileEditNameFragmentBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final TextView errorText;

    @NonNull public final TextInputEditText nameEditText;

    @NonNull public final Button saveButton;

    @NonNull public final ProgressBar sendButtonProgress;

    @NonNull public final TextView title;

    private MenuProfileEditNameFragmentBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull TextView errorText, @NonNull TextInputEditText nameEditText,
                                               @NonNull Button saveButton, @NonNull ProgressBar sendButtonProgress,
                                               @NonNull TextView title) {
        this.rootView = rootView;
        this.errorText = errorText;
        this.nameEditText = nameEditText;
        this.saveButton = saveButton;
        this.sendButtonProgress = sendButtonProgress;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuProfileEditNameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root keeps no parent-derived layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuProfileEditNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the new root and not parent. Attaching is
        // done by hand below.
        View root = inflater.inflate(R.layout.menu_profile_edit_name_fragment, parent, false);
        if (attachToParent) {
            // parent may be null only when attachToParent is false. Otherwise addView is called on
            // null and throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuProfileEditNameFragmentBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; its ID is reported in the exception.
        int id;
        // id is declared outside the labelled block so that its last value survives the break.
        // That lets the code after the block report which lookup failed.
        missingId: {
            id = R.id.errorText;
            TextView errorText = rootView.findViewById(id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.nameEditText;
            // findViewById infers its type from this assignment. A view with this ID that is not a
            // TextInputEditText causes ClassCastException instead of the missing-view message.
            TextInputEditText nameEditText = rootView.findViewById(id);
            if (nameEditText == null) {
                break missingId;
            }

            id = R.id.saveButton;
            Button saveButton = rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.sendButtonProgress;
            ProgressBar sendButtonProgress = rootView.findViewById(id);
            if (sendButtonProgress == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all five lookups returned non-null. The root cast requires a
            // ConstraintLayout.
            return new MenuProfileEditNameFragmentBinding((ConstraintLayout) rootView, errorText, nameEditText,
                    saveButton, sendButtonProgress, title);
        }
        // Example: with errorText and nameEditText present but saveButton absent, the third
        // assignment to id is the last one, so saveButton's resource name appears after "Missing
        // required view with ID: ".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

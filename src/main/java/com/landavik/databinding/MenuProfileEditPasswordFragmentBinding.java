/*
 * Inflates menu_profile_edit_password_fragment, whose root is a ScrollView, and binds ten
 * children. These are two TextInputLayout and TextInputEditText pairs, four TextViews, a Button
 * and a ProgressBar. inflate builds the tree and may attach it to a parent, then bind finds each
 * child by ID in a fixed order, and the private constructor copies the ten results into final
 * fields. A failed lookup ends bind with an exception before any instance exists, so the public
 * fields are always set.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("rawtypes") public final class MenuProfileEditPasswordFragmentBinding implements ViewBinding {
    /**
     * Typed as ScrollView, so bind's cast needs the inflated layout's root to be a ScrollView.
     * getRoot returns this same reference.
     */
    @NonNull private final ScrollView rootView;

    @NonNull public final TextInputLayout changePasswordNewLayout;

    @NonNull public final TextInputEditText changePasswordNewText;

    @NonNull public final TextInputLayout changePasswordOldLayout;

    @NonNull public final TextInputEditText changePasswordOldText;

    @NonNull public final TextView currentLabel;

    @NonNull public final TextView forgotPassword;

    @NonNull public final TextView newLabel;

    @NonNull public final Button saveButton;

    @NonNull public final ProgressBar sendButtonProgress;

    @NonNull public final TextView title;

    private MenuProfileEditPasswordFragmentBinding(@NonNull ScrollView rootView,
                                                   @NonNull TextInputLayout changePasswordNewLayout,
                                                   @NonNull TextInputEditText changePasswordNewText,
                                                   @NonNull TextInputLayout changePasswordOldLayout,
                                                   @NonNull TextInputEditText changePasswordOldText,
                                                   @NonNull TextView currentLabel, @NonNull TextView forgotPassword,
                                                   @NonNull TextView newLabel, @NonNull Button saveButton,
                                                   @NonNull ProgressBar sendButtonProgress, @NonNull TextView title) {
        this.rootView = rootView;
        this.changePasswordNewLayout = changePasswordNewLayout;
        this.changePasswordNewText = changePasswordNewText;
        this.changePasswordOldLayout = changePasswordOldLayout;
        this.changePasswordOldText = changePasswordOldText;
        this.currentLabel = currentLabel;
        this.forgotPassword = forgotPassword;
        this.newLabel = newLabel;
        this.saveButton = saveButton;
        this.sendButtonProgress = sendButtonProgress;
        this.title = title;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuProfileEditPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached inflate with no parent; the caller must add getRoot to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuProfileEditPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root proper layout parameters while
        // keeping the return value the new root, which bind requires.
        View root = inflater.inflate(R.layout.menu_profile_edit_password_fragment, parent, false);
        if (attachToParent) {
            // The caller must pass a non-null parent when asking to attach. A null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuProfileEditPasswordFragmentBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; its ID is reported in the exception.
        int id;
        // The ten lookups run in the order listed, and each one overwrites id before searching.
        // After a break, id identifies exactly the first ID that could not be found.
        missingId: {
            id = R.id.changePasswordNewLayout;
            // The found view is cast to TextInputLayout through findViewById's inferred type. A
            // different view class under this ID throws ClassCastException, not the missing-view
            // exception.
            TextInputLayout changePasswordNewLayout = rootView.findViewById(id);
            if (changePasswordNewLayout == null) {
                break missingId;
            }

            id = R.id.changePasswordNewText;
            TextInputEditText changePasswordNewText = rootView.findViewById(id);
            if (changePasswordNewText == null) {
                break missingId;
            }

            id = R.id.changePasswordOldLayout;
            TextInputLayout changePasswordOldLayout = rootView.findViewById(id);
            if (changePasswordOldLayout == null) {
                break missingId;
            }

            id = R.id.changePasswordOldText;
            TextInputEditText changePasswordOldText = rootView.findViewById(id);
            if (changePasswordOldText == null) {
                break missingId;
            }

            id = R.id.currentLabel;
            TextView currentLabel = rootView.findViewById(id);
            if (currentLabel == null) {
                break missingId;
            }

            id = R.id.forgotPassword;
            TextView forgotPassword = rootView.findViewById(id);
            if (forgotPassword == null) {
                break missingId;
            }

            id = R.id.newLabel;
            TextView newLabel = rootView.findViewById(id);
            if (newLabel == null) {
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

            // All ten references are non-null here. The ScrollView cast is the last check and
            // fails with ClassCastException for a root of another class.
            return new MenuProfileEditPasswordFragmentBinding((ScrollView) rootView, changePasswordNewLayout,
                    changePasswordNewText, changePasswordOldLayout, changePasswordOldText, currentLabel, forgotPassword,
                    newLabel, saveButton, sendButtonProgress, title);
        }
        // Example: if the first three views exist but changePasswordOldText does not, the fourth
        // assignment is the last one, so its name is reported and the six later views are not
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

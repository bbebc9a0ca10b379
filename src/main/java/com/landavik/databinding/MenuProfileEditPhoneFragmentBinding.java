/*
 * Inflates menu_profile_edit_phone_fragment and exposes five children of its ConstraintLayout
 * root. They are a TextInputEditText, a TextInputLayout, a Button, a ProgressBar and a TextView.
 * Control runs from inflate through the inflater and an optional addView into bind, which finds
 * each child by ID and builds the object through the private constructor. Any missing child ends
 * bind with an exception, so no instance has an empty field.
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
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("rawtypes") public final class MenuProfileEditPhoneFragmentBinding implements ViewBinding {
    /**
     * Returned by getRoot. Its ConstraintLayout type makes bind reject a root of any other class.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final TextInputEditText phoneEditText;

    @NonNull public final TextInputLayout phoneInputLayout;

    @NonNull public final Button saveButton;

    @NonNull public final ProgressBar sendButtonProgress;

    @NonNull public final TextView title;

    private MenuProfileEditPhoneFragmentBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull TextInputEditText phoneEditText,
                                                @NonNull TextInputLayout phoneInputLayout,
                                                @NonNull Button saveButton,
                                                @NonNull ProgressBar sendButtonProgress, @NonNull TextView title) {
        this.rootView = rootView;
        this.phoneEditText = phoneEditText;
        this.phoneInputLayout = phoneInputLayout;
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
    public static MenuProfileEditPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, no parent layout parameters apply and the view is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuProfileEditPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching and makes it return the inflated root. The
        // separate addView below does the attaching, so bind always gets that root.
        View root = inflater.inflate(R.layout.menu_profile_edit_phone_fragment, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException at addView.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuProfileEditPhoneFragmentBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; its ID is reported in the exception.
        int id;
        // id lives outside the block so the code after it can read the ID that the last failed
        // lookup used.
        missingId: {
            id = R.id.phoneEditText;
            // A view with this ID that is not a TextInputEditText fails with ClassCastException at
            // this assignment, not with the null check.
            TextInputEditText phoneEditText = rootView.findViewById(id);
            if (phoneEditText == null) {
                break missingId;
            }

            id = R.id.phoneInputLayout;
            TextInputLayout phoneInputLayout = rootView.findViewById(id);
            if (phoneInputLayout == null) {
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

            // Only reached once all five lookups succeed. A root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new MenuProfileEditPhoneFragmentBinding((ConstraintLayout) rootView, phoneEditText,
                    phoneInputLayout, saveButton, sendButtonProgress, title);
        }
        // Example: if phoneEditText and phoneInputLayout exist but saveButton does not, id holds
        // saveButton's ID, and the message names it with the resource name from getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

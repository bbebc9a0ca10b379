/*
 * Inflates the layout menu_profile_delete_account_fragment and holds its Button deleteButton and
 * the TextViews text and title in final fields, next to the ConstraintLayout root. Both inflate
 * overloads call LayoutInflater, may attach the result to a parent, and then pass the root to
 * bind. bind looks up each child by ID and only then calls the private constructor, so every
 * instance holds non-null child views. Callers use the public fields and getRoot, and keep no
 * other state.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

@SuppressWarnings("rawtypes") public final class MenuProfileDeleteAccountFragmentBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final Button deleteButton;

    @NonNull public final TextView text;

    @NonNull public final TextView title;

    private MenuProfileDeleteAccountFragmentBinding(@NonNull ConstraintLayout rootView,
                                                    @NonNull Button deleteButton, @NonNull TextView text,
                                                    @NonNull TextView title) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.text = text;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuProfileDeleteAccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuProfileDeleteAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater use parent only for layout parameters, and
        // it returns the inflated view itself rather than parent. That returned view is what bind
        // must receive.
        View root = inflater.inflate(R.layout.menu_profile_delete_account_fragment, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must not be null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuProfileDeleteAccountFragmentBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; its ID is reported in the exception.
        int id;
        missingId: {
            id = R.id.deleteButton;
            Button deleteButton = rootView.findViewById(id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // This cast runs only after all three lookups succeed. A root that is not a
            // ConstraintLayout throws ClassCastException here, not the missing-view exception.
            return new MenuProfileDeleteAccountFragmentBinding((ConstraintLayout) rootView, deleteButton, text,
                    title);
        }
        // Example: if deleteButton is found but text is not, id still holds text's ID at the
        // break, so the message names text and title is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Inflates menu_simple_item and holds its ImageView icon and the TextViews text and title, next to
 * the ConstraintLayout root. Control passes from inflate through LayoutInflater and an optional
 * addView into bind, which resolves each child by ID and builds the holder through the private
 * constructor. Every instance comes from bind, so all three child fields are non-null.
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

@SuppressWarnings("rawtypes") public final class MenuSimpleItemBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ImageView icon;

    @NonNull public final TextView text;

    @NonNull public final TextView title;

    private MenuSimpleItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
                                  @NonNull TextView text, @NonNull TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuSimpleItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with no parent, so no parent layout parameters apply to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuSimpleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The inflater does not attach here, so it returns the inflated root, not parent. bind
        // needs that view.
        View root = inflater.inflate(R.layout.menu_simple_item, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must not be null, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuSimpleItemBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; its ID is reported in the exception.
        int id;
        // id is declared outside the block so its last assignment names the lookup that failed
        // once the break leaves the block.
        missingId: {
            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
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

            // Reached after all three lookups succeed. A root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new MenuSimpleItemBinding((ConstraintLayout) rootView, icon, text, title);
        }
        // Example: a tree with icon but no text leaves id on text's ID, so text is reported and
        // title is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Inflates menu_result_dialog, whose root is a LinearLayout, and holds its Button, ImageView and
 * two TextViews in final fields. Both inflate overloads go through LayoutInflater and then bind.
 * bind finds each child by ID and passes them to the private constructor only when none is
 * missing. Instances are built only by bind, and getRoot returns the stored root.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

@SuppressWarnings("rawtypes") public final class MenuResultDialogBinding implements ViewBinding {
    /**
     * Its LinearLayout type fixes what bind accepts: a root of another class fails the cast in
     * bind.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final Button backButton;

    @NonNull public final TextView description;

    @NonNull public final ImageView image;

    @NonNull public final TextView title;

    private MenuResultDialogBinding(@NonNull LinearLayout rootView, @NonNull Button backButton,
                                    @NonNull TextView description, @NonNull ImageView image,
                                    @NonNull TextView title) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.description = description;
        this.image = image;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuResultDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated unattached and without parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuResultDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // false returns the inflated root rather than parent, which is the view bind has to
        // search.
        View root = inflater.inflate(R.layout.menu_result_dialog, parent, false);
        if (attachToParent) {
            // Attaching needs a non-null parent. A null one throws NullPointerException when
            // attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuResultDialogBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; its ID is reported in the exception.
        int id;
        missingId: {
            id = R.id.backButton;
            Button backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = rootView.findViewById(id);
            if (description == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed. A root that is not a LinearLayout throws
            // ClassCastException here.
            return new MenuResultDialogBinding((LinearLayout) rootView, backButton, description, image, title);
        }
        // Example: with backButton present and description missing, id holds description's ID, so
        // the message names description, and image and title are not looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

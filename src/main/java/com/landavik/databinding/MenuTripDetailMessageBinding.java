/*
 * Binds the menu_trip_detail_message layout, a ConstraintLayout root holding one required
 * TextView. bind is reached either directly or through the inflate overloads, and it either
 * returns the binding or throws if the text view is absent.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class MenuTripDetailMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textView;

    private MenuTripDetailMessageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuTripDetailMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is passed as false so that root is the inflated layout itself. Attaching is
     * done afterward, and that step requires a non-null parent when attachToParent is true.
     */
    @NonNull
    public static MenuTripDetailMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        View root = inflater.inflate(R.layout.menu_trip_detail_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuTripDetailMessageBinding bind(@NonNull View rootView) {
        // With a single view to find, a plain if-check is enough, and no label is needed to carry
        // the failing ID.
        int id = R.id.textView;
        TextView textView = rootView.findViewById(id);
        if (textView == null) {
            // Produces a package:type/entry name ending in id/textView, so the message shows which
            // ID was absent.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // ClassCastException results if the layout root is not a ConstraintLayout.
        return new MenuTripDetailMessageBinding((ConstraintLayout) rootView, textView);
    }
}

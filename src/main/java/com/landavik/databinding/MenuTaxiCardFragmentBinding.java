/*
 * Wraps the menu_taxi_card_fragment layout in an object that holds typed references to its
 * ConstraintLayout root and five required child views: a button, a progress bar and three text
 * views. Both inflate overloads inflate the layout and pass the new view to bind, and bind can
 * also be called on a view that was inflated elsewhere. bind looks up each child once, in a fixed
 * order, and fails on the first one that is absent. The returned object never changes, so callers
 * read its public fields instead of calling findViewById again.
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

public final class MenuTaxiCardFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button addButton;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final ProgressBar sendButtonProgress;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView titleText;

    private MenuTaxiCardFragmentBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull Button addButton, @NonNull TextView descriptionText,
                                        @NonNull ProgressBar sendButtonProgress, @NonNull TextView title, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.descriptionText = descriptionText;
        this.sendButtonProgress = sendButtonProgress;
        this.title = title;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuTaxiCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no LayoutParams built from a parent and stays
        // detached; the caller must add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuTaxiCardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attachToParent is true. With false, inflate
        // returns the inflated root rather than the parent, which is the view bind needs. The
        // parent is still used to build the root's LayoutParams, and the attach happens in the
        // next step.
        View root = inflater.inflate(R.layout.menu_taxi_card_fragment, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true; with a null parent
            // this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuTaxiCardFragmentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup stores its ID in id before searching. A break out of this block therefore
        // leaves id naming the first view that was not found, and the remaining views are not
        // searched.
        missingId:
        {
            id = R.id.addButton;
            Button addButton = rootView.findViewById(id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.descriptionText;
            TextView descriptionText = rootView.findViewById(id);
            if (descriptionText == null) {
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

            id = R.id.titleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded. The cast throws ClassCastException if
            // the layout's root is not a ConstraintLayout.
            return new MenuTaxiCardFragmentBinding((ConstraintLayout) rootView, addButton, descriptionText,
                    sendButtonProgress, title, titleText);
        }
        // getResourceName turns the numeric ID into its package:type/entry name. For example, a
        // missing descriptionText is reported with a name ending in id/descriptionText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the menu_trip_detail_payment_info layout, whose root is itself a RecyclerView. bind
 * performs no child lookup: it casts the given view and uses it both as the root and as the
 * recyclerView field, so both always refer to the same object.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

import java.util.Objects;

public final class MenuTripDetailPaymentInfoBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private MenuTripDetailPaymentInfoBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuTripDetailPaymentInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the RecyclerView is returned detached and without parent-derived
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuTripDetailPaymentInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // attachToRoot false makes inflate return the RecyclerView itself; with true it would
        // return the parent, and bind's cast would fail.
        View root = inflater.inflate(R.layout.menu_trip_detail_payment_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuTripDetailPaymentInfoBinding bind(@NonNull View rootView) {
        // Throws NullPointerException with the message "rootView" on a null argument. Because
        // there is no ID lookup, no missing-view error can occur.
        Objects.requireNonNull(rootView, "rootView");
        // Fails with ClassCastException if the view passed in is not a RecyclerView.
        RecyclerView recyclerView = (RecyclerView) rootView;

        return new MenuTripDetailPaymentInfoBinding((RecyclerView) rootView, recyclerView);
    }
}

/*
 * Binds the menu_trips_fragment layout, whose root is a SwipeRefreshLayout, to an object exposing
 * a book button, a no-history LinearLayout and a RecyclerView of trips. The root also appears as
 * the menuTripsSwipeRefresh field. Both inflate overloads inflate the layout and call bind. bind
 * looks up the three children in order and throws on the first one missing. All fields are final
 * and non-null once a binding exists.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class MenuTripsFragmentBinding implements ViewBinding {
    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final Button bookButton;

    @NonNull
    public final LinearLayout menuTripsNoHistory;

    @NonNull
    public final RecyclerView menuTripsRv;

    /**
     * The same object as rootView, because bind casts the root view once for each.
     */
    @NonNull
    public final SwipeRefreshLayout menuTripsSwipeRefresh;

    private MenuTripsFragmentBinding(@NonNull SwipeRefreshLayout rootView, @NonNull Button bookButton,
                                     @NonNull LinearLayout menuTripsNoHistory, @NonNull RecyclerView menuTripsRv,
                                     @NonNull SwipeRefreshLayout menuTripsSwipeRefresh) {
        this.rootView = rootView;
        this.bookButton = bookButton;
        this.menuTripsNoHistory = menuTripsNoHistory;
        this.menuTripsRv = menuTripsRv;
        this.menuTripsSwipeRefresh = menuTripsSwipeRefresh;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuTripsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the view detached with no parent-derived LayoutParams; the caller attaches
        // getRoot().
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuTripsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // inflate is told not to attach, so it returns the SwipeRefreshLayout root rather than
        // parent. If attachToParent is true, the code below attaches it and needs parent to be
        // non-null.
        View root = inflater.inflate(R.layout.menu_trips_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuTripsFragmentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step records its ID in id before searching, so a break leaves id naming the first
        // view that was absent.
        missingId:
        {
            id = R.id.bookButton;
            Button bookButton = rootView.findViewById(id);
            if (bookButton == null) {
                break missingId;
            }

            id = R.id.menuTripsNoHistory;
            LinearLayout menuTripsNoHistory = rootView.findViewById(id);
            if (menuTripsNoHistory == null) {
                break missingId;
            }

            // This lookup uses the ID menu_trips_rv, so the error message for a missing list names
            // menu_trips_rv rather than a name matching the field.
            id = R.id.menu_trips_rv;
            RecyclerView menuTripsRv = rootView.findViewById(id);
            if (menuTripsRv == null) {
                break missingId;
            }

            // Uses the root instead of a lookup. A root that is not a SwipeRefreshLayout throws
            // ClassCastException here.
            SwipeRefreshLayout menuTripsSwipeRefresh = (SwipeRefreshLayout) rootView;

            return new MenuTripsFragmentBinding((SwipeRefreshLayout) rootView, bookButton,
                    menuTripsNoHistory, menuTripsRv, menuTripsSwipeRefresh);
        }
        // Gives a package:type/entry name. For example, a missing bookButton produces a message
        // ending in id/bookButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

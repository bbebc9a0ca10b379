/*
 * Binds the menu_trip_detail_fragment layout, rooted in a ConstraintLayout, to an object exposing
 * nine required children: a plain background View, a CardView, a NestedScrollView, a
 * FragmentContainerView, a RecyclerView and four TextViews. Either inflate overload inflates the
 * layout and passes the result to bind. bind resolves every child by ID before any object is
 * built, so a returned binding never holds a null field. The container and list are only exposed
 * here; filling the RecyclerView or putting a fragment into the container is left to the code that
 * uses the binding. Fields are final and are assigned once in the private constructor.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class MenuTripDetailFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed only as View, so callers get no subclass-specific methods without casting.
     */
    @NonNull
    public final View gradientBg;

    @NonNull
    public final CardView mapCardView;

    @NonNull
    public final NestedScrollView menuTripDetailFavoriteScroll;

    @NonNull
    public final FragmentContainerView menuTripDetailMapFragmentContainer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tripAddressFromInfo;

    @NonNull
    public final TextView tripAddressViaInfo;

    @NonNull
    public final TextView tripOrderId;

    @NonNull
    public final TextView tripTitle;

    /**
     * Reachable only from bind, after all nine lookups have returned non-null views.
     */
    private MenuTripDetailFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull View gradientBg,
                                          @NonNull CardView mapCardView, @NonNull NestedScrollView menuTripDetailFavoriteScroll,
                                          @NonNull FragmentContainerView menuTripDetailMapFragmentContainer,
                                          @NonNull RecyclerView recyclerView, @NonNull TextView tripAddressFromInfo,
                                          @NonNull TextView tripAddressViaInfo, @NonNull TextView tripOrderId,
    @NonNull TextView tripTitle) {
        this.rootView = rootView;
        this.gradientBg = gradientBg;
        this.mapCardView = mapCardView;
        this.menuTripDetailFavoriteScroll = menuTripDetailFavoriteScroll;
        this.menuTripDetailMapFragmentContainer = menuTripDetailMapFragmentContainer;
        this.recyclerView = recyclerView;
        this.tripAddressFromInfo = tripAddressFromInfo;
        this.tripAddressViaInfo = tripAddressViaInfo;
        this.tripOrderId = tripOrderId;
        this.tripTitle = tripTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuTripDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // A shorthand for the three-argument form with no parent and no attach. The caller must
        // add getRoot() to a hierarchy later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuTripDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root, not
        // parent. bind relies on that, because it casts this view to ConstraintLayout.
        View root = inflater.inflate(R.layout.menu_trip_detail_fragment, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null; a null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuTripDetailFragmentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Every lookup in this block writes its ID to id first. Breaking out therefore carries the
        // failing ID to the error path below, and later lookups are skipped.
        missingId:
        {
            // findViewById also matches rootView itself if its ID equals the one requested. A
            // missing gradientBg stops the search before mapCardView is tried.
            id = R.id.gradientBg;
            View gradientBg = rootView.findViewById(id);
            if (gradientBg == null) {
                break missingId;
            }

            id = R.id.mapCardView;
            CardView mapCardView = rootView.findViewById(id);
            if (mapCardView == null) {
                break missingId;
            }

            id = R.id.menuTripDetailFavoriteScroll;
            NestedScrollView menuTripDetailFavoriteScroll = rootView.findViewById(id);
            if (menuTripDetailFavoriteScroll == null) {
                break missingId;
            }

            id = R.id.menuTripDetailMapFragmentContainer;
            // The container is found like any other view. A fragment still has to be placed in it
            // separately.
            FragmentContainerView menuTripDetailMapFragmentContainer = rootView.findViewById(id);
            if (menuTripDetailMapFragmentContainer == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tripAddressFromInfo;
            TextView tripAddressFromInfo = rootView.findViewById(id);
            if (tripAddressFromInfo == null) {
                break missingId;
            }

            id = R.id.tripAddressViaInfo;
            TextView tripAddressViaInfo = rootView.findViewById(id);
            if (tripAddressViaInfo == null) {
                break missingId;
            }

            id = R.id.tripOrderId;
            TextView tripOrderId = rootView.findViewById(id);
            if (tripOrderId == null) {
                break missingId;
            }

            id = R.id.tripTitle;
            TextView tripTitle = rootView.findViewById(id);
            if (tripTitle == null) {
                break missingId;
            }

            // Built only when all nine views were found. A root of a type other than
            // ConstraintLayout causes ClassCastException here.
            return new MenuTripDetailFragmentBinding((ConstraintLayout) rootView, gradientBg,
                    mapCardView, menuTripDetailFavoriteScroll, menuTripDetailMapFragmentContainer,
                    recyclerView, tripAddressFromInfo, tripAddressViaInfo, tripOrderId, tripTitle);
        }
        // Converts the failing numeric ID into its package:type/entry name. For example, a missing
        // tripOrderId yields a message ending in id/tripOrderId.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

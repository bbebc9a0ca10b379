/*
 * Binds the menu_trips_item_active layout, rooted in a MaterialCardView, to an object exposing a
 * ConstraintLayout container, a title and description TextView, three ImageViews and a Google Maps
 * MapView. Either inflate overload inflates the card and passes it to bind. bind finds the seven
 * children in a fixed order and either returns a binding with all fields set or throws naming the
 * first missing ID. The binding only holds references and calls no MapView lifecycle methods.
 * Those must be called by whatever hosts the map for it to display. Fields are final and set once
 * in the private constructor.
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
import com.google.android.gms.maps.MapView;
import com.google.android.material.card.MaterialCardView;

public final class MenuTripsItemActiveBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView menuTripsItemActiveDescription;

    @NonNull
    public final ImageView menuTripsItemActiveIcon;

    /**
     * Only a reference to the map view is stored here. Creating, resuming and destroying the map
     * is left to the caller.
     */
    @NonNull
    public final MapView menuTripsItemActiveMap;

    @NonNull
    public final TextView menuTripsItemActiveTitle;

    @NonNull
    public final ImageView menuTripsItemOptionsIcon;

    @NonNull
    public final ImageView menuTripsItemOptionsMapIcon;

    /**
     * Private, and reachable only from bind after every one of the seven lookups succeeded, so
     * each argument is non-null.
     */
    private MenuTripsItemActiveBinding(@NonNull MaterialCardView rootView, @NonNull ConstraintLayout container,
                                       @NonNull TextView menuTripsItemActiveDescription, @NonNull ImageView menuTripsItemActiveIcon,
                                       @NonNull MapView menuTripsItemActiveMap, @NonNull TextView menuTripsItemActiveTitle,
                                       @NonNull ImageView menuTripsItemOptionsIcon, @NonNull ImageView menuTripsItemOptionsMapIcon) {
        this.rootView = rootView;
        this.container = container;
        this.menuTripsItemActiveDescription = menuTripsItemActiveDescription;
        this.menuTripsItemActiveIcon = menuTripsItemActiveIcon;
        this.menuTripsItemActiveMap = menuTripsItemActiveMap;
        this.menuTripsItemActiveTitle = menuTripsItemActiveTitle;
        this.menuTripsItemOptionsIcon = menuTripsItemOptionsIcon;
        this.menuTripsItemOptionsMapIcon = menuTripsItemOptionsMapIcon;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuTripsItemActiveBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the card is returned detached and without LayoutParams from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuTripsItemActiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // attachToRoot false makes inflate return the MaterialCardView root, which bind casts.
        // Attaching, if requested, happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.menu_trips_item_active, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuTripsItemActiveBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups record their ID in id first, so breaking out of this block carries the failing
        // ID to the error path and skips the remaining lookups.
        missingId:
        {
            id = R.id.container;
            ConstraintLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            // The title and description are looked up by snake_case IDs, while the other views use
            // camelCase IDs. Error messages show the ID exactly as it is written here.
            id = R.id.menu_trips_item_active_description;
            TextView menuTripsItemActiveDescription = rootView.findViewById(id);
            if (menuTripsItemActiveDescription == null) {
                break missingId;
            }

            id = R.id.menuTripsItemActiveIcon;
            ImageView menuTripsItemActiveIcon = rootView.findViewById(id);
            if (menuTripsItemActiveIcon == null) {
                break missingId;
            }

            id = R.id.menuTripsItemActiveMap;
            // findViewById returns the MapView only when a view with this ID exists in the card's
            // tree. Its absence stops bind here, before the title is searched.
            MapView menuTripsItemActiveMap = rootView.findViewById(id);
            if (menuTripsItemActiveMap == null) {
                break missingId;
            }

            id = R.id.menu_trips_item_active_title;
            TextView menuTripsItemActiveTitle = rootView.findViewById(id);
            if (menuTripsItemActiveTitle == null) {
                break missingId;
            }

            id = R.id.menuTripsItemOptionsIcon;
            ImageView menuTripsItemOptionsIcon = rootView.findViewById(id);
            if (menuTripsItemOptionsIcon == null) {
                break missingId;
            }

            id = R.id.menuTripsItemOptionsMapIcon;
            ImageView menuTripsItemOptionsMapIcon = rootView.findViewById(id);
            if (menuTripsItemOptionsMapIcon == null) {
                break missingId;
            }

            // Built only when all seven views were found. A root that is not a MaterialCardView
            // throws ClassCastException.
            return new MenuTripsItemActiveBinding((MaterialCardView) rootView, container,
                    menuTripsItemActiveDescription, menuTripsItemActiveIcon, menuTripsItemActiveMap,
                    menuTripsItemActiveTitle, menuTripsItemOptionsIcon, menuTripsItemOptionsMapIcon);
        }
        // Turns the failing ID into its package:type/entry name. For example, a missing container
        // gives a message ending in id/container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

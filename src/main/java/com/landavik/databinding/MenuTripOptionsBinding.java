/*
 * Binds the menu_trip_options layout, a RelativeLayout root holding four required TextView
 * actions: book again, book return, cancel and open details. The root also fills the
 * buttonsContainer field. The inflate overloads create the layout and delegate to bind, and bind
 * can also wrap a view inflated elsewhere. bind finds the four actions in a fixed order and throws
 * on the first one absent. A returned binding always has every field non-null and fixed.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class MenuTripOptionsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView actionBookAgain;

    @NonNull
    public final TextView actionBookReturn;

    @NonNull
    public final TextView actionCancel;

    @NonNull
    public final TextView actionOpenDetails;

    /**
     * Refers to the same object as rootView, because bind assigns both from the one root view.
     */
    @NonNull
    public final RelativeLayout buttonsContainer;

    private MenuTripOptionsBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionBookAgain,
                                   @NonNull TextView actionBookReturn, @NonNull TextView actionCancel,
                                   @NonNull TextView actionOpenDetails, @NonNull RelativeLayout buttonsContainer) {
        this.rootView = rootView;
        this.actionBookAgain = actionBookAgain;
        this.actionBookReturn = actionBookReturn;
        this.actionCancel = actionCancel;
        this.actionOpenDetails = actionOpenDetails;
        this.buttonsContainer = buttonsContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuTripOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent or attach. The caller is responsible for adding getRoot() to a
        // view hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuTripOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToRoot false keeps the return value the RelativeLayout root, which bind casts; the
        // optional attach is done separately.
        View root = inflater.inflate(R.layout.menu_trip_options, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; otherwise
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuTripOptionsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is updated before each search, so the break carries the failing ID out of the block.
        // The next search is skipped once one view is missing.
        missingId:
        {
            id = R.id.actionBookAgain;
            TextView actionBookAgain = rootView.findViewById(id);
            if (actionBookAgain == null) {
                break missingId;
            }

            id = R.id.actionBookReturn;
            TextView actionBookReturn = rootView.findViewById(id);
            if (actionBookReturn == null) {
                break missingId;
            }

            id = R.id.actionCancel;
            TextView actionCancel = rootView.findViewById(id);
            if (actionCancel == null) {
                break missingId;
            }

            id = R.id.actionOpenDetails;
            TextView actionOpenDetails = rootView.findViewById(id);
            if (actionOpenDetails == null) {
                break missingId;
            }

            // buttonsContainer is not looked up by ID. It is the root itself, so this cast and the
            // one below throw ClassCastException if the root is not a RelativeLayout.
            RelativeLayout buttonsContainer = (RelativeLayout) rootView;

            return new MenuTripOptionsBinding((RelativeLayout) rootView, actionBookAgain,
                    actionBookReturn, actionCancel, actionOpenDetails, buttonsContainer);
        }
        // Reached only after a break. For example, a missing actionCancel gives a name ending in
        // id/actionCancel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the menu_trip_detail_car_info layout, whose root is a LinearLayout, to an object holding
 * eight required TextViews: four label and value pairs for car model, car number, company and
 * registration. The inflate overloads create the view hierarchy and delegate to bind. bind
 * searches the tree for each view in declaration order and either returns a fully populated
 * binding or throws naming the missing ID. Every field is final and set once in the private
 * constructor, so a binding always refers to the same views for its whole life. Callers fill the
 * value text views through the public fields and place getRoot() in their UI.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class MenuTripDetailCarInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView carModelLabel;

    @NonNull
    public final TextView carModelTextView;

    @NonNull
    public final TextView carNumberLabel;

    @NonNull
    public final TextView carNumberTextView;

    @NonNull
    public final TextView companyLabel;

    @NonNull
    public final TextView companyTextView;

    @NonNull
    public final TextView registrationLabel;

    @NonNull
    public final TextView registrationTextView;

    /**
     * Private, so the only way to obtain an instance is through bind, which guarantees that none
     * of the arguments is null.
     */
    private MenuTripDetailCarInfoBinding(@NonNull LinearLayout rootView,
                                         @NonNull TextView carModelLabel, @NonNull TextView carModelTextView,
                                         @NonNull TextView carNumberLabel, @NonNull TextView carNumberTextView,
                                         @NonNull TextView companyLabel, @NonNull TextView companyTextView,
                                         @NonNull TextView registrationLabel, @NonNull TextView registrationTextView) {
        this.rootView = rootView;
        this.carModelLabel = carModelLabel;
        this.carModelTextView = carModelTextView;
        this.carNumberLabel = carNumberLabel;
        this.carNumberTextView = carNumberTextView;
        this.companyLabel = companyLabel;
        this.companyTextView = companyTextView;
        this.registrationLabel = registrationLabel;
        this.registrationTextView = registrationTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuTripDetailCarInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is neither attached nor given parent-derived LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuTripDetailCarInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the LinearLayout root itself. Attaching
        // separately below keeps that return value usable by bind.
        View root = inflater.inflate(R.layout.menu_trip_detail_car_info, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must be non-null, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuTripDetailCarInfoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labelled block lets any failed lookup jump to the single error path after it. id
        // always holds the ID of the lookup that failed.
        missingId:
        {
            // Lookups run label then value for each pair, in the same order as the fields. If both
            // carModelLabel and companyLabel are missing, only carModelLabel is reported.
            id = R.id.carModelLabel;
            TextView carModelLabel = rootView.findViewById(id);
            if (carModelLabel == null) {
                break missingId;
            }

            id = R.id.carModelTextView;
            TextView carModelTextView = rootView.findViewById(id);
            if (carModelTextView == null) {
                break missingId;
            }

            id = R.id.carNumberLabel;
            TextView carNumberLabel = rootView.findViewById(id);
            if (carNumberLabel == null) {
                break missingId;
            }

            id = R.id.carNumberTextView;
            TextView carNumberTextView = rootView.findViewById(id);
            if (carNumberTextView == null) {
                break missingId;
            }

            id = R.id.companyLabel;
            TextView companyLabel = rootView.findViewById(id);
            if (companyLabel == null) {
                break missingId;
            }

            id = R.id.companyTextView;
            TextView companyTextView = rootView.findViewById(id);
            if (companyTextView == null) {
                break missingId;
            }

            id = R.id.registrationLabel;
            TextView registrationLabel = rootView.findViewById(id);
            if (registrationLabel == null) {
                break missingId;
            }

            id = R.id.registrationTextView;
            TextView registrationTextView = rootView.findViewById(id);
            if (registrationTextView == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout's root element is not a
            // LinearLayout, even when all eight children were found.
            return new MenuTripDetailCarInfoBinding((LinearLayout) rootView, carModelLabel,
                    carModelTextView, carNumberLabel, carNumberTextView, companyLabel, companyTextView,
                    registrationLabel, registrationTextView);
        }
        // Reached only through a break. The numeric id becomes a readable package:type/entry
        // resource name, and the error is raised as NullPointerException with that name appended.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

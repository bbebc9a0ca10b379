/*
 * Inflates menu_result_fragment and binds a Button, an ImageView and a TextView under a
 * ConstraintLayout root. inflate creates the tree and may attach it, then bind finds the three
 * children by ID, and the private constructor stores them. A missing child makes bind throw before
 * any instance is built, so callers never see a null field.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

@SuppressWarnings("rawtypes") public final class MenuResultFragmentBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final Button backButton;

    @NonNull public final ImageView thanksImage;

    @NonNull public final TextView thanksLabel;

    private MenuResultFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button backButton,
                                      @NonNull ImageView thanksImage, @NonNull TextView thanksLabel) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.thanksImage = thanksImage;
        this.thanksLabel = thanksLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // The no-parent form: the root stays detached, and no parent layout parameters are applied
        // to it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuResultFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // false makes the inflater return the new root instead of parent. That root is what bind
        // needs.
        View root = inflater.inflate(R.layout.menu_result_fragment, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException at addView.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuResultFragmentBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; its ID is reported in the exception.
        int id;
        missingId: {
            id = R.id.backButton;
            Button backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            // The resource ID is written with underscores, while the field is in camel case. A
            // failure message reports the underscore form, because it comes from the resource
            // name.
            id = R.id.thanks_image;
            ImageView thanksImage = rootView.findViewById(id);
            if (thanksImage == null) {
                break missingId;
            }

            id = R.id.thanks_label;
            TextView thanksLabel = rootView.findViewById(id);
            if (thanksLabel == null) {
                break missingId;
            }

            // All three views are present here. The cast requires a ConstraintLayout root, or it
            // throws ClassCastException.
            return new MenuResultFragmentBinding((ConstraintLayout) rootView, backButton, thanksImage, thanksLabel);
        }
        // Example: if backButton and thanks_image exist but thanks_label does not, id holds the
        // last ID tried, and that name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

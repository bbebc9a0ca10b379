/*
 * Inflates menu_profile_fragment, whose root is a ScrollView, and binds six children. These are a
 * LinearLayout, four TextViews and a RecyclerView. inflate creates the tree and may add it to a
 * parent, then bind looks up each child by ID in turn and constructs the holder only when all are
 * found. The private constructor is called only from bind, so each instance has every field set.
 * getRoot returns the stored root.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

@SuppressWarnings("rawtypes") public final class MenuProfileFragmentBinding implements ViewBinding {
    /**
     * A ScrollView, so the layout passed to bind must have a ScrollView root, or the cast in bind
     * fails.
     */
    @NonNull private final ScrollView rootView;

    @NonNull public final LinearLayout menuProfileEdit;

    @NonNull public final TextView menuProfileEmail;

    @NonNull public final TextView menuProfileItemVersion;

    @NonNull public final TextView menuProfileName;

    @NonNull public final TextView menuProfilePhoneNumber;

    @NonNull public final RecyclerView menuProfileRecyclerView;

    private MenuProfileFragmentBinding(@NonNull ScrollView rootView,
                                       @NonNull LinearLayout menuProfileEdit, @NonNull TextView menuProfileEmail,
                                       @NonNull TextView menuProfileItemVersion, @NonNull TextView menuProfileName,
                                       @NonNull TextView menuProfilePhoneNumber,
                                       @NonNull RecyclerView menuProfileRecyclerView) {
        this.rootView = rootView;
        this.menuProfileEdit = menuProfileEdit;
        this.menuProfileEmail = menuProfileEmail;
        this.menuProfileItemVersion = menuProfileItemVersion;
        this.menuProfileName = menuProfileName;
        this.menuProfilePhoneNumber = menuProfilePhoneNumber;
        this.menuProfileRecyclerView = menuProfileRecyclerView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the caller gets a detached root and adds it to a hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuProfileFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflating with parent but without attaching gives the root layout parameters from parent
        // and returns the root itself for bind.
        View root = inflater.inflate(R.layout.menu_profile_fragment, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true. Otherwise addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuProfileFragmentBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; its ID is reported in the exception.
        int id;
        // Each step overwrites id before searching, so a break leaves id on the first ID not found
        // among the six, in the order written.
        missingId: {
            id = R.id.menuProfileEdit;
            // findViewById's inferred type makes this a cast to LinearLayout. A view of another
            // class under this ID throws ClassCastException instead of the missing-view message.
            LinearLayout menuProfileEdit = rootView.findViewById(id);
            if (menuProfileEdit == null) {
                break missingId;
            }

            id = R.id.menuProfileEmail;
            TextView menuProfileEmail = rootView.findViewById(id);
            if (menuProfileEmail == null) {
                break missingId;
            }

            id = R.id.menuProfileItemVersion;
            TextView menuProfileItemVersion = rootView.findViewById(id);
            if (menuProfileItemVersion == null) {
                break missingId;
            }

            id = R.id.menuProfileName;
            TextView menuProfileName = rootView.findViewById(id);
            if (menuProfileName == null) {
                break missingId;
            }

            id = R.id.menuProfilePhoneNumber;
            TextView menuProfilePhoneNumber = rootView.findViewById(id);
            if (menuProfilePhoneNumber == null) {
                break missingId;
            }

            id = R.id.menuProfileRecyclerView;
            RecyclerView menuProfileRecyclerView = rootView.findViewById(id);
            if (menuProfileRecyclerView == null) {
                break missingId;
            }

            // All six views are non-null here. The ScrollView cast of rootView is the final check.
            return new MenuProfileFragmentBinding((ScrollView) rootView, menuProfileEdit, menuProfileEmail,
                    menuProfileItemVersion, menuProfileName, menuProfilePhoneNumber, menuProfileRecyclerView);
        }
        // Example: if menuProfileEdit and menuProfileEmail are found but menuProfileItemVersion is
        // not, id holds the third ID, the message reports it, and the last three lookups never
        // run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

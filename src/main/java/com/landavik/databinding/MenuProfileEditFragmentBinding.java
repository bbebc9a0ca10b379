/*
 * Inflates menu_profile_edit_fragment and binds two children: a RecyclerView
 * menuProfileRecyclerView and a TextView title, under a ConstraintLayout root. inflate produces
 * the view tree, bind finds the children by ID, and the private constructor, reached only from
 * bind, stores them in final fields. Instances keep no state beyond these references, and getRoot
 * hands back the same root each time.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

@SuppressWarnings("rawtypes") public final class MenuProfileEditFragmentBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final RecyclerView menuProfileRecyclerView;

    @NonNull public final TextView title;

    private MenuProfileEditFragmentBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull RecyclerView menuProfileRecyclerView, @NonNull TextView title) {
        this.rootView = rootView;
        this.menuProfileRecyclerView = menuProfileRecyclerView;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuProfileEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's own layout attributes get no parent to resolve against,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuProfileEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // false here keeps the returned view equal to the inflated root even when parent is given,
        // so bind searches the right tree.
        View root = inflater.inflate(R.layout.menu_profile_edit_fragment, parent, false);
        if (attachToParent) {
            // Attaching happens only after inflation succeeds. A null parent with attachToParent
            // true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuProfileEditFragmentBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; its ID is reported in the exception.
        int id;
        missingId: {
            id = R.id.menuProfileRecyclerView;
            RecyclerView menuProfileRecyclerView = rootView.findViewById(id);
            if (menuProfileRecyclerView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout. Passing any other view to
            // bind fails with ClassCastException at this point.
            return new MenuProfileEditFragmentBinding((ConstraintLayout) rootView, menuProfileRecyclerView, title);
        }
        // id keeps the value set just before the failed lookup. For example, a tree holding title
        // but no menuProfileRecyclerView reports the RecyclerView's ID, because the search stops
        // before title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

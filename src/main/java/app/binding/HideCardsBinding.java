/*
 * Holds typed references to the RecyclerView and Toolbar of the fragment_hide_cards layout, under
 * a ConstraintLayout root. inflate builds the layout and hands the root to bind, which finds both
 * children by ID. bind throws NullPointerException naming the first one absent, and recyclerView
 * is checked before toolbarView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;

public final class HideCardsBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView recyclerView;

    public final Toolbar toolbarView;

    private HideCardsBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbarView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.toolbarView = toolbarView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HideCardsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params even though attachToRoot is false. Attaching is done
        // by addView below only when asked, and then parent must not be null.
        View root = inflater.inflate(R.layout.fragment_hide_cards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HideCardsBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first one missing is reported by its ID.
        int id;
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbarView;
            Toolbar toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }

            // Reached only when both views were found. The cast throws ClassCastException if the
            // layout root is not a ConstraintLayout.
            return new HideCardsBinding((ConstraintLayout) rootView, recyclerView, toolbarView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

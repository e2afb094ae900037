/*
 * Holds typed references to the four child views of the fragment_dialog layout and to its
 * LinearLayout root. inflate builds the layout and passes the root to bind, which finds the two
 * buttons and two text views by ID and throws, naming the first one that is absent. The root is
 * taken by cast rather than by lookup, so layoutRoot and getRoot return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;

public final class DialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button dialogActionLink;

    public final Button dialogDismissLink;

    public final TextView dialogMessageView;

    public final TextView dialogTitleView;

    /**
     * Same object as rootView: bind fills both from a single cast of the root.
     */
    public final LinearLayout layoutRoot;

    private DialogBinding(@NonNull LinearLayout rootView, @NonNull Button dialogActionLink,
            @NonNull Button dialogDismissLink, @NonNull TextView dialogMessageView,
            @NonNull TextView dialogTitleView, @NonNull LinearLayout layoutRoot) {
        this.rootView = rootView;
        this.dialogActionLink = dialogActionLink;
        this.dialogDismissLink = dialogDismissLink;
        this.dialogMessageView = dialogMessageView;
        this.dialogTitleView = dialogTitleView;
        this.layoutRoot = layoutRoot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach. With no parent, the inflater builds no layout params
     * for the root, so whoever adds it somewhere must supply them.
     */
    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent even when not attaching gives the root layout params suited to it.
        // Attaching is then done by addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first one missing is reported by its ID.
        int id;
        missingId: {
            id = R.id.dialogActionLink;
            Button dialogActionLink = ViewBindings.findChildViewById(rootView, id);
            if (dialogActionLink == null) {
                break missingId;
            }

            id = R.id.dialogDismissLink;
            Button dialogDismissLink = ViewBindings.findChildViewById(rootView, id);
            if (dialogDismissLink == null) {
                break missingId;
            }

            id = R.id.dialogMessageView;
            TextView dialogMessageView = ViewBindings.findChildViewById(rootView, id);
            if (dialogMessageView == null) {
                break missingId;
            }

            id = R.id.dialogTitleView;
            TextView dialogTitleView = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitleView == null) {
                break missingId;
            }

            // findChildViewById searches only below the root, so the root is obtained by casting
            // rootView. A root that is not a LinearLayout fails here with ClassCastException,
            // after the four lookups have succeeded.
            LinearLayout layoutRoot = (LinearLayout) rootView;
            return new DialogBinding((LinearLayout) rootView, dialogActionLink, dialogDismissLink,
                    dialogMessageView, dialogTitleView, layoutRoot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

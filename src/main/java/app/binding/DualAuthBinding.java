/*
 * Holds typed references to six views of the fragment_dual_auth layout under a FrameLayout root,
 * including the verification code field and its next and retry buttons. inflate builds the layout
 * and passes its root to bind. bind looks each view up by ID and throws NullPointerException
 * naming the first ID it cannot find; otherwise it builds an instance whose public final fields
 * are all non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DualAuthBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final TextView descriptionView;

    public final Button nextButton;

    public final Button retryButton;

    public final ScrollView scrollView;

    public final Toolbar toolbarView;

    public final TextInputEditText verificationCodeView;

    private DualAuthBinding(@NonNull FrameLayout rootView, @NonNull TextView descriptionView,
            @NonNull Button nextButton, @NonNull Button retryButton,
            @NonNull ScrollView scrollView, @NonNull Toolbar toolbarView,
            @NonNull TextInputEditText verificationCodeView) {
        this.rootView = rootView;
        this.descriptionView = descriptionView;
        this.nextButton = nextButton;
        this.retryButton = retryButton;
        this.scrollView = scrollView;
        this.toolbarView = toolbarView;
        this.verificationCodeView = verificationCodeView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passing parent while attachToRoot is false still gives the root layout params for that
     * parent. The root is added by addView only when attachToParent is true, which then requires a
     * non-null parent.
     */
    @NonNull
    public static DualAuthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dual_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DualAuthBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first one missing is reported by its ID.
        int id;
        // Each lookup stores its ID in id first, so breaking out of this block leaves the failed
        // ID for the message below. If rootView is not a ViewGroup, every lookup returns null, and
        // descriptionView is the one reported.
        missingId: {
            id = R.id.descriptionView;
            TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            id = R.id.nextButton;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.retryButton;
            Button retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.toolbarView;
            Toolbar toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }

            id = R.id.verificationCodeView;
            TextInputEditText verificationCodeView = ViewBindings.findChildViewById(rootView, id);
            if (verificationCodeView == null) {
                break missingId;
            }

            // The root itself is not searched, only cast; a layout whose root is not a FrameLayout
            // fails here with ClassCastException.
            return new DualAuthBinding((FrameLayout) rootView, descriptionView, nextButton, retryButton, scrollView, toolbarView, verificationCodeView);
        }
        // Resolves the numeric ID to its full resource name, of the form package:id/entry, for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

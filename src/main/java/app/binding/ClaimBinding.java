/*
 * Holds typed references to the views of the fragment_claim layout, whose root is a FrameLayout.
 * inflate builds the view tree from that layout and hands its root to bind. bind finds eighteen
 * child views by ID and stops at the first one that is absent; otherwise it passes them all to the
 * private constructor, so every instance has all of its references set. The fields are public and
 * final, so callers read views straight from the instance, and getRoot returns the same root that
 * bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;
import com.evvemex.app.view.widget.UsernameView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ClaimBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot; it is the view given to bind, cast to FrameLayout.
     */
    private final FrameLayout rootView;

    public final LinearLayout activateContainer;

    public final TextInputLayout activationCodeLayout;

    public final TextInputEditText activationCodeView;

    public final TextView descriptionView;

    public final TextInputEditText emailView;

    public final TextInputEditText fNameView;

    public final TextView headingView;

    public final TextInputEditText lNameView;

    public final Button loginButton;

    public final Button nextButton;

    public final TextInputLayout passwordContainer;

    public final TextInputEditText passwordView;

    public final LinearLayout registrationDetails;

    public final ScrollView scrollView;

    public final TextInputLayout searchParamLayout;

    public final TextInputEditText searchParamView;

    public final Toolbar toolbarView;

    public final UsernameView usernameView;

    /**
     * Private so that instances come only from bind, which has already checked each argument for
     * null; the constructor itself only stores them.
     */
    private ClaimBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout activateContainer,
            @NonNull TextInputLayout activationCodeLayout,
            @NonNull TextInputEditText activationCodeView, @NonNull TextView descriptionView,
            @NonNull TextInputEditText emailView, @NonNull TextInputEditText fNameView,
            @NonNull TextView headingView, @NonNull TextInputEditText lNameView,
            @NonNull Button loginButton, @NonNull Button nextButton,
            @NonNull TextInputLayout passwordContainer, @NonNull TextInputEditText passwordView,
            @NonNull LinearLayout registrationDetails, @NonNull ScrollView scrollView,
            @NonNull TextInputLayout searchParamLayout,
            @NonNull TextInputEditText searchParamView, @NonNull Toolbar toolbarView,
            @NonNull UsernameView usernameView) {
        this.rootView = rootView;
        this.activateContainer = activateContainer;
        this.activationCodeLayout = activationCodeLayout;
        this.activationCodeView = activationCodeView;
        this.descriptionView = descriptionView;
        this.emailView = emailView;
        this.fNameView = fNameView;
        this.headingView = headingView;
        this.lNameView = lNameView;
        this.loginButton = loginButton;
        this.nextButton = nextButton;
        this.passwordContainer = passwordContainer;
        this.passwordView = passwordView;
        this.registrationDetails = registrationDetails;
        this.scrollView = scrollView;
        this.searchParamLayout = searchParamLayout;
        this.searchParamView = searchParamView;
        this.toolbarView = toolbarView;
        this.usernameView = usernameView;
    }

    /**
     * Returns the FrameLayout root that bind received, typed more narrowly than the View that the
     * ViewBinding interface declares; it never changes after construction.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates fragment_claim and binds it. The parent is passed to the inflater with attachToRoot
     * false, so the root gets layout params suited to that parent without being added to it.
     * Adding is then done here by addView, and only when attachToParent is true.
     */
    @NonNull
    public static ClaimBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_claim, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly. Binding runs after the attach, so if a view is missing the root is already in
        // the parent when the exception is thrown.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * ViewBindings.findChildViewById searches the descendants of rootView's children, not rootView
     * itself, and returns null when rootView is not a ViewGroup. Each result is assigned to a
     * typed local, so a view that has the right ID but a different class fails with
     * ClassCastException rather than with the missing-view error.
     */
    @NonNull
    public static ClaimBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first one missing is reported by its ID.
        int id;
        // The labeled block lets any null lookup jump past the return to the throw below, with id
        // still holding the ID that failed; that is why id is set before every lookup. Lookups run
        // in this fixed order, so if both activateContainer and usernameView were absent, only
        // activateContainer would be reported.
        missingId: {
            id = R.id.activateContainer;
            LinearLayout activateContainer = ViewBindings.findChildViewById(rootView, id);
            if (activateContainer == null) {
                break missingId;
            }

            id = R.id.activationCodeLayout;
            TextInputLayout activationCodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (activationCodeLayout == null) {
                break missingId;
            }

            id = R.id.activationCodeView;
            TextInputEditText activationCodeView = ViewBindings.findChildViewById(rootView, id);
            if (activationCodeView == null) {
                break missingId;
            }

            id = R.id.descriptionView;
            TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            id = R.id.emailView;
            TextInputEditText emailView = ViewBindings.findChildViewById(rootView, id);
            if (emailView == null) {
                break missingId;
            }

            id = R.id.fNameView;
            TextInputEditText fNameView = ViewBindings.findChildViewById(rootView, id);
            if (fNameView == null) {
                break missingId;
            }

            id = R.id.headingView;
            TextView headingView = ViewBindings.findChildViewById(rootView, id);
            if (headingView == null) {
                break missingId;
            }

            id = R.id.lNameView;
            TextInputEditText lNameView = ViewBindings.findChildViewById(rootView, id);
            if (lNameView == null) {
                break missingId;
            }

            id = R.id.loginButton;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.nextButton;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.passwordContainer;
            TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
            if (passwordContainer == null) {
                break missingId;
            }

            id = R.id.passwordView;
            TextInputEditText passwordView = ViewBindings.findChildViewById(rootView, id);
            if (passwordView == null) {
                break missingId;
            }

            id = R.id.registrationDetails;
            LinearLayout registrationDetails = ViewBindings.findChildViewById(rootView, id);
            if (registrationDetails == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.searchParamLayout;
            TextInputLayout searchParamLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchParamLayout == null) {
                break missingId;
            }

            id = R.id.searchParamView;
            TextInputEditText searchParamView = ViewBindings.findChildViewById(rootView, id);
            if (searchParamView == null) {
                break missingId;
            }

            id = R.id.toolbarView;
            Toolbar toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }

            id = R.id.usernameView;
            UsernameView usernameView = ViewBindings.findChildViewById(rootView, id);
            if (usernameView == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups found a view. The cast assumes the layout
            // root is a FrameLayout; any other root type fails here with ClassCastException.
            return new ClaimBinding((FrameLayout) rootView, activateContainer, activationCodeLayout, activationCodeView, descriptionView, emailView, fNameView, headingView, lNameView, loginButton, nextButton, passwordContainer, passwordView, registrationDetails, scrollView, searchParamLayout, searchParamView, toolbarView, usernameView);
        }
        // getResourceName turns the numeric ID into its package:type/entry form, so a missing
        // email field gives a message ending in id/emailView rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

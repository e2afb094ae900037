/*
 * Holds typed references to sixteen views of the fragment_login_reset layout under a FrameLayout
 * root. They cover a username field, a password field with its container and requirements text, a
 * verification code field inside codeContainer, a keep-logged-in checkbox, and next, reset, retry,
 * create-account and help controls. inflate builds the layout and passes its root to bind. bind
 * looks up every child by ID and either returns an instance with all fields set or throws
 * NullPointerException naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;
import com.evvemex.app.view.widget.UsernameView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginResetBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final LinearLayout codeContainer;

    public final Button createAccountButton;

    public final TextView descriptionView;

    public final TextView headingView;

    public final ImageView helpButton;

    public final AppCompatCheckBox keepLoggedInView;

    /**
     * Typed as MaterialButton, which is narrower than the Button used for the other buttons here.
     */
    public final MaterialButton nextButton;

    public final TextInputLayout passwordContainer;

    public final TextView passwordRequirements;

    public final TextInputEditText passwordView;

    public final Button resetButton;

    public final Button retryButton;

    public final ScrollView scrollView;

    public final Toolbar toolbarView;

    public final UsernameView usernameView;

    public final TextInputEditText verificationCodeView;

    /**
     * Private so that only bind creates instances, after it has checked each view for null; the
     * constructor just stores the references.
     */
    private LoginResetBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout codeContainer,
            @NonNull Button createAccountButton, @NonNull TextView descriptionView,
            @NonNull TextView headingView, @NonNull ImageView helpButton,
            @NonNull AppCompatCheckBox keepLoggedInView, @NonNull MaterialButton nextButton,
            @NonNull TextInputLayout passwordContainer, @NonNull TextView passwordRequirements,
            @NonNull TextInputEditText passwordView, @NonNull Button resetButton,
            @NonNull Button retryButton, @NonNull ScrollView scrollView,
            @NonNull Toolbar toolbarView, @NonNull UsernameView usernameView,
            @NonNull TextInputEditText verificationCodeView) {
        this.rootView = rootView;
        this.codeContainer = codeContainer;
        this.createAccountButton = createAccountButton;
        this.descriptionView = descriptionView;
        this.headingView = headingView;
        this.helpButton = helpButton;
        this.keepLoggedInView = keepLoggedInView;
        this.nextButton = nextButton;
        this.passwordContainer = passwordContainer;
        this.passwordRequirements = passwordRequirements;
        this.passwordView = passwordView;
        this.resetButton = resetButton;
        this.retryButton = retryButton;
        this.scrollView = scrollView;
        this.toolbarView = toolbarView;
        this.usernameView = usernameView;
        this.verificationCodeView = verificationCodeView;
    }

    /**
     * Returns the FrameLayout root passed to bind, typed more narrowly than the View that
     * ViewBinding declares.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates fragment_login_reset with parent supplying layout params and attachToRoot false.
     * addView then attaches the root only when attachToParent is true, which needs a non-null
     * parent. Binding comes last, so a missing view throws after any attach.
     */
    @NonNull
    public static LoginResetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_login_reset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findChildViewById searches below rootView's children, never rootView itself, and returns
     * null when rootView is not a ViewGroup. Assigning each result to a typed local means a view
     * with the right ID but the wrong class throws ClassCastException instead of the missing-view
     * message.
     */
    @NonNull
    public static LoginResetBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first one missing is reported by its ID.
        int id;
        // id is updated before each lookup, so a break out of this block leaves the failed ID for
        // the throw below. With several views absent, only the first in this order is reported;
        // for example, codeContainer would be named before verificationCodeView.
        missingId: {
            id = R.id.codeContainer;
            LinearLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
            if (codeContainer == null) {
                break missingId;
            }

            id = R.id.createAccountButton;
            Button createAccountButton = ViewBindings.findChildViewById(rootView, id);
            if (createAccountButton == null) {
                break missingId;
            }

            id = R.id.descriptionView;
            TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            id = R.id.headingView;
            TextView headingView = ViewBindings.findChildViewById(rootView, id);
            if (headingView == null) {
                break missingId;
            }

            id = R.id.helpButton;
            ImageView helpButton = ViewBindings.findChildViewById(rootView, id);
            if (helpButton == null) {
                break missingId;
            }

            id = R.id.keepLoggedInView;
            AppCompatCheckBox keepLoggedInView = ViewBindings.findChildViewById(rootView, id);
            if (keepLoggedInView == null) {
                break missingId;
            }

            // The result is cast to MaterialButton on assignment, so a plain Button under this ID
            // would throw ClassCastException here rather than break out to the missing-view
            // message.
            id = R.id.nextButton;
            MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.passwordContainer;
            TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
            if (passwordContainer == null) {
                break missingId;
            }

            id = R.id.passwordRequirements;
            TextView passwordRequirements = ViewBindings.findChildViewById(rootView, id);
            if (passwordRequirements == null) {
                break missingId;
            }

            id = R.id.passwordView;
            TextInputEditText passwordView = ViewBindings.findChildViewById(rootView, id);
            if (passwordView == null) {
                break missingId;
            }

            id = R.id.resetButton;
            Button resetButton = ViewBindings.findChildViewById(rootView, id);
            if (resetButton == null) {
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

            id = R.id.usernameView;
            UsernameView usernameView = ViewBindings.findChildViewById(rootView, id);
            if (usernameView == null) {
                break missingId;
            }

            id = R.id.verificationCodeView;
            TextInputEditText verificationCodeView = ViewBindings.findChildViewById(rootView, id);
            if (verificationCodeView == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups found a view. The cast fails with
            // ClassCastException if the layout root is not a FrameLayout.
            return new LoginResetBinding((FrameLayout) rootView, codeContainer, createAccountButton, descriptionView, headingView, helpButton, keepLoggedInView, nextButton, passwordContainer, passwordRequirements, passwordView, resetButton, retryButton, scrollView, toolbarView, usernameView, verificationCodeView);
        }
        // Resolves the numeric ID to its package:id/entry name, so the message names the missing
        // view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

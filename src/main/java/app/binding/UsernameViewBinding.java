/*
 * Typed references to seven views of view_username: two toggle buttons, a country-code field with
 * its wrapper, a phone field with its layout, and the toggle group. inflate adds the layout's
 * views to parent and then binds parent. bind accepts any View as root without a cast, and it
 * resolves the ids in field order, either returning a binding or throwing with the first missing
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds view_username, whose views are inflated straight into a caller-supplied parent. The
 * root of the binding is therefore that parent.
 */
public final class UsernameViewBinding implements ViewBinding {
  /**
   * Held as a plain View, so the binding's root is whatever view bind received, e.g. the parent
   * passed to inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button emailToggle;

  @NonNull
  public final Button phoneToggle;

  @NonNull
  public final AppCompatAutoCompleteTextView unCcView;

  @NonNull
  public final TextInputLayout unCcWrapper;

  @NonNull
  public final TextInputLayout unPhoneLayout;

  @NonNull
  public final TextInputEditText unPhoneView;

  @NonNull
  public final LinearLayout unToggleGroup;

  private UsernameViewBinding(@NonNull View rootView, @NonNull Button emailToggle,
      @NonNull Button phoneToggle, @NonNull AppCompatAutoCompleteTextView unCcView,
      @NonNull TextInputLayout unCcWrapper, @NonNull TextInputLayout unPhoneLayout,
      @NonNull TextInputEditText unPhoneView, @NonNull LinearLayout unToggleGroup) {
    this.rootView = rootView;
    this.emailToggle = emailToggle;
    this.phoneToggle = phoneToggle;
    this.unCcView = unCcView;
    this.unCcWrapper = unCcWrapper;
    this.unPhoneLayout = unPhoneLayout;
    this.unPhoneView = unPhoneView;
    this.unToggleGroup = unToggleGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UsernameViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at run time, so a null parent passed from Java fails here with the
    // message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent. bind then searches all of parent, so
    // a view with a matching id that parent already held can be found as well.
    inflater.inflate(R.layout.view_username, parent);
    return bind(parent);
  }

  @NonNull
  public static UsernameViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set; e.g. if unPhoneLayout is missing after four
    // successful lookups, unPhoneLayout is reported.
    missingId: {
      id = R.id.emailToggle;
      Button emailToggle = ViewBindings.findChildViewById(rootView, id);
      if (emailToggle == null) {
        break missingId;
      }

      id = R.id.phoneToggle;
      Button phoneToggle = ViewBindings.findChildViewById(rootView, id);
      if (phoneToggle == null) {
        break missingId;
      }

      id = R.id.unCcView;
      AppCompatAutoCompleteTextView unCcView = ViewBindings.findChildViewById(rootView, id);
      if (unCcView == null) {
        break missingId;
      }

      id = R.id.unCcWrapper;
      TextInputLayout unCcWrapper = ViewBindings.findChildViewById(rootView, id);
      if (unCcWrapper == null) {
        break missingId;
      }

      id = R.id.unPhoneLayout;
      TextInputLayout unPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (unPhoneLayout == null) {
        break missingId;
      }

      id = R.id.unPhoneView;
      TextInputEditText unPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (unPhoneView == null) {
        break missingId;
      }

      id = R.id.unToggleGroup;
      LinearLayout unToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (unToggleGroup == null) {
        break missingId;
      }

      return new UsernameViewBinding(rootView, emailToggle, phoneToggle, unCcView, unCcWrapper,
          unPhoneLayout, unPhoneView, unToggleGroup);
    }
    // The message names the missing view in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

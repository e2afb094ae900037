/*
 * Typed references to six views of view_wallet_button: the logo and provider-logo images, the
 * message, resolve-link and unresolved texts, and the success layout. inflate adds the layout into
 * parent and then binds parent itself. bind looks up each id under the given root in field order,
 * and either returns a binding holding all six views or throws with the first id it missed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;

/**
 * Binds view_wallet_button, whose views are inflated straight into a caller-supplied parent. The
 * root of the binding is therefore that parent.
 */
public final class WalletButtonBinding implements ViewBinding {
  /**
   * Not cast to any layout type, so bind accepts any root view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView providerLogo;

  @NonNull
  public final TextView resolveLink;

  @NonNull
  public final LinearLayout successView;

  @NonNull
  public final TextView unresolvedView;

  private WalletButtonBinding(@NonNull View rootView, @NonNull ImageView logoView,
      @NonNull TextView message, @NonNull ImageView providerLogo, @NonNull TextView resolveLink,
      @NonNull LinearLayout successView, @NonNull TextView unresolvedView) {
    this.rootView = rootView;
    this.logoView = logoView;
    this.message = message;
    this.providerLogo = providerLogo;
    this.resolveLink = resolveLink;
    this.successView = successView;
    this.unresolvedView = unresolvedView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A run-time guard for Java callers, since @NonNull is not enforced; it throws before anything
    // is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches because the root argument is non-null; bind(parent) then sees the earlier children
    // of parent as well as the new views.
    inflater.inflate(R.layout.view_wallet_button, parent);
    return bind(parent);
  }

  @NonNull
  public static WalletButtonBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view; e.g. a missing providerLogo,
    // after logoView and message were found, reports providerLogo.
    missingId: {
      id = R.id.logoView;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.providerLogo;
      ImageView providerLogo = ViewBindings.findChildViewById(rootView, id);
      if (providerLogo == null) {
        break missingId;
      }

      id = R.id.resolveLink;
      TextView resolveLink = ViewBindings.findChildViewById(rootView, id);
      if (resolveLink == null) {
        break missingId;
      }

      id = R.id.successView;
      LinearLayout successView = ViewBindings.findChildViewById(rootView, id);
      if (successView == null) {
        break missingId;
      }

      id = R.id.unresolvedView;
      TextView unresolvedView = ViewBindings.findChildViewById(rootView, id);
      if (unresolvedView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed.
      return new WalletButtonBinding(rootView, logoView, message, providerLogo, resolveLink,
          successView, unresolvedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

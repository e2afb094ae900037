/*
 * Binds a screen with a ConstraintLayout root holding a card image area, a toolbar and a heading.
 * It also holds two parallel groups of views prefixed google and samsung, each with a container,
 * an add button, an error view and a success view. Three more text views are noGoogleView,
 * noSamsungView and noProvidersView. inflate creates the screen detached, attaches it only on
 * request, and delegates to bind. bind resolves seventeen IDs in alphabetical order. The
 * googleAddButton view is wrapped in a nested GoogleAddButtonBinding, while samsungAddButton is
 * kept as a plain ImageView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;
import com.evvemex.app.view.widget.CircularShadowView;
import com.evvemex.app.view.widget.PayErrorView;
import com.evvemex.app.view.widget.PaySuccessView;
import com.evvemex.app.view.widget.RoundedImageView;

public final class WalletBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot returns it without a cast at call sites.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout cardClipContainer;

  @NonNull
  public final RoundedImageView cardImageView;

  @NonNull
  public final CircularShadowView cardShadowView;

  /**
   * Nested binding that wraps the view found under the googleAddButton ID. Unlike
   * samsungAddButton, callers reach its contents through this binding rather than directly.
   */
  @NonNull
  public final GoogleAddButtonBinding googleAddButton;

  @NonNull
  public final FrameLayout googleContainer;

  @NonNull
  public final PayErrorView googleErrorView;

  @NonNull
  public final PaySuccessView googleSuccessView;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View gradientContainer;

  @NonNull
  public final TextView noGoogleView;

  @NonNull
  public final TextView noProvidersView;

  @NonNull
  public final TextView noSamsungView;

  @NonNull
  public final ImageView samsungAddButton;

  @NonNull
  public final FrameLayout samsungContainer;

  @NonNull
  public final PayErrorView samsungErrorView;

  @NonNull
  public final PaySuccessView samsungSuccessView;

  @NonNull
  public final Toolbar toolbarView;

  @NonNull
  public final TextView walletHeading;

  /**
   * Called only from bind, with the root and the seventeen resolved parts. The nested binding
   * takes the place of the raw googleAddButton view.
   */
  private WalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout cardClipContainer, @NonNull RoundedImageView cardImageView,
      @NonNull CircularShadowView cardShadowView, @NonNull GoogleAddButtonBinding googleAddButton,
      @NonNull FrameLayout googleContainer, @NonNull PayErrorView googleErrorView,
      @NonNull PaySuccessView googleSuccessView, @NonNull View gradientContainer,
      @NonNull TextView noGoogleView, @NonNull TextView noProvidersView,
      @NonNull TextView noSamsungView, @NonNull ImageView samsungAddButton,
      @NonNull FrameLayout samsungContainer, @NonNull PayErrorView samsungErrorView,
      @NonNull PaySuccessView samsungSuccessView, @NonNull Toolbar toolbarView,
      @NonNull TextView walletHeading) {
    this.rootView = rootView;
    this.cardClipContainer = cardClipContainer;
    this.cardImageView = cardImageView;
    this.cardShadowView = cardShadowView;
    this.googleAddButton = googleAddButton;
    this.googleContainer = googleContainer;
    this.googleErrorView = googleErrorView;
    this.googleSuccessView = googleSuccessView;
    this.gradientContainer = gradientContainer;
    this.noGoogleView = noGoogleView;
    this.noProvidersView = noProvidersView;
    this.noSamsungView = noSamsungView;
    this.samsungAddButton = samsungAddButton;
    this.samsungContainer = samsungContainer;
    this.samsungErrorView = samsungErrorView;
    this.samsungSuccessView = samsungSuccessView;
    this.toolbarView = toolbarView;
    this.walletHeading = walletHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since addView is called on it otherwise.
   */
  @NonNull
  public static WalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent shape the root's layout params, while
    // attachment follows the flag.
    View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout. The final cast checks this only after every lookup
   * passes.
   */
  @NonNull
  public static WalletBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the failing ID for the message. For example, if
    // the layout lacks toolbarView, every lookup before it succeeds, the block exits there, and
    // walletHeading is never searched.
    missingId: {
      id = R.id.cardClipContainer;
      FrameLayout cardClipContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardClipContainer == null) {
        break missingId;
      }

      id = R.id.cardImageView;
      RoundedImageView cardImageView = ViewBindings.findChildViewById(rootView, id);
      if (cardImageView == null) {
        break missingId;
      }

      id = R.id.cardShadowView;
      CircularShadowView cardShadowView = ViewBindings.findChildViewById(rootView, id);
      if (cardShadowView == null) {
        break missingId;
      }

      id = R.id.googleAddButton;
      // Found as a plain View because the nested binding receives the view itself.
      View googleAddButton = ViewBindings.findChildViewById(rootView, id);
      if (googleAddButton == null) {
        break missingId;
      }
      // This call sits in the middle of the lookups. If GoogleAddButtonBinding.bind throws, the
      // exception propagates from here and the remaining IDs are not checked.
      GoogleAddButtonBinding binding_googleAddButton = GoogleAddButtonBinding.bind(googleAddButton);

      id = R.id.googleContainer;
      FrameLayout googleContainer = ViewBindings.findChildViewById(rootView, id);
      if (googleContainer == null) {
        break missingId;
      }

      id = R.id.googleErrorView;
      PayErrorView googleErrorView = ViewBindings.findChildViewById(rootView, id);
      if (googleErrorView == null) {
        break missingId;
      }

      id = R.id.googleSuccessView;
      PaySuccessView googleSuccessView = ViewBindings.findChildViewById(rootView, id);
      if (googleSuccessView == null) {
        break missingId;
      }

      id = R.id.gradientContainer;
      // Looked up without a narrower type, matching the gradientContainer field.
      View gradientContainer = ViewBindings.findChildViewById(rootView, id);
      if (gradientContainer == null) {
        break missingId;
      }

      id = R.id.noGoogleView;
      TextView noGoogleView = ViewBindings.findChildViewById(rootView, id);
      if (noGoogleView == null) {
        break missingId;
      }

      id = R.id.noProvidersView;
      TextView noProvidersView = ViewBindings.findChildViewById(rootView, id);
      if (noProvidersView == null) {
        break missingId;
      }

      id = R.id.noSamsungView;
      TextView noSamsungView = ViewBindings.findChildViewById(rootView, id);
      if (noSamsungView == null) {
        break missingId;
      }

      id = R.id.samsungAddButton;
      // A plain ImageView, so no nested binding is built for it, unlike googleAddButton.
      ImageView samsungAddButton = ViewBindings.findChildViewById(rootView, id);
      if (samsungAddButton == null) {
        break missingId;
      }

      id = R.id.samsungContainer;
      FrameLayout samsungContainer = ViewBindings.findChildViewById(rootView, id);
      if (samsungContainer == null) {
        break missingId;
      }

      id = R.id.samsungErrorView;
      PayErrorView samsungErrorView = ViewBindings.findChildViewById(rootView, id);
      if (samsungErrorView == null) {
        break missingId;
      }

      id = R.id.samsungSuccessView;
      PaySuccessView samsungSuccessView = ViewBindings.findChildViewById(rootView, id);
      if (samsungSuccessView == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      Toolbar toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.walletHeading;
      TextView walletHeading = ViewBindings.findChildViewById(rootView, id);
      if (walletHeading == null) {
        break missingId;
      }

      // Arguments follow field declaration order, with binding_googleAddButton in the
      // googleAddButton slot.
      return new WalletBinding((ConstraintLayout) rootView, cardClipContainer, cardImageView,
          cardShadowView, binding_googleAddButton, googleContainer, googleErrorView,
          googleSuccessView, gradientContainer, noGoogleView, noProvidersView, noSamsungView,
          samsungAddButton, samsungContainer, samsungErrorView, samsungSuccessView, toolbarView,
          walletHeading);
    }
    // getResourceName gives the failing ID's qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

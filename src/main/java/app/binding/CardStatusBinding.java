/*
 * Holds typed references to the eleven child views of the card status layout, so callers can reach
 * them without repeated lookups. inflate adds the layout's content straight into the given parent
 * and then binds against that parent, which makes the parent itself the root. bind looks up each
 * required view by ID in a fixed order. It either returns a binding whose fields are all set or
 * throws with the name of the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;
import com.evvemex.app.view.widget.CircularShadowView;
import com.evvemex.app.view.widget.RoundedImageView;
import com.google.android.material.button.MaterialButton;

public final class CardStatusBinding implements ViewBinding {
  /**
   * This is the view that bind was called with. After inflate, it is the caller's parent rather
   * than a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView balanceView;

  @NonNull
  public final FrameLayout cardClipContainer;

  @NonNull
  public final TextView cardExpiryView;

  @NonNull
  public final FrameLayout cardImageContainer;

  @NonNull
  public final RoundedImageView cardImageView;

  @NonNull
  public final TextView cardNumberView;

  @NonNull
  public final CircularShadowView cardShadowView;

  @NonNull
  public final FrameLayout cardStatusContainer;

  @NonNull
  public final MaterialButton enroll3dsButton;

  @NonNull
  public final Button statusActionButton;

  @NonNull
  public final TextView statusTextView;

  /**
   * Only bind creates instances, so every field is non-null once construction returns.
   */
  private CardStatusBinding(@NonNull View rootView, @NonNull TextView balanceView,
      @NonNull FrameLayout cardClipContainer, @NonNull TextView cardExpiryView,
      @NonNull FrameLayout cardImageContainer, @NonNull RoundedImageView cardImageView,
      @NonNull TextView cardNumberView, @NonNull CircularShadowView cardShadowView,
      @NonNull FrameLayout cardStatusContainer, @NonNull MaterialButton enroll3dsButton,
      @NonNull Button statusActionButton, @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.balanceView = balanceView;
    this.cardClipContainer = cardClipContainer;
    this.cardExpiryView = cardExpiryView;
    this.cardImageContainer = cardImageContainer;
    this.cardImageView = cardImageView;
    this.cardNumberView = cardNumberView;
    this.cardShadowView = cardShadowView;
    this.cardStatusContainer = cardStatusContainer;
    this.enroll3dsButton = enroll3dsButton;
    this.statusActionButton = statusActionButton;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Takes no attachToParent flag because the content is always inflated directly into parent,
   * which therefore must not be null.
   */
  @NonNull
  public static CardStatusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail with a message naming the argument, instead of
    // failing deeper inside inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, and its return value is
    // not kept.
    inflater.inflate(R.layout.view_card_status, parent);
    // Binding against parent means getRoot returns the caller's own container.
    return bind(parent);
  }

  @NonNull
  public static CardStatusBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after a break the message names exactly the
    // view that was absent.
    int id;
    // The first null lookup breaks out of this labelled block and skips the rest. For example, if
    // balanceView is found but cardClipContainer is not, id still holds R.id.cardClipContainer
    // when the block exits.
    missingId: {
      id = R.id.balanceView;
      // findChildViewById searches the children of rootView. The result is cast to the declared
      // type, so a view with the right ID but a different class fails here with a
      // ClassCastException.
      TextView balanceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceView == null) {
        break missingId;
      }

      id = R.id.cardClipContainer;
      FrameLayout cardClipContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardClipContainer == null) {
        break missingId;
      }

      id = R.id.cardExpiryView;
      TextView cardExpiryView = ViewBindings.findChildViewById(rootView, id);
      if (cardExpiryView == null) {
        break missingId;
      }

      id = R.id.cardImageContainer;
      FrameLayout cardImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardImageContainer == null) {
        break missingId;
      }

      id = R.id.cardImageView;
      RoundedImageView cardImageView = ViewBindings.findChildViewById(rootView, id);
      if (cardImageView == null) {
        break missingId;
      }

      id = R.id.cardNumberView;
      TextView cardNumberView = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberView == null) {
        break missingId;
      }

      id = R.id.cardShadowView;
      CircularShadowView cardShadowView = ViewBindings.findChildViewById(rootView, id);
      if (cardShadowView == null) {
        break missingId;
      }

      id = R.id.cardStatusContainer;
      FrameLayout cardStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardStatusContainer == null) {
        break missingId;
      }

      id = R.id.enroll3dsButton;
      MaterialButton enroll3dsButton = ViewBindings.findChildViewById(rootView, id);
      if (enroll3dsButton == null) {
        break missingId;
      }

      id = R.id.statusActionButton;
      Button statusActionButton = ViewBindings.findChildViewById(rootView, id);
      if (statusActionButton == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new CardStatusBinding(rootView, balanceView, cardClipContainer, cardExpiryView,
          cardImageContainer, cardImageView, cardNumberView, cardShadowView, cardStatusContainer,
          enroll3dsButton, statusActionButton, statusTextView);
    }
    // getResourceName turns the numeric ID into its qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

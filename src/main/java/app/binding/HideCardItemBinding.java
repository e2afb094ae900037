/*
 * Wraps a list row inflated from the hide-card item layout and exposes its seven child views plus
 * the ConstraintLayout root. inflate creates the row detached, adds it to the parent only on
 * request, and then delegates to bind. bind resolves each child by ID in a fixed order and throws
 * with the resource name of the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;
import com.evvemex.app.view.widget.RoundedImageView;
import com.google.android.material.card.MaterialCardView;

public final class HideCardItemBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot returns it without a cast at call sites.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView balanceView;

  @NonNull
  public final RoundedImageView cardImageView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView eaidView;

  @NonNull
  public final TextView last4View;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final SwitchCompat visibleSwitch;

  private HideCardItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView balanceView,
      @NonNull RoundedImageView cardImageView, @NonNull MaterialCardView cardView,
      @NonNull TextView eaidView, @NonNull TextView last4View, @NonNull TextView statusView,
      @NonNull SwitchCompat visibleSwitch) {
    this.rootView = rootView;
    this.balanceView = balanceView;
    this.cardImageView = cardImageView;
    this.cardView = cardView;
    this.eaidView = eaidView;
    this.last4View = last4View;
    this.statusView = statusView;
    this.visibleSwitch = visibleSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it
   * otherwise.
   */
  @NonNull
  public static HideCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater still uses parent to build the root's layout params
    // but does not attach it. Attachment is left to the flag below.
    View root = inflater.inflate(R.layout.list_item_hide_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout. Any other type fails the cast at the end, even when all
   * seven children are found.
   */
  @NonNull
  public static HideCardItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set to the ID that failed, so the later lookups never
    // run.
    missingId: {
      id = R.id.balanceView;
      TextView balanceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceView == null) {
        break missingId;
      }

      id = R.id.cardImageView;
      RoundedImageView cardImageView = ViewBindings.findChildViewById(rootView, id);
      if (cardImageView == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.eaidView;
      TextView eaidView = ViewBindings.findChildViewById(rootView, id);
      if (eaidView == null) {
        break missingId;
      }

      id = R.id.last4View;
      TextView last4View = ViewBindings.findChildViewById(rootView, id);
      if (last4View == null) {
        break missingId;
      }

      id = R.id.statusView;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.visibleSwitch;
      SwitchCompat visibleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (visibleSwitch == null) {
        break missingId;
      }

      return new HideCardItemBinding((ConstraintLayout) rootView, balanceView, cardImageView,
          cardView, eaidView, last4View, statusView, visibleSwitch);
    }
    // Converts the failing ID to its resource name. For example, if visibleSwitch is the only
    // absent view, every earlier lookup succeeds and the message names visibleSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

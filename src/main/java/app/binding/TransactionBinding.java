/*
 * Inflates the fragment_transaction layout and keeps typed references to its amount, category icon
 * and label, date, time and description texts, a fraud button and the toolbar. inflate creates the
 * root detached, optionally adds it to parent, then calls bind. bind resolves the eight ids in a
 * fixed order and aborts at the first one missing. Only a complete set reaches the private
 * constructor, so every public field of a returned instance is non-null and belongs to the same
 * view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evvemex.app.R;

public final class TransactionBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout rootView;

  public final TextView amountView;

  public final ImageView categoryImageView;

  public final TextView categoryView;

  public final TextView dateView;

  public final TextView descriptionView;

  public final Button fraudButton;

  public final TextView timeView;

  public final Toolbar toolbarView;

  /**
   * Five parameters share the type TextView, so the order here must match the call in bind.
   * Swapping two, such as dateView and timeView, still compiles but shows each value in the
   * other's view.
   */
  private TransactionBinding(LinearLayout rootView, TextView amountView,
      ImageView categoryImageView, TextView categoryView, TextView dateView,
      TextView descriptionView, Button fraudButton, TextView timeView, Toolbar toolbarView) {
    this.rootView = rootView;
    this.amountView = amountView;
    this.categoryImageView = categoryImageView;
    this.categoryView = categoryView;
    this.dateView = dateView;
    this.descriptionView = descriptionView;
    this.fraudButton = fraudButton;
    this.timeView = timeView;
    this.toolbarView = toolbarView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TransactionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent gives the root its layout params without attaching it; when attachToParent is true,
    // the addView call needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TransactionBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks out with id left at the id it just tried, so after the block id
    // names the first missing view. The early return is the only path that does not throw.
    missingId: {
      id = R.id.amountView;
      TextView amountView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (amountView == null) {
        break missingId;
      }

      id = R.id.categoryImageView;
      // The cast fails with ClassCastException rather than the missing-view error if this id
      // exists but is not an ImageView.
      ImageView categoryImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (categoryImageView == null) {
        break missingId;
      }

      id = R.id.categoryView;
      TextView categoryView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (categoryView == null) {
        break missingId;
      }

      id = R.id.dateView;
      TextView dateView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.fraudButton;
      Button fraudButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fraudButton == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      Toolbar toolbarView = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The LinearLayout cast requires the root passed to bind to be this layout's LinearLayout
      // root.
      return new TransactionBinding((LinearLayout) rootView, amountView, categoryImageView,
          categoryView, dateView, descriptionView, fraudButton, timeView, toolbarView);
    }
    // For example, if amountView, categoryImageView and categoryView resolve but dateView does
    // not, id equals R.id.dateView, the message ends in id/dateView, and the remaining four ids
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

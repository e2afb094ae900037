/*
 * Binds a transaction list row: a LinearLayout root with an image view and three text views,
 * identified by their amount, description and time IDs. inflate builds the row detached, attaches
 * it only on request, and delegates to bind. bind resolves the four IDs in a fixed order, breaks
 * out at the first one not found and throws with its resource name. Otherwise it returns a binding
 * whose fields are all non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;

public final class TransactionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView transactionAmountView;

  @NonNull
  public final TextView transactionDescriptionView;

  @NonNull
  public final ImageView transactionImageView;

  @NonNull
  public final TextView transactionTimeView;

  private TransactionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView transactionAmountView, @NonNull TextView transactionDescriptionView,
      @NonNull ImageView transactionImageView, @NonNull TextView transactionTimeView) {
    this.rootView = rootView;
    this.transactionAmountView = transactionAmountView;
    this.transactionDescriptionView = transactionDescriptionView;
    this.transactionImageView = transactionImageView;
    this.transactionTimeView = transactionTimeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static TransactionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets the inflater derive layout params from parent without attaching the
    // row, leaving that choice to the flag.
    View root = inflater.inflate(R.layout.list_item_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, which the final cast enforces after all four lookups.
   */
  @NonNull
  public static TransactionItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is amount, description, image, time. For example, if both the image and time
    // views are absent, only transactionImageView is named, because the block exits at the image
    // lookup.
    missingId: {
      id = R.id.transactionAmountView;
      TextView transactionAmountView = ViewBindings.findChildViewById(rootView, id);
      if (transactionAmountView == null) {
        break missingId;
      }

      id = R.id.transactionDescriptionView;
      TextView transactionDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (transactionDescriptionView == null) {
        break missingId;
      }

      id = R.id.transactionImageView;
      ImageView transactionImageView = ViewBindings.findChildViewById(rootView, id);
      if (transactionImageView == null) {
        break missingId;
      }

      id = R.id.transactionTimeView;
      TextView transactionTimeView = ViewBindings.findChildViewById(rootView, id);
      if (transactionTimeView == null) {
        break missingId;
      }

      return new TransactionItemBinding((LinearLayout) rootView, transactionAmountView,
          transactionDescriptionView, transactionImageView, transactionTimeView);
    }
    // Resolves the failing ID to its resource name so the message identifies the view rather than
    // a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a list row whose FrameLayout root holds a button, a progress bar and a text view, each
 * resolved by ID. inflate creates the row without attaching it, adds it to parent only when asked,
 * and then hands it to bind. bind checks the three IDs in order and throws with the name of the
 * first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;

public final class PagingLoadingItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton loadMoreButton;

  @NonNull
  public final ProgressBar loadMoreProgressBar;

  @NonNull
  public final AppCompatTextView noMoreTransactionTextView;

  private PagingLoadingItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton loadMoreButton, @NonNull ProgressBar loadMoreProgressBar,
      @NonNull AppCompatTextView noMoreTransactionTextView) {
    this.rootView = rootView;
    this.loadMoreButton = loadMoreButton;
    this.loadMoreProgressBar = loadMoreProgressBar;
    this.noMoreTransactionTextView = noMoreTransactionTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static PagingLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets the inflater derive layout params from parent without attaching the
    // row.
    View root = inflater.inflate(R.layout.list_item_paging_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout. This is checked only by the cast, after all three lookups
   * succeed.
   */
  @NonNull
  public static PagingLoadingItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block early keeps id at the failed lookup. For example, if loadMoreButton exists
    // but loadMoreProgressBar does not, the message names loadMoreProgressBar and
    // noMoreTransactionTextView is never searched.
    missingId: {
      id = R.id.loadMoreButton;
      AppCompatButton loadMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreButton == null) {
        break missingId;
      }

      id = R.id.loadMoreProgressBar;
      ProgressBar loadMoreProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgressBar == null) {
        break missingId;
      }

      id = R.id.noMoreTransactionTextView;
      AppCompatTextView noMoreTransactionTextView = ViewBindings.findChildViewById(rootView, id);
      if (noMoreTransactionTextView == null) {
        break missingId;
      }

      return new PagingLoadingItemBinding((FrameLayout) rootView, loadMoreButton,
          loadMoreProgressBar, noMoreTransactionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

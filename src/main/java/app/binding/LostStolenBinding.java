/*
 * Inflates the fragment_lost_stolen layout and keeps typed references to its confirm button,
 * heading text and toolbar, so callers avoid repeated id lookups. inflate builds the view tree and
 * passes its root to bind. bind resolves each child id in turn and builds the object only once all
 * three are found; otherwise it throws a NullPointerException naming the missing id. The fields
 * are set once in the private constructor, so an instance stays tied to the view tree it was bound
 * from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evvemex.app.R;

public final class LostStolenBinding implements androidx.viewbinding.ViewBinding {
  private final FrameLayout rootView;

  public final Button confirmButton;

  public final TextView headingView;

  public final Toolbar toolbarView;

  private LostStolenBinding(FrameLayout rootView, Button confirmButton, TextView headingView,
      Toolbar toolbarView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.headingView = headingView;
    this.toolbarView = toolbarView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static LostStolenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false stops the inflater from attaching the root but still lets parent supply its
    // layout params. Attaching is then done by hand, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lost_stolen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LostStolenBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.confirmButton;
      Button confirmButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.headingView;
      TextView headingView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headingView == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      Toolbar toolbarView = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new LostStolenBinding((FrameLayout) rootView, confirmButton, headingView, toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

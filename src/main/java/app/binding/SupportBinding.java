/*
 * Inflates the fragment_support layout and keeps typed references to an eaid container with its
 * icon and text, two LinearLayout link containers and the toolbar. inflate creates the view tree,
 * adds it to parent only when asked, and then calls bind. bind checks the six ids in order and
 * builds the object only if every one resolves to a view of the expected type. On the first miss
 * it throws a NullPointerException whose message carries the resource name of that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evvemex.app.R;

public final class SupportBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout eaidContainer;

  public final ImageView eaidIconView;

  public final TextView eaidView;

  public final LinearLayout fallbackLinks;

  public final LinearLayout linkListView;

  public final Toolbar toolbarView;

  private SupportBinding(LinearLayout rootView, LinearLayout eaidContainer, ImageView eaidIconView,
      TextView eaidView, LinearLayout fallbackLinks, LinearLayout linkListView,
      Toolbar toolbarView) {
    this.rootView = rootView;
    this.eaidContainer = eaidContainer;
    this.eaidIconView = eaidIconView;
    this.eaidView = eaidView;
    this.fallbackLinks = fallbackLinks;
    this.linkListView = linkListView;
    this.toolbarView = toolbarView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SupportBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached with parent used for layout params; adding it to parent
    // happens below and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SupportBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The resource id is eaidContainerView while the field is eaidContainer, so an error message
      // here shows the id name, not the field name.
      id = R.id.eaidContainerView;
      LinearLayout eaidContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (eaidContainer == null) {
        break missingId;
      }

      id = R.id.eaidIconView;
      ImageView eaidIconView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (eaidIconView == null) {
        break missingId;
      }

      id = R.id.eaidView;
      TextView eaidView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (eaidView == null) {
        break missingId;
      }

      id = R.id.fallbackLinks;
      // Both fallbackLinks and linkListView are cast to LinearLayout; if either is a different
      // container type in the layout, bind fails with ClassCastException.
      LinearLayout fallbackLinks = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fallbackLinks == null) {
        break missingId;
      }

      id = R.id.linkListView;
      LinearLayout linkListView = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (linkListView == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      Toolbar toolbarView = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so bind must receive the layout's root and that
      // root must be a LinearLayout.
      return new SupportBinding((LinearLayout) rootView, eaidContainer, eaidIconView, eaidView,
          fallbackLinks, linkListView, toolbarView);
    }
    // Reached only after a break. For example, if linkListView is absent, id still holds
    // R.id.linkListView and the message ends in id/linkListView; toolbarView is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

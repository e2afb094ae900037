/*
 * Inflates the fragment_program_policies layout and keeps typed references to its accept and
 * logout buttons, list, title text and toolbar. inflate creates the tree without attaching it,
 * optionally adds it to parent, then delegates to bind. bind looks up the five ids in a fixed
 * order and stops at the first one absent from the tree. That failure surfaces as a
 * NullPointerException carrying the resource name, so a layout edit that drops or renames a view
 * fails at bind time rather than later on first use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evvemex.app.R;

public final class ProgramPoliciesBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final Button acceptButton;

  public final Button logoutButton;

  public final RecyclerView recyclerView;

  public final TextView toolbarTitle;

  public final Toolbar toolbarView;

  private ProgramPoliciesBinding(ConstraintLayout rootView, Button acceptButton, Button logoutButton,
      RecyclerView recyclerView, TextView toolbarTitle, Toolbar toolbarView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.logoutButton = logoutButton;
    this.recyclerView = recyclerView;
    this.toolbarTitle = toolbarTitle;
    this.toolbarView = toolbarView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProgramPoliciesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater receives parent only for layout params; parent.addView runs only when
    // attachToParent is true, so a null parent is acceptable only with false.
    View root = inflater.inflate(R.layout.fragment_program_policies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProgramPoliciesBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup leaves this block through break with id still holding the id just tried.
    // Only the return at the end of the block succeeds, so reaching the code after it always means
    // a view was missing.
    missingId: {
      id = R.id.acceptButton;
      Button acceptButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      // The resource id is logout while the field is logoutButton, so a failure here is reported
      // under the name logout.
      id = R.id.logout;
      Button logoutButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      Toolbar toolbarView = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose root is another type fails with
      // ClassCastException, not the missing-view message.
      return new ProgramPoliciesBinding((ConstraintLayout) rootView, acceptButton, logoutButton,
          recyclerView, toolbarTitle, toolbarView);
    }
    // getResourceName gives the full package:type/entry name. For example, if recyclerView is
    // absent after both buttons resolve, the message ends in id/recyclerView, and toolbarTitle and
    // toolbarView are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

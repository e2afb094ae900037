/*
 * Binds a header row with a title text view and an included logo, and nests a LogoBinding for the
 * logo. bind finds the title first, then finds the logo view by its ID and wraps it. Both must be
 * present before the ConstraintLayout root is accepted.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;

public final class ProgramPolicyHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * Nested binding whose root is the view found under the viewLogo ID, which must be an ImageView.
   */
  @NonNull
  public final LogoBinding viewLogo;

  private ProgramPolicyHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull LogoBinding viewLogo) {
    this.rootView = rootView;
    this.title = title;
    this.viewLogo = viewLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramPolicyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_program_policy_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramPolicyHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewLogo;
      // Looked up as a plain View because LogoBinding.bind performs the ImageView cast itself.
      View viewLogo = ViewBindings.findChildViewById(rootView, id);
      if (viewLogo == null) {
        break missingId;
      }
      // Runs only after the null check above, so LogoBinding's own null check cannot trip here.
      LogoBinding binding_viewLogo = LogoBinding.bind(viewLogo);

      return new ProgramPolicyHeaderBinding((ConstraintLayout) rootView, title, binding_viewLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

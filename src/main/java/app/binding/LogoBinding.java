/*
 * Wraps a view that is itself an ImageView. There are no child views to resolve, so bind only
 * checks for null and casts.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LogoBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private LogoBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LogoBinding((ImageView) rootView);
  }
}

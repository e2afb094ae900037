/*
 * Binds activity_main by casting its root to FrameLayout and holding it, with no child lookups.
 * inflate passes a null parent, so the root is not attached and layout params from its XML are not
 * applied until the caller adds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evvemex.app.R;

/**
 * Holds the root of activity_main, whose fragmentContainer hosts the screens.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityMainBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityMainBinding(
        (FrameLayout) inflater.inflate(R.layout.activity_main, null, false));
  }
}

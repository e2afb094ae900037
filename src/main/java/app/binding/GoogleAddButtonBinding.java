/*
 * The layout's root is the MaterialButton itself, so bind does no child lookups. It only checks
 * the view and casts it, throwing NullPointerException for null and ClassCastException for a view
 * that is not a MaterialButton.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Wraps the single button of view_google_add_button, included in fragment_wallet.
 */
public final class GoogleAddButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  private GoogleAddButtonBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleAddButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GoogleAddButtonBinding((MaterialButton) rootView);
  }
}

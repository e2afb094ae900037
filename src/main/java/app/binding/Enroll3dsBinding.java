/*
 * Typed references to three child views of fragment_enroll_3ds under a FrameLayout root. inflate
 * inflates without attaching, adds the root to parent itself when asked, and then calls bind. bind
 * finds countryCode, enroll3dsButton and phoneNumber by id in that order, and only then builds the
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds typed references to the views of fragment_enroll_3ds. bind either sets every field or
 * throws.
 */
public final class Enroll3dsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatAutoCompleteTextView countryCode;

  @NonNull
  public final MaterialButton enroll3dsButton;

  @NonNull
  public final TextInputEditText phoneNumber;

  private Enroll3dsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatAutoCompleteTextView countryCode, @NonNull MaterialButton enroll3dsButton,
      @NonNull TextInputEditText phoneNumber) {
    this.rootView = rootView;
    this.countryCode = countryCode;
    this.enroll3dsButton = enroll3dsButton;
    this.phoneNumber = phoneNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Enroll3dsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_enroll_3ds, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    // Parent is still passed to inflate so that the root gets layout params suited to it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Enroll3dsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before the null test, so a break carries the id of the first
    // missing view out of the block; e.g. countryCode found but enroll3dsButton absent reports
    // enroll3dsButton.
    missingId: {
      id = R.id.countryCode;
      AppCompatAutoCompleteTextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.enroll3dsButton;
      MaterialButton enroll3dsButton = ViewBindings.findChildViewById(rootView, id);
      if (enroll3dsButton == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextInputEditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a FrameLayout.
      return new Enroll3dsBinding((FrameLayout) rootView, countryCode, enroll3dsButton,
          phoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Typed references for fragment_otp: nine EditTexts, a submit Button and a success LinearLayout,
 * all under a FrameLayout root. inflate inflates without attaching, adds the root to parent when
 * asked, and passes the root to bind. bind resolves the ids one by one in field order, and either
 * returns a binding that holds all eleven views or throws with the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;

/**
 * Holds typed references to the views of fragment_otp. bind either sets every field or throws.
 */
public final class OtpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * char0 to char8 are nine separate EditTexts, each with its own id; bind looks them up in index
   * order, before the button and the success layout.
   */
  @NonNull
  public final EditText char0;

  @NonNull
  public final EditText char1;

  @NonNull
  public final EditText char2;

  @NonNull
  public final EditText char3;

  @NonNull
  public final EditText char4;

  @NonNull
  public final EditText char5;

  @NonNull
  public final EditText char6;

  @NonNull
  public final EditText char7;

  @NonNull
  public final EditText char8;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final LinearLayout successLayout;

  private OtpBinding(@NonNull FrameLayout rootView, @NonNull EditText char0,
      @NonNull EditText char1, @NonNull EditText char2, @NonNull EditText char3,
      @NonNull EditText char4, @NonNull EditText char5, @NonNull EditText char6,
      @NonNull EditText char7, @NonNull EditText char8, @NonNull Button submitButton,
      @NonNull LinearLayout successLayout) {
    this.rootView = rootView;
    this.char0 = char0;
    this.char1 = char1;
    this.char2 = char2;
    this.char3 = char3;
    this.char4 = char4;
    this.char5 = char5;
    this.char6 = char6;
    this.char7 = char7;
    this.char8 = char8;
    this.submitButton = submitButton;
    this.successLayout = successLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_otp, parent, false);
    // parent is dereferenced only here, so it may be null unless attachToParent is true; inflate
    // still receives parent so that the root gets layout params for it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtpBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block replaces nested ifs. Each failed lookup breaks out while id still names
    // that view, so the message reports the first missing one, e.g. char4 when char0 to char3 were
    // found.
    missingId: {
      id = R.id.char0;
      EditText char0 = ViewBindings.findChildViewById(rootView, id);
      if (char0 == null) {
        break missingId;
      }

      id = R.id.char1;
      EditText char1 = ViewBindings.findChildViewById(rootView, id);
      if (char1 == null) {
        break missingId;
      }

      id = R.id.char2;
      EditText char2 = ViewBindings.findChildViewById(rootView, id);
      if (char2 == null) {
        break missingId;
      }

      id = R.id.char3;
      EditText char3 = ViewBindings.findChildViewById(rootView, id);
      if (char3 == null) {
        break missingId;
      }

      id = R.id.char4;
      EditText char4 = ViewBindings.findChildViewById(rootView, id);
      if (char4 == null) {
        break missingId;
      }

      id = R.id.char5;
      EditText char5 = ViewBindings.findChildViewById(rootView, id);
      if (char5 == null) {
        break missingId;
      }

      id = R.id.char6;
      EditText char6 = ViewBindings.findChildViewById(rootView, id);
      if (char6 == null) {
        break missingId;
      }

      id = R.id.char7;
      EditText char7 = ViewBindings.findChildViewById(rootView, id);
      if (char7 == null) {
        break missingId;
      }

      id = R.id.char8;
      EditText char8 = ViewBindings.findChildViewById(rootView, id);
      if (char8 == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.successLayout;
      LinearLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root must be a FrameLayout, or the
      // cast throws ClassCastException.
      return new OtpBinding((FrameLayout) rootView, char0, char1, char2, char3, char4, char5,
          char6, char7, char8, submitButton, successLayout);
    }
    // getResourceName turns the int id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

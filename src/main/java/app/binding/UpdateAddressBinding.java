/*
 * Inflates the fragment_update_address layout and keeps typed references to its input views:
 * country and state dropdowns, six text inputs each wrapped in a field layout, a submit button, a
 * heading and the toolbar. inflate builds the root without attaching it, adds it to parent on
 * request, and delegates to bind. bind resolves all nineteen ids in alphabetical order of their
 * names, stopping at the first missing one with a NullPointerException that names it. The private
 * constructor then stores each view in a public final field, so a returned binding always has
 * every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;

import com.evvemex.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class UpdateAddressBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout rootView;

  /**
   * countryDropdown and stateDropdown are autocomplete text views, and each has its own
   * TextInputLayout field beside it; bind looks up each of these four ids separately.
   */
  public final AppCompatAutoCompleteTextView countryDropdown;

  public final TextInputLayout countryDropdownLayout;

  public final TextInputEditText editTextAddress1;

  public final TextInputEditText editTextAddress2;

  public final TextInputEditText editTextDateOfBirth;

  public final TextInputEditText editTextPostcode;

  public final TextInputEditText editTextState;

  public final TextInputEditText editTextSuburb;

  public final TextInputLayout fieldAddress1;

  public final TextInputLayout fieldAddress2;

  public final TextInputLayout fieldDateOfBirth;

  public final TextInputLayout fieldPostcode;

  public final TextInputLayout fieldState;

  public final TextInputLayout fieldSuburb;

  public final AppCompatAutoCompleteTextView stateDropdown;

  public final TextInputLayout stateDropdownLayout;

  public final MaterialButton submitButton;

  public final TextView toolbarHeading;

  public final Toolbar toolbarView;

  /**
   * Parameters are matched purely by position, and eight share TextInputLayout and six share
   * TextInputEditText. Reordering arguments at the call in bind therefore compiles silently but
   * binds the wrong field, such as postcode text landing in the state field.
   */
  private UpdateAddressBinding(LinearLayout rootView,
      AppCompatAutoCompleteTextView countryDropdown, TextInputLayout countryDropdownLayout,
      TextInputEditText editTextAddress1, TextInputEditText editTextAddress2,
      TextInputEditText editTextDateOfBirth, TextInputEditText editTextPostcode,
      TextInputEditText editTextState, TextInputEditText editTextSuburb,
      TextInputLayout fieldAddress1, TextInputLayout fieldAddress2,
      TextInputLayout fieldDateOfBirth, TextInputLayout fieldPostcode, TextInputLayout fieldState,
      TextInputLayout fieldSuburb, AppCompatAutoCompleteTextView stateDropdown,
      TextInputLayout stateDropdownLayout, MaterialButton submitButton, TextView toolbarHeading,
      Toolbar toolbarView) {
    this.rootView = rootView;
    this.countryDropdown = countryDropdown;
    this.countryDropdownLayout = countryDropdownLayout;
    this.editTextAddress1 = editTextAddress1;
    this.editTextAddress2 = editTextAddress2;
    this.editTextDateOfBirth = editTextDateOfBirth;
    this.editTextPostcode = editTextPostcode;
    this.editTextState = editTextState;
    this.editTextSuburb = editTextSuburb;
    this.fieldAddress1 = fieldAddress1;
    this.fieldAddress2 = fieldAddress2;
    this.fieldDateOfBirth = fieldDateOfBirth;
    this.fieldPostcode = fieldPostcode;
    this.fieldState = fieldState;
    this.fieldSuburb = fieldSuburb;
    this.stateDropdown = stateDropdown;
    this.stateDropdownLayout = stateDropdownLayout;
    this.submitButton = submitButton;
    this.toolbarHeading = toolbarHeading;
    this.toolbarView = toolbarView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static UpdateAddressBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false uses parent only for layout params; the root is added by hand below,
    // which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_update_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UpdateAddressBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out with id left at the id just tried. The return at the end is
    // the only successful exit, so any control reaching past the block means a view was missing.
    missingId: {
      id = R.id.countryDropdown;
      // The cast throws ClassCastException, not the missing-view error, if this id exists but is a
      // plain AutoCompleteTextView or another type; the same applies to each cast below.
      AppCompatAutoCompleteTextView countryDropdown = (AppCompatAutoCompleteTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (countryDropdown == null) {
        break missingId;
      }

      id = R.id.countryDropdownLayout;
      TextInputLayout countryDropdownLayout = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (countryDropdownLayout == null) {
        break missingId;
      }

      id = R.id.editTextAddress1;
      TextInputEditText editTextAddress1 = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (editTextAddress1 == null) {
        break missingId;
      }

      id = R.id.editTextAddress2;
      TextInputEditText editTextAddress2 = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (editTextAddress2 == null) {
        break missingId;
      }

      id = R.id.editTextDateOfBirth;
      TextInputEditText editTextDateOfBirth = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (editTextDateOfBirth == null) {
        break missingId;
      }

      id = R.id.editTextPostcode;
      TextInputEditText editTextPostcode = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (editTextPostcode == null) {
        break missingId;
      }

      id = R.id.editTextState;
      TextInputEditText editTextState = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (editTextState == null) {
        break missingId;
      }

      id = R.id.editTextSuburb;
      TextInputEditText editTextSuburb = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (editTextSuburb == null) {
        break missingId;
      }

      // The field layouts are looked up separately from the edit texts they wrap. If a layout
      // keeps a wrapper but drops its inner edit text, or the reverse, bind still fails at the
      // first missing id.
      id = R.id.fieldAddress1;
      TextInputLayout fieldAddress1 = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fieldAddress1 == null) {
        break missingId;
      }

      id = R.id.fieldAddress2;
      TextInputLayout fieldAddress2 = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fieldAddress2 == null) {
        break missingId;
      }

      id = R.id.fieldDateOfBirth;
      TextInputLayout fieldDateOfBirth = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fieldDateOfBirth == null) {
        break missingId;
      }

      id = R.id.fieldPostcode;
      TextInputLayout fieldPostcode = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fieldPostcode == null) {
        break missingId;
      }

      id = R.id.fieldState;
      TextInputLayout fieldState = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fieldState == null) {
        break missingId;
      }

      id = R.id.fieldSuburb;
      TextInputLayout fieldSuburb = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fieldSuburb == null) {
        break missingId;
      }

      id = R.id.stateDropdown;
      AppCompatAutoCompleteTextView stateDropdown = (AppCompatAutoCompleteTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (stateDropdown == null) {
        break missingId;
      }

      id = R.id.stateDropdownLayout;
      TextInputLayout stateDropdownLayout = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (stateDropdownLayout == null) {
        break missingId;
      }

      id = R.id.submitButton;
      // The button must be a MaterialButton in the layout; a plain Button with this id passes the
      // lookup but fails the cast.
      MaterialButton submitButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toolbarHeading;
      TextView toolbarHeading = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeading == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      Toolbar toolbarView = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The root cast requires the view given to bind to be the layout's LinearLayout root, not a
      // child or wrapper.
      return new UpdateAddressBinding((LinearLayout) rootView, countryDropdown, countryDropdownLayout,
          editTextAddress1, editTextAddress2, editTextDateOfBirth, editTextPostcode, editTextState,
          editTextSuburb, fieldAddress1, fieldAddress2, fieldDateOfBirth, fieldPostcode, fieldState,
          fieldSuburb, stateDropdown, stateDropdownLayout, submitButton, toolbarHeading,
          toolbarView);
    }
    // For example, if editTextPostcode is missing but the seven earlier ids resolve, id holds
    // R.id.editTextPostcode and the message ends in id/editTextPostcode. The eleven ids after it
    // are never looked up, so only one missing view is reported per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

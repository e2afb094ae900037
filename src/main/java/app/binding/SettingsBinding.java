/*
 * Inflates the fragment_settings layout and keeps typed references to its nineteen child views:
 * text links, the divider views beside them, two buttons, a username text and the toolbar. inflate
 * builds the tree, optionally attaches it to parent, and hands the root to bind. bind resolves
 * every id in a fixed order, aborts on the first one not found, and passes all nineteen views
 * positionally to the private constructor. The binding therefore exists only when the whole layout
 * matches: every field is non-null, and each one refers to the view found under this particular
 * root.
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
import com.evvemex.app.view.widget.DrawableCompatTextView;

public final class SettingsBinding implements androidx.viewbinding.ViewBinding {
  private final FrameLayout rootView;

  /**
   * Divider fields are plain View with no cast in bind, so the layout may use any view type for
   * them; the link fields require DrawableCompatTextView.
   */
  public final View cardholderAgreementsDivider;

  public final DrawableCompatTextView cardholderAgreementsLink;

  public final View enroll3dsDivider;

  public final DrawableCompatTextView enroll3dsLink;

  public final DrawableCompatTextView hideCardsLink;

  public final View lockCardDivider;

  public final DrawableCompatTextView lockCardLink;

  public final DrawableCompatTextView logoutLink;

  public final Button lostButton;

  public final View managePinDivider;

  public final DrawableCompatTextView managePinLink;

  public final View privacyPolicyDivider;

  public final DrawableCompatTextView privacyPolicyLink;

  public final DrawableCompatTextView supportLink;

  public final View termsAndConditionsDivider;

  public final DrawableCompatTextView termsAndConditionsLink;

  public final Toolbar toolbarView;

  public final TextView usernameView;

  public final Button walletButton;

  /**
   * Arguments are matched by position only. Several neighbouring parameters share a type (View
   * dividers, DrawableCompatTextView links), so swapping two of them at the call in bind still
   * compiles but wires the wrong view to a field.
   */
  private SettingsBinding(FrameLayout rootView, View cardholderAgreementsDivider,
      DrawableCompatTextView cardholderAgreementsLink, View enroll3dsDivider,
      DrawableCompatTextView enroll3dsLink, DrawableCompatTextView hideCardsLink,
      View lockCardDivider, DrawableCompatTextView lockCardLink, DrawableCompatTextView logoutLink,
      Button lostButton, View managePinDivider, DrawableCompatTextView managePinLink,
      View privacyPolicyDivider, DrawableCompatTextView privacyPolicyLink,
      DrawableCompatTextView supportLink, View termsAndConditionsDivider,
      DrawableCompatTextView termsAndConditionsLink, Toolbar toolbarView, TextView usernameView,
      Button walletButton) {
    this.rootView = rootView;
    this.cardholderAgreementsDivider = cardholderAgreementsDivider;
    this.cardholderAgreementsLink = cardholderAgreementsLink;
    this.enroll3dsDivider = enroll3dsDivider;
    this.enroll3dsLink = enroll3dsLink;
    this.hideCardsLink = hideCardsLink;
    this.lockCardDivider = lockCardDivider;
    this.lockCardLink = lockCardLink;
    this.logoutLink = logoutLink;
    this.lostButton = lostButton;
    this.managePinDivider = managePinDivider;
    this.managePinLink = managePinLink;
    this.privacyPolicyDivider = privacyPolicyDivider;
    this.privacyPolicyLink = privacyPolicyLink;
    this.supportLink = supportLink;
    this.termsAndConditionsDivider = termsAndConditionsDivider;
    this.termsAndConditionsLink = termsAndConditionsLink;
    this.toolbarView = toolbarView;
    this.usernameView = usernameView;
    this.walletButton = walletButton;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching while still using parent for layout params;
    // parent.addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labelled block with id left at the id just tried. The
    // return inside the block is the only successful exit, so control that falls past the block
    // always means a view was missing.
    missingId: {
      id = R.id.cardholderAgreementsDivider;
      View cardholderAgreementsDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cardholderAgreementsDivider == null) {
        break missingId;
      }

      id = R.id.cardholderAgreementsLink;
      // The cast throws ClassCastException, not the missing-view error, if this id exists under
      // rootView but belongs to a view of another type. The same holds for every cast lookup
      // below.
      DrawableCompatTextView cardholderAgreementsLink = (DrawableCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cardholderAgreementsLink == null) {
        break missingId;
      }

      id = R.id.enroll3dsDivider;
      View enroll3dsDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (enroll3dsDivider == null) {
        break missingId;
      }

      id = R.id.enroll3dsLink;
      DrawableCompatTextView enroll3dsLink = (DrawableCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (enroll3dsLink == null) {
        break missingId;
      }

      id = R.id.hideCardsLink;
      DrawableCompatTextView hideCardsLink = (DrawableCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (hideCardsLink == null) {
        break missingId;
      }

      id = R.id.lockCardDivider;
      View lockCardDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lockCardDivider == null) {
        break missingId;
      }

      id = R.id.lockCardLink;
      DrawableCompatTextView lockCardLink = (DrawableCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lockCardLink == null) {
        break missingId;
      }

      id = R.id.logoutLink;
      DrawableCompatTextView logoutLink = (DrawableCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (logoutLink == null) {
        break missingId;
      }

      id = R.id.lostButton;
      Button lostButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lostButton == null) {
        break missingId;
      }

      id = R.id.managePinDivider;
      View managePinDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (managePinDivider == null) {
        break missingId;
      }

      id = R.id.managePinLink;
      DrawableCompatTextView managePinLink = (DrawableCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (managePinLink == null) {
        break missingId;
      }

      // This and the terms-and-conditions ids are snake_case, unlike the camelCase fields. A
      // failure here is reported as privacy_policy_divider, which is the name to search for in the
      // layout.
      id = R.id.privacy_policy_divider;
      View privacyPolicyDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyDivider == null) {
        break missingId;
      }

      id = R.id.privacy_policy_link;
      DrawableCompatTextView privacyPolicyLink = (DrawableCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.supportLink;
      DrawableCompatTextView supportLink = (DrawableCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (supportLink == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions_divider;
      View termsAndConditionsDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsDivider == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions_link;
      DrawableCompatTextView termsAndConditionsLink = (DrawableCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsLink == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      Toolbar toolbarView = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.usernameView;
      TextView usernameView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (usernameView == null) {
        break missingId;
      }

      id = R.id.walletButton;
      Button walletButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (walletButton == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind must be given the layout's own root view, not one
      // of its children or another container.
      return new SettingsBinding((FrameLayout) rootView, cardholderAgreementsDivider,
          cardholderAgreementsLink, enroll3dsDivider, enroll3dsLink, hideCardsLink, lockCardDivider,
          lockCardLink, logoutLink, lostButton, managePinDivider, managePinLink, privacyPolicyDivider,
          privacyPolicyLink, supportLink, termsAndConditionsDivider, termsAndConditionsLink,
          toolbarView, usernameView, walletButton);
    }
    // getResourceName turns the remembered int into the full package:type/entry name. For example,
    // if lockCardLink is missing after the first six lookups succeed, id holds R.id.lockCardLink,
    // the message ends in id/lockCardLink, and the twelve later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

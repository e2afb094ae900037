/*
 * Binds a screen whose LinearLayout root holds a toolbar, a toolbar title, a progress bar and a
 * WebView. inflate creates it detached, attaches it only when attachToParent is true, and
 * delegates to bind. bind resolves the four IDs in a fixed order and throws with the resource name
 * of the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvemex.app.R;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final Toolbar toolbarView;

  @NonNull
  public final ProgressBar webLoading;

  /**
   * Held exactly as found; bind applies no settings to it.
   */
  @NonNull
  public final WebView webView;

  private WebViewBinding(@NonNull LinearLayout rootView, @NonNull TextView toolbarTitle,
      @NonNull Toolbar toolbarView, @NonNull ProgressBar webLoading, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbarTitle = toolbarTitle;
    this.toolbarView = toolbarView;
    this.webLoading = webLoading;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attachment follows the flag below, so parent must be
    // non-null when that flag is true.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is toolbarTitle, toolbarView, webLoading, webView. For example, if only webView
    // is absent, the three earlier lookups succeed and the message names webView.
    missingId: {
      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      Toolbar toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.webLoading;
      ProgressBar webLoading = ViewBindings.findChildViewById(rootView, id);
      if (webLoading == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Fails with a ClassCastException when the root is not a LinearLayout.
      return new WebViewBinding((LinearLayout) rootView, toolbarTitle, toolbarView, webLoading,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

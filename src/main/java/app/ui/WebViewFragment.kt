/*
 * Shows a web page in an embedded WebView under a toolbar title, both read from the fragment
 * arguments that newInstance writes. buildUrl produces the deep link that leads here, carrying the
 * same two keys as query parameters. When the view is created, the title is applied and the url is
 * loaded with JavaScript enabled. A chrome client shows webLoading until progress reaches 100.
 * Pause, resume and view destruction are forwarded to the WebView.
 */
package app.ui

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.binding.WebViewBinding

class WebViewFragment : BaseBindingFragment<WebViewBinding>() {

    /**
     * Read from the arguments on first access and cached for the fragment's lifetime.
     */
    private val viewUrl: String? by lazy { arguments?.getString(EXTRA_VIEW_URL) }

    private val title: String? by lazy { arguments?.getString(EXTRA_TITLE) }

    companion object {

        private const val EXTRA_VIEW_URL = "viewUrl"
        private const val EXTRA_TITLE = "title"

        /**
         * Creates a new fragment with the url and title as its [arguments].
         */
        fun newInstance(url: String?, title: String?): WebViewFragment =
            WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_VIEW_URL, url)
                    putString(EXTRA_TITLE, title)
                }
            }

        /**
         * Builds the web view deep link for the passed in params.
         *
         * @param path is the url to be loaded; without it no query parameters are added.
         * @param title is the title to be shown in the toolbar.
         */
        fun buildUrl(path: String?, title: String?): String =
            Uri.parse("gmecProd://deep-link/webView").buildUpon().apply {
                // For example, buildUrl("terms", "Terms") appends viewUrl=terms and title=Terms,
                // encoded by Uri.Builder. buildUrl(null, "Terms") returns the bare deep link and
                // drops the title.
                if (path != null) {
                    appendQueryParameter(EXTRA_VIEW_URL, path)
                    title?.let { appendQueryParameter(EXTRA_TITLE, it) }
                }
            }.build().toString()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl(webUrl: String) {
        binding?.apply {
            webView.invalidate()
            with(webView.settings) {
                loadWithOverviewMode = true
                javaScriptEnabled = true
            }
            webView.webChromeClient = ProgressChromeClient(this)
            // A plain WebViewClient keeps navigations inside this WebView instead of handing them
            // to another app.
            webView.webViewClient = WebViewClient()
            webView.loadUrl(webUrl)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): WebViewBinding =
        WebViewBinding.inflate(inflater, container, false)

    override fun onDestroyView() {
        binding?.apply {
            webView.stopLoading()
            // The chrome client is cleared before super nulls the binding, so progress callbacks
            // stop reaching views that are being torn down.
            webView.webChromeClient = null
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        binding?.webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.webView?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            title?.apply { toolbarTitle.text = this }
            // The result of handleMissingUrl is not used here, and loading still runs whenever the
            // url is non-null.
            if (viewUrl.isNullOrBlank()) handleMissingUrl()
            viewUrl?.let { loadUrl(it) }
        }
    }

    private class ProgressChromeClient(private val binding: WebViewBinding) : WebChromeClient() {

        override fun onProgressChanged(view: WebView, progress: Int) {
            // Any progress below 100 keeps the indicator visible, so it shows again when a later
            // navigation starts.
            binding.webLoading.visibility = if (progress == 100) View.GONE else View.VISIBLE
        }
    }
}

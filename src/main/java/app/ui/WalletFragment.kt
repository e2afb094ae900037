/*
 * Shows the current card and lets the user add it to one of two wallet providers, ids 1 and 2,
 * each with its own container, add button, error view and success view. Each provider's status
 * from WalletViewModel is mapped onto those views, and the headings switch to unavailable when
 * both report 0. Payment errors for a provider in error state appear in its error view; other
 * errors go to the base handler.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.binding.WalletBinding
import app.ui2.getCardDrawable
import app.ui2.observeValue
import com.evvemex.app.R
import com.evvemex.app.view.widget.PayErrorView
import com.evvemex.app.view.widget.PaySuccessView
import com.evvemex.app.viewmodel.WalletViewModel
import com.evvemex.sdk.pays.exception.EmlPayException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bumptech.glide.Glide

class WalletFragment : BaseBindingFragment<WalletBinding>() {

    companion object Factory {
        fun newInstance(): WalletFragment = WalletFragment()
    }

    private lateinit var viewModel: WalletViewModel

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): WalletBinding {
        return WalletBinding.inflate(inflater, container, false)
    }

    /**
     * Follows the active flag declared below, which starts false.
     */
    override fun usesLightTheme(): Boolean {
        return active
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, viewModelFactory).get(WalletViewModel::class.java)
        viewModel.errors.observeValue(this, ErrorHandler(this))

        // Registers the view model for this fragment's lifecycle events, so it must be a lifecycle
        // observer.
        lifecycle.addObserver(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Provider 2 is subscribed first; both subscriptions follow the view lifecycle, so they
        // are made again for each new view.
        observeProvider(2)
        observeProvider(1)

        getProviderSuccessView(2)?.showProviderLogo(2)
        getProviderSuccessView(1)?.showProviderLogo(1)

        binding?.let { binding ->
            binding.walletHeading.setText(R.string.walletHeadingSelect)

            binding.samsungAddButton.setOnClickListener {
                // Only provider 2 shows the loading indicator; its next status update or an error
                // hides it.
                showLoading()
                viewModel.addCardToWallet(2)
            }
            binding.googleAddButton.root.setOnClickListener {
                viewModel.addCardToWallet(1)
            }

            // Both image caches are skipped so the card image is fetched fresh each time, with the
            // card's drawable as placeholder.
            Glide.with(this)
                .load(viewModel.currentCard?.imageUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .placeholder(viewModel.currentCard.getCardDrawable())
                .into(binding.cardImageView)
        }
    }

    override fun onError(error: Throwable) {
        hideLoading()

        if (error is EmlPayException) {
            // The exception's category doubles as the provider id.
            val providerErrorView = getProviderErrorView(error.category)
            // Handled here only while that provider's status is -1, so its error view is the one
            // on screen.
            if (providerErrorView != null && isProviderState(error.category, -1)) {
                providerErrorView.showError(error)

                // With a code the user gets a resolve action for it; without one the exception is
                // recorded to Crashlytics. Either way the base handler is skipped.
                if (error.hasCode())
                    providerErrorView.setResolveAction {
                        viewModel.resolveProvider(error.category, error.code)
                    } else {
                    FirebaseCrashlytics.getInstance().recordException(error)
                }
                return
            }
        }
        super.onError(error)
    }

    private var active = false

    // Provider ids: 1 uses the Google views, 2 the Samsung views.
    private fun getProviderContainer(provider: Int): ViewGroup? {
        return when (provider) {
            1 -> binding?.googleContainer
            2 -> binding?.samsungContainer
            else -> null
        }
    }

    private fun getProviderErrorView(provider: Int): PayErrorView? {
        return when (provider) {
            1 -> binding?.googleErrorView
            2 -> binding?.samsungErrorView
            else -> null
        }
    }

    private fun getProviderSuccessView(provider: Int): PaySuccessView? {
        return when (provider) {
            1 -> binding?.googleSuccessView
            2 -> binding?.samsungSuccessView
            else -> null
        }
    }

    private fun getProviderRoot(provider: Int): View? {
        return when (provider) {
            1 -> binding?.googleAddButton?.root
            2 -> binding?.samsungAddButton
            else -> null
        }
    }

    private fun isProviderState(provider: Int, state: Int): Boolean {
        // Reads the status value held by the view model at call time.
        return viewModel.getProviderStatusValue(provider) == state
    }

    private fun observeProvider(provider: Int) {
        viewModel.observeProviderStatus(provider).observeValue(viewLifecycleOwner) { state ->
            if (provider == 2) hideLoading()
            updateProviderState(provider, state)
        }
    }

    // States: 0 hides the provider, 1 shows its add button, -1 its error view, 3 its success view.
    private fun updateProviderState(provider: Int, state: Int) {
        // Any status other than 0 keeps the container shown. For example, state 3 shows only the
        // success view, while a status outside 0, 1, -1 and 3 leaves the container shown with the
        // button, error and success views all hidden.
        getProviderContainer(provider)?.isGone = state == 0
        getProviderRoot(provider)?.isVisible = state == 1
        getProviderErrorView(provider)?.isVisible = state == -1
        getProviderSuccessView(provider)?.isVisible = state == 3
        updateHeadings()
    }

    private fun updateHeadings() {
        // True only when both providers report 0.
        val unsupported = isProviderState(2, 0)
                && isProviderState(1, 0)
        binding?.let { binding ->
            binding.noProvidersView.isVisible = unsupported
            binding.noGoogleView.isVisible = unsupported
            binding.noSamsungView.isVisible = unsupported
            // The heading is only replaced and never restored, so the select heading from
            // onViewCreated stays unless both providers become unsupported.
            if (unsupported) binding.walletHeading.setText(R.string.walletHeadingUnavailable)
        }
    }
}

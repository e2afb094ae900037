package com.evvemex.app.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.binding.WalletButtonBinding
import com.evvemex.sdk.pays.exception.EmlPayException

/**
 * Simple view to show error states for wallet payment attempts, and offer a user resolve action.
 * @param context [Context]
 * @param attrs [AttributeSet] from inflation
 */
class PayErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseWalletView(context, attrs, defStyleAttr) {

    init {
        binding = WalletButtonBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Display error information in this view.
     * @param throwable [EmlPayException]
     */
    fun showError(throwable: EmlPayException) {
        // The base view sets the logo from the exception's category.
        showProviderLogo(throwable.category)
        binding.message.text = throwable.message
        binding.resolveLink.text = throwable.detail
        // The resolve link and the unresolved view are mutually exclusive: a coded error offers
        // the link, otherwise the unresolved view shows.
        binding.resolveLink.visibility = if (throwable.hasCode()) View.VISIBLE else View.GONE
        binding.unresolvedView.visibility = if (throwable.hasCode()) View.GONE else View.VISIBLE
        // Lets children draw past this view's padding and bounds.
        clipToPadding = false
        clipChildren = false
    }

    /**
     * Assign a user resolve action to this view, run when the resolve text link is clicked.
     * @param listener () -> [Unit]
     */
    fun setResolveAction(listener: () -> Unit) {
        // Replaces any earlier action, so only the most recent listener runs.
        binding.resolveLink.setOnClickListener { listener() }
    }
}

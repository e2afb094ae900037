/*
 * Wallet button layout that starts with its success view visible. When a provider logo is shown,
 * it swaps in that provider's logo and a card-added message naming the provider.
 */
package com.evvemex.app.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.binding.WalletButtonBinding
import com.evvemex.app.R

/**
 * Simple view to show success state for wallet pay button registration.
 * @param context [Context]
 * @param attrs [AttributeSet] from inflation
 */
class PaySuccessView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseWalletView(context, attrs, defStyleAttr) {

    init {
        binding = WalletButtonBinding.inflate(LayoutInflater.from(context), this)
        binding.successView.visibility = View.VISIBLE
    }

    override fun showProviderLogo(provider: Int) {
        super.showProviderLogo(provider)
        // Provider 1 maps to the Google Pay assets and 2 to Samsung Pay; any other value gives
        // resource id 0 and an empty name inside the message.
        binding.providerLogo.setImageResource(when(provider) {
            1 -> R.drawable.googlepay_button_content
            2 -> R.drawable.samsung_pay_logo
            else -> 0
        })
        val pay = when(provider) {
            1 -> context.getString(R.string.google_pay)
            2 -> context.getString(R.string.samsung_pay)
            else -> ""
        }
        binding.message.text = context.getString(R.string.cardAddedMessage, pay)
    }
}

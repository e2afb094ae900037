/*
 * Base for wallet button views that show a payment provider's logo. Subclasses must assign binding
 * before showProviderLogo runs, because reading an unassigned lateinit property throws
 * UninitializedPropertyAccessException.
 */
package com.evvemex.app.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.evvemex.app.R
import app.binding.WalletButtonBinding

abstract class BaseWalletView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    protected lateinit var binding: WalletButtonBinding

    open fun showProviderLogo(provider: Int) {
        // Provider codes 1 and 2 each pick a drawable. Any other code yields resource id 0, which
        // setImageResource treats as no image.
        @DrawableRes val drawableId = when (provider) {
            1 -> R.drawable.googlepay_button_content
            2 -> R.drawable.samsung_pay_logo
            else -> 0
        }
        binding.logoView.setImageResource(drawableId)
    }
}

/*
 * Shows one card with its art, number, expiry, balance, status text, an action button and a 3DS
 * button. The card setter colours the text and starts the art load, and render fills in the rest
 * from a StatusModel. Because render recolours the text from panHex, whichever of the two runs
 * last decides the text colour. The current setter and setMaxAlpha both go through applyAlpha, so
 * the container's alpha always combines the two. Taps on the card reach the listener only while
 * the card is current and the action button is not showing.
 */
package com.evvemex.app.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.evvemex.app.R
import app.binding.CardStatusBinding
import app.card.model.CardModel
import app.card.model.StatusModel
import app.ui2.CardArtLoader
import app.ui2.CountryUtils
import app.viewanim.fadeIn
import app.viewanim.fadeOut

class CardStatusWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Scale of the card while the action button shows. It is read in init before
     * setActionVisible(false) runs.
     */
    private val smallScale: Float
    /**
     * Alpha factor for a card that is not current. For example, 0.5 with a maxAlpha of 0.8 gives
     * the container 0.4.
     */
    private val unselectedAlpha: Float
    /**
     * This initializer runs before the init block below, so init can already use the inflated
     * views.
     */
    private val binding = CardStatusBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The value may be null and is passed as is to CountryUtils and CardArtLoader.
     * Glide.with(this) ties the load to this view's lifecycle.
     */
    var card: CardModel? = null
        set(value) {
            field = value

            val cardColor = CountryUtils.getCardColor(value, context)
            binding.cardNumberView.setTextColor(cardColor)
            binding.cardExpiryView.setTextColor(cardColor)

            val requestManager = Glide.with(this)
            CardArtLoader.loadCardArt(requestManager, value, binding.cardImageView)
        }

    /**
     * A current card has an opaque container and balance and a clickable status button. Otherwise
     * both views dim to unselectedAlpha, and only the container is also scaled by maxAlpha.
     */
    var current: Boolean = false
        set(value) {
            field = value
            applyAlpha()
            binding.balanceView.alpha =
                if (value) 1f else unselectedAlpha
            binding.statusActionButton.isClickable = value
        }

    /**
     * Defaults to 1, so until setMaxAlpha is called the alpha depends only on current.
     */
    private var maxAlpha: Float = 1f

    /**
     * Resolves references and reads the raw data as a float, so the resource must hold a plain
     * float value.
     */
    private fun readFloatResource(context: Context, id: Int): Float {
        val value = TypedValue()
        context.resources.getValue(id, value, true)
        return value.float
    }

    /**
     * Showing the action fades the button in, shows the shadow at once, turns on padding clipping
     * and shrinks the card to smallScale. Hiding fades the button and shadow and restores full
     * scale.
     */
    private fun setActionVisible(showAction: Boolean) {
        if (showAction) {
            binding.statusActionButton.fadeIn()
            binding.cardClipContainer.clipToPadding = true
            binding.statusActionButton.fadeIn()
            binding.cardShadowView.visibility = VISIBLE
            binding.cardImageContainer.scaleX = smallScale
            binding.cardImageContainer.scaleY = smallScale
        } else {
            binding.statusActionButton.fadeOut()
            binding.cardClipContainer.clipToPadding = false
            binding.statusActionButton.fadeOut()
            binding.cardShadowView.fadeOut()
            binding.cardImageContainer.scaleX = 1f
            binding.cardImageContainer.scaleY = 1f
        }
    }

    /**
     * For example, a current card with maxAlpha 0.5 gets 0.5, and a card that is not current gets
     * 0.5 times unselectedAlpha.
     */
    private fun applyAlpha() {
        val a = if (current) 1f else unselectedAlpha
        binding.cardStatusContainer.alpha = maxAlpha * a
    }

    init {
        this.orientation = VERTICAL
        this.gravity = Gravity.CENTER_HORIZONTAL

        smallScale = readFloatResource(context, R.dimen.cardSmallScale)
        unselectedAlpha = readFloatResource(context, R.dimen.cardUnselectedAlpha)
        // The card starts at full scale with no action until render decides otherwise.
        setActionVisible(false)

        // Children are not clipped to this layout's bounds.
        this.clipChildren = false
    }

    /**
     * Only the card and status listeners are removed here.
     */
    fun clearClickListeners() {
        binding.cardImageContainer.setOnClickListener(null)
        binding.statusActionButton.setOnClickListener(null)
    }

    fun render(model: StatusModel) {
        binding.balanceView.text = model.balance
        // The label shows only when the text is non-empty and differs from both the preActive and
        // active strings.
        binding.statusTextView.visibility =
            if (model.statusText.isNotEmpty() && model.statusText != context.getString(R.string.preActive) && model.statusText != context.getString(
                    R.string.active
                )
            )
                VISIBLE else GONE
        binding.statusTextView.text = model.statusText
        // The action shows when any of the three flags is set. If several are set, the chain below
        // labels it for support first, then activation, then address registration.
        setActionVisible(
            model.isRequireSupport || model.isRequireActivation || model.isAddressRegistrationRequired
        )
        binding.cardExpiryView.text = model.expiry
        binding.cardNumberView.text = model.cardNumber

        if (model.isRequireSupport) {
            binding.statusActionButton.text = context.getString(R.string.contactResolve)
        } else if (model.isRequireActivation) {
            binding.statusActionButton.text = context.getString(R.string.activateCard)
        } else if (model.isAddressRegistrationRequired) {
            binding.statusActionButton.text = context.getString(R.string.registerCardTitle)
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without a leading #.
        model.panHex?.let {
            val cardColor = Color.parseColor(it)
            binding.cardNumberView.setTextColor(cardColor)
            binding.cardExpiryView.setTextColor(cardColor)
        }

        // The 3DS button is faded in or out on every render, separately from the action button.
        binding.enroll3dsButton.run {
            if (model.isRequires3DS) this.fadeIn() else this.fadeOut()
        }
    }

    /**
     * This is the same container that takes card clicks and is scaled by setActionVisible.
     */
    val cardView: View
        get() = binding.cardImageContainer

    /**
     * The container alpha is recomputed at once.
     */
    fun setMaxAlpha(maxAlpha: Float) {
        this.maxAlpha = maxAlpha
        applyAlpha()
    }

    /**
     * The check runs at tap time, so it sees whatever visibility fadeIn or fadeOut last left on
     * the button.
     */
    fun setCardClickListener(listener: (v: View) -> Unit) {
        binding.cardImageContainer.setOnClickListener { v ->
            if (current && binding.statusActionButton.visibility != VISIBLE) {
                listener(v)
            }
        }
    }

    fun setEnroll3dsClickListener(listener: () -> Unit) {
        binding.enroll3dsButton.setOnClickListener { listener() }
    }

    /**
     * setOnClickListener makes the button clickable again. The current setter must run after this
     * call for a card that is not current to stay unclickable.
     */
    fun setStatusClickListener(listener: () -> Unit) {
        binding.statusActionButton.setOnClickListener { listener() }
    }
}

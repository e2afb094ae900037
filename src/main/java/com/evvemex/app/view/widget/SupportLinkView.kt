/*
 * Text view whose text is a support destination and whose link type picks both the start icon and
 * the click action. The type comes from the linkType attribute in init or from setLink. A click
 * builds a dial, e-mail or view intent from the current text, starts it only if some activity
 * resolves it, and logs an analytics event.
 */
package com.evvemex.app.view.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.analytics.Analytics
import app.card.model.LinkModel
import app.card.model.LinkType
import com.evvemex.app.EmlApplication
import com.evvemex.app.R
import javax.inject.Inject

/**
 * Support hyperlink that dials, e-mails or opens the link shown as its text.
 */
class SupportLinkView(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Filled in by the application component during init; the cast there fails if the application
     * context is not EmlApplication.
     */
    @Inject
    lateinit var analytics: Analytics

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    private var linkType = LinkType.Other

    /**
     * Lazy, so the colour is looked up on the first setType call made from init.
     */
    private val primaryTextColor by lazy { ContextCompat.getColor(context, R.color.textPrimaryLight) }

    init {
        setTextAppearance(R.style.SupportLink)

        (context.applicationContext as EmlApplication).applicationComponent.inject(this)

        val array = context.obtainStyledAttributes(attrs, R.styleable.SupportLinkView, defStyleAttr, 0)
        // A missing attribute passes -1 to fromId.
        setType(LinkType.fromId(array.getInt(R.styleable.SupportLinkView_linkType, -1)))
        array.recycle()

        setOnClickListener {
            openLink()
        }
    }

    @DrawableRes
    private fun getIconResource(it: LinkType): Int {
        return when (it) {
            LinkType.Phone -> R.drawable.ic_phone
            LinkType.Email -> R.drawable.ic_email
            LinkType.Web -> R.drawable.ic_web
            else -> R.drawable.ic_helpandsupport
        }
    }

    private fun setType(type: LinkType) {
        linkType = type
        val compoundDrawable = VectorDrawableCompat.create(context.resources, getIconResource(type), null)
        // Tints the icon with the primary text colour; if creation returns null, the start
        // drawable is cleared.
        compoundDrawable?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(primaryTextColor, BlendModeCompat.SRC_ATOP)
        setCompoundDrawablesWithIntrinsicBounds(compoundDrawable, null, null, null)
        compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.marginDefault)
    }

    private fun dialPhone() {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$text")
        startIfResolvable(intent)
    }

    private fun startIfResolvable(intent: Intent) {
        // With no resolving activity the click does nothing, rather than startActivity throwing.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    private fun composeEmail() {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        // The address goes in EXTRA_EMAIL while the mailto: URI itself stays empty.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(text.toString()))
        startIfResolvable(intent)
    }

    private fun openWebLink() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(text.toString())
        startIfResolvable(intent)
    }

    private fun openLink() {
        // Blank text returns before any intent is built or analytics event is logged.
        if (text.isBlank()) return
        when (linkType) {
            LinkType.Phone -> dialPhone()
            LinkType.Email -> composeEmail()
            else -> openWebLink()
        }
        // The event is logged even when no activity resolved the intent.
        analytics.logEvent("click_support_link", "type" to linkType.name)
    }

    /**
     * Shows the given link in this view.
     * @param link [LinkModel]
     */
    fun setLink(link: LinkModel) {
        // The destination becomes the visible text that every click action reads; setType then
        // updates the icon and the action.
        text = link.destination
        setType(link.type)
    }
}

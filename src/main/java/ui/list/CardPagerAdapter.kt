/*
 * Pages CardStatusWidget views for a list of cards, keyed by card id instead of position.
 * instantiateItem builds a widget, registers it in cardViews and returns the id; destroyItem,
 * isViewFromObject and getItemPosition use that id to find the widget again. Status models are
 * kept per card id and rendered when a widget is built or updateSavedModel arrives. currentId
 * marks the selection, and updateCards and selectCard re-flag every live widget after changing it.
 * Status and 3DS clicks navigate through NavigationManager to deep links chosen from the saved
 * model.
 */
package ui.list

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.card.model.CardModel
import app.card.model.FieldAccess
import app.card.model.StatusModel
import app.navigation.NavigationManager
import app.ui.AccountDetailsFragment
import com.evvemex.app.view.widget.CardStatusWidget

class CardPagerAdapter(
    private var cards: List<CardModel>,
    savedModels: Map<String, StatusModel>,
    private var currentId: String?,
    private val navigationManager: NavigationManager
) :
    PagerAdapter() {

    /**
     * Read only when a widget is built, so setting it affects pages instantiated afterwards, not
     * widgets already in cardViews.
     */
    private var cardClickListener: ((View) -> Unit)? = null

    /**
     * Holds live widgets by card id; an entry exists only between instantiateItem and destroyItem.
     */
    private val cardViews = mutableMapOf<String, CardStatusWidget>()
    /**
     * A mutable copy of the passed map, so updateSavedModel writes here and not into the caller's
     * map.
     */
    private val savedModels: MutableMap<String, StatusModel> = savedModels.toMutableMap()

    /**
     * Navigates only when a saved model exists under the given key; the model's contents are not
     * otherwise used.
     */
    private fun startEnroll3ds(eaid: String) {
        val savedModel = savedModels[eaid]
        if (savedModel != null) {
            navigationManager.navigate("gmecProd://deep-link/Enroll3ds")
        }
    }

    private fun openStatusDeepLink(eaid: String) {
        val savedModel = savedModels[eaid]
        if (savedModel != null) {
            // Activation takes precedence over address registration, and support is the fallback
            // when neither flag is set; the account details URL receives true unless
            // addressDisplayType is NOT_DISPLAYED.
            val deepLink: String = savedModel.run {
                if (isRequireActivation) {
                    "gmecProd://deep-link/activation"
                } else if (isAddressRegistrationRequired) {
                    AccountDetailsFragment.buildAccountDetailsUrl(addressDisplayType != FieldAccess.NOT_DISPLAYED)
                } else {
                    "gmecProd://deep-link/support"
                }
            }
            navigationManager.navigate(deepLink)
        }
    }

    private fun updateSelection(cardView: CardStatusWidget, id: String) {
        cardView.current = id == currentId
    }

    fun setAlpha(alpha: Float) {
        for (view in cardViews.values) {
            view.setMaxAlpha(alpha)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        cardViews.remove(`object` as String)?.also {
            it.clearClickListeners()
            container.removeView(it)
        }
    }

    override fun getCount(): Int = cards.size

    /**
     * Returning POSITION_NONE for an id no longer in cards makes the pager destroy that page after
     * notifyDataSetChanged; a found index lets it keep or move the page.
     */
    override fun getItemPosition(`object`: Any): Int {
        val pos = cards.indexOfFirst { it.id == `object` as String }
        return if (pos == -1) POSITION_NONE else pos
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val card = cards[position]
        val cardView = CardStatusWidget(container.context).apply {
            this.card = card
            setStatusClickListener { openStatusDeepLink(card.id) }
            setEnroll3dsClickListener { startEnroll3ds(card.externalAccountId) }
            cardClickListener?.let { setCardClickListener(it) }
        }
        updateSelection(cardView, card.id)
        savedModels[card.id]?.also { cardView.render(it) }
        container.addView(cardView)
        cardViews[card.id] = cardView
        // The card id, not the view, is the page key object that the other PagerAdapter callbacks
        // receive.
        return card.id
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == cardViews[`object` as String]
    }

    val currentCardView: View? get() {
        return currentId?.let { cardViews[it] }?.cardView
    }

    fun setCardClickListener(cardClickListener: (View) -> Unit) {
        this.cardClickListener = cardClickListener
    }

    /**
     * Widgets whose ids left the list are still re-flagged here; the pager then drops them through
     * getItemPosition.
     */
    fun updateCards(cards: List<CardModel>, selectedId: String?) {
        this.cards = cards
        this.currentId = selectedId
        cardViews.forEach { entry ->
            updateSelection(entry.value, entry.key)
        }
        super.notifyDataSetChanged()
    }

    /**
     * An out-of-range position returns null and leaves currentId unchanged.
     */
    fun selectCard(position: Int): CardModel? = cards.getOrNull(position)?.also {
        currentId = it.id
        cardViews.forEach { entry ->
            updateSelection(entry.value, entry.key)
        }
    }

    fun updateSavedModel(savedModel: StatusModel) {
        val id = savedModel.cardId
        savedModels[id] = savedModel
        // Renders only if that card's widget currently exists; otherwise the stored model is
        // rendered when the page is next instantiated.
        cardViews[id]?.render(savedModel)
    }
}

/*
 * Drives the home screen: a pager of cards, a paged transaction list and two dismissible swipe
 * prompts, all rendered from HomeViewModel LiveData. The view model and the transactions adapter
 * are created once in onCreate and outlive the view. Every render observer is bound to the view
 * lifecycle in onViewCreated and torn down with the view in onDestroyView. User actions go back as
 * view model calls (dismissals, card selection, tip shown), and the resulting state returns
 * through those observers. App bar collapse is mapped to the card pager's alpha through the offset
 * listener.
 */
package app.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.binding.HomeBinding
import app.card.model.CardModel
import app.card.model.PagedList as PagingModel
import app.card.model.StatusModel
import app.card.model.TransactionModel
import app.ui2.CardArtLoader
import app.ui2.observeOnce
import app.ui2.observeValue
import app.viewanim.collapseAndHide
import app.viewanim.expandAndShow
import app.viewanim.fadeIn
import app.viewanim.fadeOut
import com.bumptech.glide.Glide
import com.evvemex.app.R
import com.evvemex.app.view.widget.SwipeView
import com.evvemex.app.viewmodel.ResultState as AuthState
import com.evvemex.app.viewmodel.HomeViewModel
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import ui.decoration.ListHeaderDecoration
import ui.list.CardPagerAdapter
import ui.list.TransactionsAdapter

class HomeFragment : BaseBindingFragment<HomeBinding>(), AppBarLayout.OnOffsetChangedListener {

    lateinit var viewModel: HomeViewModel

    private lateinit var transactionsAdapter: TransactionsAdapter

    /**
     * Reads the adapter off the live pager each time, so it is null before renderPager first
     * attaches one or once the binding is gone.
     */
    private val cardPagerAdapter: CardPagerAdapter?
        get() = binding?.cardPager?.adapter as CardPagerAdapter?

    companion object {

        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HomeBinding {
        return HomeBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the fragment, so the same view model and its state survive view recreation.
        viewModel = ViewModelProvider(this, viewModelFactoryOf()).get(HomeViewModel::class.java)
        viewModel.errors.observeValue(this, ErrorHandler(this))
        viewModel.errors.observeValue(this) { onError(it) }
        // Built here rather than per view so it keeps its model across view recreation; a row
        // click opens the transaction detail screen.
        transactionsAdapter = TransactionsAdapter(requireContext(), viewModel) {
            onTransactionSelected(it)
        }
    }

    override fun onDestroyView() {
        binding?.run {
            // The adapter lives as long as the fragment, so detaching lets it drop the destroyed
            // list; the next view then takes the first-attach branch of renderTransactions again.
            recyclerView.adapter = null
            addWalletSwipeView.reset()
            // Pairs with the registration in onViewCreated.
            appBarLayout.removeOnOffsetChangedListener(this@HomeFragment)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        // Observers use viewLifecycleOwner so they stop with the view and are registered afresh
        // for each new view.
        viewModel.loadCards().observeValue(viewLifecycleOwner) { renderPager(it) }
        viewModel.refreshAccount().observeValue(viewLifecycleOwner) { renderStatus(it) }
        viewModel.transactionsState.observeValue(viewLifecycleOwner) { renderTransactions(it) }
        viewModel.addWalletVisibility.observeValue(viewLifecycleOwner) { renderAddToWallet(it) }
        viewModel.cardDetailsButtonVisibility.observeValue(viewLifecycleOwner) {
            renderDetailsButton(
                it
            )
        }
        viewModel.dismissTipEvent.observeOnce(viewLifecycleOwner) { showTip() }
        viewModel.showTipEvent.observe(viewLifecycleOwner) { showAddressScreen(it) }
        viewModel.state.observeValue(viewLifecycleOwner) { onStateChange(it) }
        binding?.run {
            appBarLayout.addOnOffsetChangedListener(this@HomeFragment)
            addWalletSwipeView.setOnSwipeListener { dismissAddToWallet() }
            cardDetailsSwipeView.setOnSwipeListener { dismissCardDetailsButton() }
            // Default colour until a status carrying backgroundHex arrives in renderStatus.
            appBarLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.backgroundDark))
        }
    }

    override fun canGoBack(): Boolean {
        return true
    }

    override fun onError(error: Throwable) {
        hideLoading()
        super.onError(error)
    }

    /**
     * While the card details tip is showing, it is dismissed and false is returned without
     * consulting the base handler; otherwise the base decides.
     */
    override fun handleMissingUrl(): Boolean {
        binding?.let {
            if (it.cardDetailsTipView.isVisible) {
                hideAddToWalletBanner()
                return false
            }
        }
        return super.handleMissingUrl()
    }

    private fun bindClickListeners() {
        binding?.run {
            settingsButton.setOnClickListener {
                navigationManager.open("gmecProd://deep-link/settings")
            }
            dismissWalletButton.setOnClickListener { dismissAddToWallet() }
            dismissCardDetailsButton.setOnClickListener { dismissCardDetailsButton() }
            addWalletButton.setOnClickListener {
                viewModel.openWalletDeepLink()
            }
            cardDetailsButton.setOnClickListener {
                // Opens details for whichever card view the pager currently shows; nothing happens
                // without an adapter or a current view.
                cardPagerAdapter?.currentCardView?.let(::onClickCard)
            }
            cardDetailsTipView.setOnClickListener {
                hideAddToWalletBanner()
            }
            tipCardView.setOnClickListener {
                hideAddToWalletBanner()
                cardPagerAdapter?.currentCardView?.let(::onClickCard)
            }
        }
    }

    private fun dismissAddToWallet() {
        viewModel.dismissAddWalletPrompt()
    }

    private fun dismissCardDetailsButton() {
        viewModel.dismissCardDetailsPrompt()
    }

    /**
     * Shared by both tip views and handleMissingUrl; the view model records the tip as shown even
     * when no binding is present.
     */
    private fun hideAddToWalletBanner() {
        binding?.run {
            cardDetailsTipView?.fadeOut()
        }
        viewModel.markCardDetailsTipShown()
    }

    private fun onClickCard(view: View) {
        activity?.let {
            viewModel.openCardDetails(it, view, requireContext())
        }
    }

    private fun onTransactionSelected(model: TransactionModel) {
        navigationManager.navigate(
            TransactionDetailFragment.newInstance(
                model
            )
        )
    }

    private fun renderAddToWallet(state: Int) = binding?.run {
        animateSwipeView(addWalletSwipeView, dismissWalletButton, state)
    }

    private fun renderDetailsButton(state: Int) = binding?.run {
        animateSwipeView(cardDetailsSwipeView, dismissCardDetailsButton, state)
    }

    /**
     * The first call builds the adapter with the saved card id; later calls hand the new list to
     * the existing adapter, so the pager is not rebuilt on each emission.
     */
    private fun renderPager(cards: List<CardModel>) {
        val savedCard = viewModel.currentCard
        binding?.let {
            val oldAdapter = cardPagerAdapter
            if (oldAdapter != null) {
                oldAdapter.updateCards(cards, savedCard?.id)
            } else {
                val cardPagerAdapter = CardPagerAdapter(
                    cards, viewModel.accounts, savedCard?.id, navigationManager
                )
                cardPagerAdapter.setCardClickListener(::onClickCard)
                // Keeps two pages on each side of the current one alive.
                it.cardPager.offscreenPageLimit = 2
                it.cardPager.adapter = cardPagerAdapter
            }
            // indexOf yields -1 when no card is saved or the saved card is not in the new list.
            it.pagerIndicator.setViewPager(it.cardPager, cards.indexOf(savedCard))
            it.pagerIndicator.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // This reads the property, so it uses whatever adapter the pager holds at
                    // selection time; the adapter maps the position to a card, and only a non-null
                    // card is pushed to the view model.
                    cardPagerAdapter?.let {
                        val selectedCard = it.selectCard(position)
                        selectedCard?.let { card -> viewModel.selectCard(card) }
                    }
                }
            })
            // With zero or one card the indicator is hidden but still takes its layout space.
            it.pagerIndicator.visibility = if (cards.size < 2) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun renderStatus(status: StatusModel) {
        // A null hex keeps the current background; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        status.backgroundHex?.let {
            binding?.run {
                appBarLayout?.setBackgroundColor(Color.parseColor(it))
            }
        }
        cardPagerAdapter?.updateSavedModel(status)
    }

    // The first call attaches the adapter; later calls update it after the next layout pass.
    private fun renderTransactions(model: PagingModel<TransactionModel>) = binding?.run {
        recyclerView?.let {
            // An already attached adapter gets the new model through the list's message queue
            // instead of during this callback.
            if (recyclerView.adapter != null) {
                it.post {
                    transactionsAdapter.setModel(model)
                }
            } else {
                // The model is set before attaching so the first bind already has data; the header
                // decoration is added only here, so repeat emissions do not stack it.
                transactionsAdapter.setModel(model)
                it.adapter = transactionsAdapter
                val context = requireContext()
                it.addItemDecoration(
                    ListHeaderDecoration(
                        context,
                        recyclerView,
                        R.layout.view_list_header
                    )
                )
            }
        }
    }

    private fun showAddressScreen(prefill: Boolean) {
        navigationManager.open(
            AccountDetailsFragment.newInstance(
                prefill
            )
        )
    }

    private fun showTip() = binding?.run {
        // Loads the current card's art into the tip card before fading the tip in.
        tipCardView?.run { CardArtLoader.loadCardArt(Glide.with(requireContext()), viewModel.currentCard, this) }
        cardDetailsTipView?.fadeIn()
    }

    private fun animateSwipeView(view: SwipeView, dismissButton: View, state: Int) {
        // Only state 1 shows the prompt and enables swiping; any other value collapses it and
        // leaves the dismiss button's visibility as it was.
        if (state == 1) {
            view.expandAndShow()
            view.isSwipeEnabled = true
            dismissButton.visibility = View.VISIBLE
        } else {
            view.collapseAndHide()
        }
    }

    private fun onStateChange(state: AuthState) {
        if (state == AuthState.Failure) {
            showLoading()
        } else hideLoading()
    }

    /**
     * Alpha falls linearly from 1 when expanded to 0 when fully collapsed; with a range of 400 and
     * an offset of -100, (400 - 100) / 400 gives 0.75.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val totalScrollRange = appBarLayout.totalScrollRange
        cardPagerAdapter?.setAlpha((totalScrollRange - abs(verticalOffset)).toFloat() / totalScrollRange)
    }
}

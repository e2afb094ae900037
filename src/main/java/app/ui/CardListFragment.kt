/*
 * Shows a list of cards whose visibility the user can toggle, backed by a CardListViewModel.
 * onCreate creates the view model and routes its errors to showError. onViewCreated observes the
 * loading states and passes each one to render. The first successful result attaches the adapter,
 * and toggles from the adapter go back to viewModel.toggleCardVisibility. A toggle rejected with
 * MinimumCardsException redraws the list and shows a dialog.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.HideCardsBinding
import app.card.model.CardItem
import app.dialog.Enroll3dsDialog
import app.ui2.observeValue
import com.evvemex.app.R
import com.evvemex.app.domain.usecase.ShowHideCardUseCase
import com.evvemex.app.viewmodel.CardListViewModel
import com.evvemex.app.viewmodel.CardVisibilityState
import ui.list.CardAdapter

class CardListFragment : BaseBindingFragment<HideCardsBinding>() {

    companion object {

        fun create(): CardListFragment {
            return CardListFragment()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HideCardsBinding {
        return HideCardsBinding.inflate(inflater, container, false)
    }

    lateinit var viewModel: CardListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(CardListViewModel::class.java)
            .also { vm -> vm.errors.observeValue(this, this::showError) }
    }

    /**
     * Lazy because it reads viewModel, which is only set in onCreate, and it needs a context; it
     * lives as long as the fragment, so a recreated view reuses it.
     */
    private val cardAdapter by lazy { CardAdapter(requireContext(), viewModel::toggleCardVisibility) }

    override fun onDestroyView() {
        // Detaches the adapter before the base teardown, so the RecyclerView of the destroyed view
        // stops holding the adapter, which outlives it.
        binding?.recyclerView?.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        viewModel.loadVisibilityStates().observe(viewLifecycleOwner) { state -> render(state) }
    }

    override fun showError(error: Throwable) {
        if (error is ShowHideCardUseCase.MinimumCardsException) {
            // Refresh the list so the rejected toggle is shown in its previous state.
            cardAdapter.notifyDataSetChanged()
            Enroll3dsDialog.newInstance(
                    title = getString(R.string.error_title),
                    message = getString(R.string.minimumCardsError)
            ).show(childFragmentManager, tag)
        }
        else {
            super.showError(error)
        }
    }

    private fun render(state: CardVisibilityState) {
        when (state) {
            CardVisibilityState.Loading -> showLoading()
            is CardVisibilityState.Success -> {
                hideLoading()
                render(state.cardVisibilityStates)
            }
            // Only stops the loading indicator; the list keeps whatever was last submitted.
            CardVisibilityState.Error -> hideLoading()
            CardVisibilityState.Idle -> Unit
        }
    }

    private fun render(cardStates: List<CardItem>) {
        binding?.apply {
            // A new view starts without an adapter, so the divider is added once per view and not
            // on every successful load.
            if (recyclerView.adapter == null) {
                recyclerView.adapter = cardAdapter
                recyclerView.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
            }
            // Defers the submission to the view's message queue, so it runs after any layout pass
            // already in progress.
            recyclerView.post {
                cardAdapter.submitList(cardStates)
            }
        }
    }
}

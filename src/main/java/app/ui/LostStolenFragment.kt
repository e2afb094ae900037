/*
 * Shows a lost/stolen card screen whose confirm button asks the view model to deactivate the card.
 * The state stream is observed once per fragment in onCreate. The account status is observed once
 * per view and sets the heading and button. State value 1 sends the user home, and 2 shows
 * loading.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.LostStolenBinding
import app.ui2.observeValue
import app.viewmodel.LostStolenViewModel
import com.evvemex.app.R
import app.card.model.StatusModel

class LostStolenFragment : BaseBindingFragment<LostStolenBinding>() {
    private lateinit var viewModel:LostStolenViewModel

    companion object {
        fun create(): LostStolenFragment {
            return LostStolenFragment()
        }
    }

    private fun onRetryClick(view: View) {
        viewModel.deactivate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vm = ViewModelProvider(this,viewModelFactoryOf(this)).get(LostStolenViewModel::class.java)
        vm.errors.observeValue(this, ErrorHandler(this))
        viewModel = vm
        // Observed with the fragment lifecycle rather than the view lifecycle, so navigation can
        // react even while no view exists.
        vm.state.observeValue(this, ::onStateChange)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LostStolenBinding {
        return LostStolenBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A status stream is requested each time a view is created and is bound to
        // viewLifecycleOwner.
        val context = viewModel.getAccountStatus()
        context.observeValue(viewLifecycleOwner, ::renderStatus)
        getBinding()?.let {
            it.confirmButton.setOnClickListener(::onRetryClick)
        }
    }

    private fun renderStatus(model: StatusModel) {
        getBinding()?.let {
            // Once the card is lost or stolen, confirming again is blocked and the heading
            // switches to the cancelled text.
            it.confirmButton.isEnabled = !model.isLostStolen;
            it.headingView.setText(if (model.isLostStolen) R.string.cancelledHeading else R.string.lostStolenHeading)
        }
    }

    // 1 leaves the screen, 2 shows the loading indicator
    private fun onStateChange(state: Int) {
        // Values other than 1 and 2 are ignored, and nothing here hides loading.
        if (state != 1) {
            if (state == 2) {
                showLoading()
            }
        } else {
            navigateHome()
        }
    }
}

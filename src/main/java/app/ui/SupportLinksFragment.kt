/*
 * Lists support links from SettingsViewModel, observed for the lifetime of each view. When the
 * model has links, the eaid is shown and one SupportLinkView is built per link inside the list
 * container. When the list is empty, a fixed fallback section is shown instead. The view model's
 * error stream goes to an ErrorHandler tied to the fragment lifecycle.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.SupportBinding
import app.ui2.observeValue
import com.evvemex.app.R
import app.card.model.LinkModel
import app.card.model.SupportModel
import com.evvemex.app.view.widget.SupportLinkView
import com.evvemex.app.viewmodel.SettingsViewModel

class SupportLinksFragment : BaseBindingFragment<SupportBinding>() {
    private lateinit var viewModel: SettingsViewModel

    companion object {
        fun create(): SupportLinksFragment {
            return SupportLinksFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = ViewModelProvider(this, viewModelFactoryOf(this)).get(SettingsViewModel::class.java)
        context.errors.observeValue(this, ErrorHandler(this))
        viewModel = context
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SupportBinding {
        return SupportBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.supportLinks.observeValue(viewLifecycleOwner, ::renderSupportLinksData)
    }

    private fun renderSupportLinksData(model: SupportModel) {
        getBinding()?.let {
            // A non-empty list hides the fallback section and shows the eaid section.
            if(model.links.isNotEmpty()) {
                it.fallbackLinks.visibility = View.GONE
                it.eaidView.text = model.eaid
                it.eaidContainer.visibility = View.VISIBLE
                // The list is cleared before it is refilled, so each new emission replaces the
                // links instead of adding duplicates.
                it.linkListView.removeAllViews()
                model.links.forEach {
                    this.addLinkView(it)
                }
            } else {
                // With no links, the eaid is hidden and the static fallback links are shown. The
                // list container keeps whatever links it held before.
                it.eaidContainer.visibility = View.GONE
                it.fallbackLinks.visibility = View.VISIBLE
            }
        }
    }

    private fun addLinkView(link:LinkModel) {
        getBinding()?.let {
            val linkView = SupportLinkView(requireContext())
            // Each link gets top padding of marginDefault, so consecutive rows are spaced apart.
            // For example, three links give three padded rows.
            linkView.setPadding(0, linkView.context.resources.getDimensionPixelSize(R.dimen.marginDefault), 0 , 0)
            linkView.setLink(link)
            it.linkListView.addView(linkView)
        }
    }
}

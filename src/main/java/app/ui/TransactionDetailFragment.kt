/*
 * Shows one transaction's details from a TransactionModel passed as a Parcelable argument.
 * newInstance stores the model under "transactionModel". onCreate reads it back, so it is set
 * before onViewCreated copies its fields into the bound views. The fraud button opens the support
 * deep link.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.TransactionBinding
import app.card.model.TransactionModel

class TransactionDetailFragment : BaseBindingFragment<TransactionBinding>() {
    private lateinit var model: TransactionModel

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment TransactionDetailFragment.
         */
        fun newInstance(model: TransactionModel): TransactionDetailFragment {
            val fragment = TransactionDetailFragment()
            // The Bundle is sized for the single entry it holds.
            val args = Bundle(1)
            args.putParcelable("transactionModel", model)
            fragment.arguments = args
            return fragment
        }
    }

    private fun onSupportClick(view: View) {
        val navManager = getNavigationManager()
        navManager.navigateTo("gmecProd://deep-link/support")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the argument in onCreate means the lateinit model is always set by view setup. A
        // missing argument fails fast with IllegalArgumentException.
        model = arguments?.getParcelable<TransactionModel>("transactionModel") ?: throw IllegalArgumentException("Must initialize with TransactionModel")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding()?.let {
            it.descriptionView.text = model.description
            it.amountView.text = model.amount
            it.timeView.text = model.time
            it.dateView.text = model.date
            it.categoryView.text = model.category
            // The icon is used directly as a drawable resource id.
            it.categoryImageView.setImageResource(model.icon)
            // The fraud button always goes to the generic support deep link and passes no
            // transaction data.
            it.fraudButton.setOnClickListener(::onSupportClick)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TransactionBinding {
        return TransactionBinding.inflate(inflater, container, false)
    }
}

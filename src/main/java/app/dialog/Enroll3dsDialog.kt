/*
 * Reads its title, message, optional action text and action id from the arguments bundle that its
 * factory methods set, so the values survive re-creation of the fragment.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import app.binding.DialogBinding
import com.evvemex.app.R
import com.evvemex.sdk.common.exception.EmlApiException

/**
 * The app's alert: a title, a message and a button. With an action text it also offers a dismiss
 * button, and its action button reports the action id to the parent fragment.
 */
class Enroll3dsDialog : DialogFragment() {

    interface ActionListener {
        fun onDialogAction(actionId: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val actionText = args.getString(ARG_ACTION_TEXT)

        return DialogBinding.inflate(inflater, container, false).apply {
            dialogTitleView.text = args.getString(ARG_TITLE)
            dialogMessageView.text = args.getString(ARG_MESSAGE)
            // With no action text the main button falls back to OK.
            dialogActionLink.text = actionText ?: getString(R.string.ok)
            dialogActionLink.setOnClickListener {
                dismiss()
                // Dismisses first, then reports. Nothing is reported when the parent is not an
                // ActionListener or the dialog has no parent fragment. The two-string newInstance
                // always stores an id, so the default actionId of 0 is still sent.
                if (args.containsKey(ARG_ACTION_ID)) {
                    (parentFragment as? ActionListener)?.onDialogAction(args.getInt(ARG_ACTION_ID))
                }
            }
            // The dismiss link shows only when an action text was given.
            dialogDismissLink.isVisible = actionText != null
            dialogDismissLink.setOnClickListener { dismiss() }
        }.root
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_ACTION_TEXT = "actionText"
        private const val ARG_ACTION_ID = "actionId"

        /**
         * An error alert with an OK button that reports no action.
         */
        fun newInstance(context: Context?, error: Throwable) = Enroll3dsDialog().apply {
            // Prefers the API exception's description, then the throwable's message, then the
            // default string. With a null context, the title and that fallback are both null.
            val message = (error as? EmlApiException)?.description ?: error.message
            arguments = bundleOf(
                ARG_TITLE to context?.getString(R.string.error_title),
                ARG_MESSAGE to (message ?: context?.getString(R.string.default_error_title))
            )
        }

        fun newInstance(title: String, message: String, actionText: String? = null, actionId: Int = 0) =
            Enroll3dsDialog().apply {
                arguments = bundleOf(
                    ARG_TITLE to title,
                    ARG_MESSAGE to message,
                    ARG_ACTION_TEXT to actionText,
                    ARG_ACTION_ID to actionId
                )
            }

        /**
         * Same as the four-argument newInstance.
         */
        fun create(title: String, message: String, actionText: String? = null, actionId: Int = 0) =
            newInstance(title, message, actionText, actionId)
    }
}

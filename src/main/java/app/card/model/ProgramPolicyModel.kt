/*
 * Describes one program policy document and whether it has been accepted. It has a hash-based id,
 * a PDF check on its URI and a localized title.
 */
package app.card.model

import android.content.Context
import com.evvemex.app.R
import java.util.Objects

/**
 * Model for the business policy information.
 */
data class ProgramPolicyModel(
    val programId: String,
    val companyId: String,
    val programUri: String,
    val isAccepted: Boolean,
    val policyType: PolicyType
) : Identifiable {
    /**
     * The id uses only programId, companyId and policyType, so entries that differ only in URI or
     * acceptance share an id.
     */
    private val hash: Int = Objects.hash(programId, companyId, policyType)
    /**
     * The suffix check ignores case, so a URI ending in ".PDF" also counts as a PDF.
     */
    private val pdfLink: Boolean = programUri.endsWith(".pdf", true)

    override val id: Int
        get() = hash

    val isPdf: Boolean
        get() = pdfLink

    fun getTitle(context: Context, plural: Boolean): String {
        return when (policyType) {
            PolicyType.TERMS -> context.getString(R.string.termsAndConditionsTitle)
            PolicyType.PRIVACY -> context.getString(if (plural) R.string.privacyPoliciesTitle else R.string.privacyPolicyItem)
            PolicyType.AGREEMENT -> context.getString(if (plural) R.string.cardholderAgreementsTitle else R.string.cardholderAgreementItem)
            else -> context.getString(R.string.program_policy_fallback_label)
        }
    }

    companion object
}

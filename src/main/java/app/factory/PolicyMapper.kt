/*
 * Reads the three policy groups of a program (terms, privacy policies and cardholder agreements).
 * It can tell whether any policy is still unaccepted, or list them as ProgramPolicyModel items
 * narrowed by type and acceptance. Listing drops policies without a URI, while the pending check
 * still counts them.
 */
package app.factory

import app.card.model.AcceptanceFilter
import app.card.model.PolicyType
import app.card.model.ProgramPolicyModel
import com.evvemex.sdk.giftcard.entity.PolicyEntity
import com.evvemex.sdk.giftcard.entity.PolicyGroupsEntity
import com.evvemex.sdk.giftcard.model.ProgramPolicyType
import javax.inject.Inject

class PolicyMapper @Inject constructor() {
    private fun hasUnacceptedPolicy(policies: List<PolicyEntity>) =
        policies.any { !it.accepted }

    /**
     * Stops at the first group holding an unaccepted policy; empty groups add nothing.
     */
    fun hasPendingPolicies(policyGroups: PolicyGroupsEntity): Boolean {
        return hasUnacceptedPolicy(policyGroups.programTermsAndConditions) ||
            hasUnacceptedPolicy(policyGroups.programPrivacyPolicies) ||
            hasUnacceptedPolicy(policyGroups.programCardHolderAgreements)
    }

    /**
     * A null or blank URI drops the policy, and programId is turned into text.
     */
    private fun toPolicy(privacyPolicy: PolicyEntity): ProgramPolicyModel? {
        val uri = privacyPolicy.uri
        if (uri.isNullOrBlank()) return null
        val companyId = privacyPolicy.companyId
        return ProgramPolicyModel(
            privacyPolicy.programId.toString(),
            companyId,
            uri,
            privacyPolicy.accepted,
            toPolicyType(privacyPolicy.type)
        )
    }

    /**
     * Any value besides these three maps to ALL.
     */
    private fun toPolicyType(programPolicyType: ProgramPolicyType): PolicyType {
        return when (programPolicyType) {
            ProgramPolicyType.TERMS -> PolicyType.TERMS
            ProgramPolicyType.PRIVACY -> PolicyType.PRIVACY
            ProgramPolicyType.AGREEMENT -> PolicyType.AGREEMENT
            else -> PolicyType.ALL
        }
    }

    fun filterPolicies(
        policyGroups: PolicyGroupsEntity,
        displayMode: AcceptanceFilter = AcceptanceFilter.All,
        policyType: PolicyType = PolicyType.ALL
    ): List<ProgramPolicyModel> {
        // Order is kept: terms first, then privacy policies, then agreements.
        val programPolicyModels =
            (
                policyGroups.programTermsAndConditions.mapNotNull { toPolicy(it) } +
                    policyGroups.programPrivacyPolicies.mapNotNull { toPolicy(it) } +
                    policyGroups.programCardHolderAgreements.mapNotNull { toPolicy(it) }
                )
                .toMutableList()
        // ALL means no type filter, so a policy whose own type mapped to ALL is kept only in that
        // case.
        if (policyType != PolicyType.ALL) {
            programPolicyModels.removeAll { it.policyType != policyType }
        }

        // Applied after the type filter. For example, with PRIVACY and Unaccepted, and two privacy
        // policies of which one is accepted, only the unaccepted one remains.
        when (displayMode) {
            AcceptanceFilter.Accepted -> programPolicyModels.removeAll { !it.isAccepted }
            AcceptanceFilter.Unaccepted -> programPolicyModels.removeAll { it.isAccepted }
            AcceptanceFilter.All -> {}
        }
        return programPolicyModels
    }
}

/*
 * Checks PolicyMapper against fake policy groups: whether any policy still waits for acceptance,
 * and which policies the Accepted filter keeps and in what order. In every group the privacy and
 * terms policies are accepted and linked, so only the cardholder agreements passed in vary.
 */
package app.factory

import app.card.model.AcceptanceFilter
import com.evvemex.sdk.giftcard.entity.PolicyEntity
import com.evvemex.sdk.giftcard.entity.PolicyGroupsEntity
import com.evvemex.sdk.giftcard.model.ProgramPolicyType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PolicyMapperTest {
    private val mapper = PolicyMapper()

    private fun policy(type: ProgramPolicyType, uri: String, accepted: Boolean) = object : PolicyEntity {
        override fun getAccepted() = accepted
        override fun getCompanyId() = "C100"
        override fun getType() = type
        override fun getProgramId() = 101
        override fun getUri() = uri
    }

    private fun groups(vararg agreements: PolicyEntity) = object : PolicyGroupsEntity {
        override fun getProgramCardHolderAgreements() = agreements.toList()
        override fun getProgramPrivacyPolicies() = listOf(policy(ProgramPolicyType.PRIVACY, "https://p", true))
        override fun getProgramTermsAndConditions() = listOf(policy(ProgramPolicyType.TERMS, "https://t", true))
    }

    @Test
    fun anUnacceptedPolicyIsPendingEvenWithoutALink() {
        assertFalse(mapper.hasPendingPolicies(groups(policy(ProgramPolicyType.AGREEMENT, "https://a", true))))
        // A blank uri does not keep an unaccepted agreement out of the pending check.
        assertTrue(mapper.hasPendingPolicies(groups(policy(ProgramPolicyType.AGREEMENT, " ", false))))
    }

    @Test
    fun acceptedFilterKeepsLinkedAcceptedPoliciesInGroupOrder() {
        val policies = mapper.filterPolicies(
            groups(policy(ProgramPolicyType.AGREEMENT, "https://a", false), policy(ProgramPolicyType.AGREEMENT, "", true)),
            AcceptanceFilter.Accepted
        )

        // The unaccepted agreement and the one with an empty link are both dropped; terms comes
        // before privacy, which is the mapper's order and not the order of the fake's getters.
        assertEquals(listOf("https://t", "https://p"), policies.map { it.programUri })
    }
}

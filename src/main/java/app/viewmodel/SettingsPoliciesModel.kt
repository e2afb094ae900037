/*
 * Splits a policy list into terms, privacy and agreement lists, each filtered once at
 * construction. Policies of any other type appear in none of them.
 */
package app.viewmodel

import app.card.model.PolicyType
import app.card.model.ProgramPolicyModel

data class SettingsPoliciesModel(private val policyModels: List<ProgramPolicyModel>) {

    val termsPolicies = policyModels.filter { it.policyType == PolicyType.TERMS }

    val privacyPolicies = policyModels.filter { it.policyType == PolicyType.PRIVACY }

    val agreementPolicies = policyModels.filter { it.policyType == PolicyType.AGREEMENT }

}

/*
 * Hands nine holder fields to the gift card SDK through CardRegistrationEntity. The properties are
 * private, so the overriding getters are the only access, and data-class equality compares all
 * nine.
 */
package app.viewmodel

import com.evvemex.sdk.giftcard.entity.CardRegistrationEntity

/**
 * Card holder details sent with a plastic-card claim.
 */
data class CardDetails(
    private val firstName: String,
    private val lastName: String,
    private val email: String,
    private val address1: String,
    private val address2: String,
    private val suburb: String,
    private val postcode: String,
    private val countryCode: String,
    private val stateCode: String
) : CardRegistrationEntity {
    /**
     * Values are returned as given, with no trimming or validation, so empty strings pass through.
     */
    override fun getFirstName() = firstName
    override fun getLastName() = lastName
    override fun getEmail() = email
    override fun getAddress1() = address1
    override fun getAddress2() = address2
    override fun getSuburb() = suburb
    override fun getPostcode() = postcode
    override fun getCountryCode() = countryCode
    override fun getStateCode() = stateCode
}

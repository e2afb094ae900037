/*
 * Holds optional account and address values for a card registration update and hands them out
 * through the CardRegistrationDetails getters, each of which trims its value and turns missing or
 * blank input into null. Equality, hashing and the text form are written by hand over the eleven
 * raw constructor values, not the trimmed ones. So two models whose values differ only in
 * surrounding spaces are unequal, even though their getters report the same values.
 */
package app.card.model

import com.evvemex.sdk.pays.entity.CardRegistrationDetails

/**
 * Every parameter defaults to null, so callers can pass by name only the values they have.
 */
class AccountUpdateModel(
    private val firstName: String? = null,
    private val lastName: String? = null,
    private val address1: String? = null,
    private val address2: String? = null,
    private val dob: String? = null,
    private val email: String? = null,
    private val mobile: String? = null,
    private val country: String? = null,
    private val state: String? = null,
    private val city: String? = null,
    private val postCode: String? = null
): CardRegistrationDetails {
    // Values are reported trimmed; a missing or empty value is reported as null.
    override fun getFirstName() = firstName?.trim()?.takeIf { it.isNotEmpty() }
    /**
     * For example " Ann " is reported as "Ann", while "   " trims to an empty string and is
     * reported as null.
     */
    override fun getLastName() = lastName?.trim()?.takeIf { it.isNotEmpty() }
    /**
     * The date of birth is handed on as text; no format is parsed or checked here.
     */
    override fun getDateOfBirth() = dob?.trim()?.takeIf { it.isNotEmpty() }
    /**
     * getLine1 and getLine2 read address1 and address2, so the interface's names differ from the
     * stored names.
     */
    override fun getLine1() = address1?.trim()?.takeIf { it.isNotEmpty() }
    override fun getLine2() = address2?.trim()?.takeIf { it.isNotEmpty() }
    override fun getPostCode() = postCode?.trim()?.takeIf { it.isNotEmpty() }
    override fun getState() = state?.trim()?.takeIf { it.isNotEmpty() }
    override fun getCountry() = country?.trim()?.takeIf { it.isNotEmpty() }
    override fun getEmail() = email?.trim()?.takeIf { it.isNotEmpty() }
    override fun getMobile() = mobile?.trim()?.takeIf { it.isNotEmpty() }
    override fun getCity() = city?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * Only another AccountUpdateModel can be equal, and the raw untrimmed values are compared, so
     * a model holding " Ann" is not equal to one holding "Ann".
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountUpdateModel) return false

        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (address1 != other.address1) return false
        if (address2 != other.address2) return false
        if (dob != other.dob) return false
        if (email != other.email) return false
        if (mobile != other.mobile) return false
        if (country != other.country) return false
        if (state != other.state) return false
        if (city != other.city) return false
        if (postCode != other.postCode) return false

        return true
    }

    /**
     * Fields are combined in the same order as equals, with multiplier 31 and 0 for null; Int
     * overflow wraps silently, which is harmless for a hash.
     */
    override fun hashCode(): Int {
        var result = firstName?.hashCode() ?: 0
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (address1?.hashCode() ?: 0)
        result = 31 * result + (address2?.hashCode() ?: 0)
        result = 31 * result + (dob?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (mobile?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (postCode?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the raw untrimmed values, with absent ones shown as null.
     */
    override fun toString(): String {
        return "AccountUpdateModel(" +
                "firstName=$firstName, " +
                "lastName=$lastName, " +
                "address1=$address1, " +
                "address2=$address2, " +
                "dob=$dob, " +
                "email=$email, " +
                "mobile=$mobile, " +
                "country=$country, " +
                "state=$state, " +
                "city=$city, " +
                "postCode=$postCode)"
    }
}

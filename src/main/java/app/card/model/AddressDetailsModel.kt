/*
 * Carries a date of birth and a full postal address as ten non-null strings. Building, line3 and
 * suburb are private, yet all ten take part in equality, hashing and the text form.
 */
package app.card.model

/**
 * All ten parameters are String and taken by position, so swapping two arguments such as line1 and
 * line2 still compiles and silently stores them in the wrong properties.
 */
public class AddressDetailsModel(public val dateOfBirth: String,
                          private val building: String,
                          public val line1: String,
                          public val line2: String,
                          private val line3: String,
                          private val suburb: String,
                          public val city: String,
                          public val postCode: String,
                          public val state: String,
                          public val country: String) {

    /**
     * Equal only when all ten strings match exactly, including the three private ones, so two
     * models that look the same through their public properties can still be unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddressDetailsModel) return false

        if (dateOfBirth != other.dateOfBirth) return false
        if (building != other.building) return false
        if (line1 != other.line1) return false
        if (line2 != other.line2) return false
        if (line3 != other.line3) return false
        if (suburb != other.suburb) return false
        if (city != other.city) return false
        if (postCode != other.postCode) return false
        if (state != other.state) return false
        if (country != other.country) return false

        return true
    }

    /**
     * Same field order as equals, with multiplier 31; no null handling is needed because every
     * value is non-null.
     */
    override fun hashCode(): Int {
        var result = dateOfBirth.hashCode()
        result = 31 * result + building.hashCode()
        result = 31 * result + line1.hashCode()
        result = 31 * result + line2.hashCode()
        result = 31 * result + line3.hashCode()
        result = 31 * result + suburb.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + postCode.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + country.hashCode()
        return result
    }

    override fun toString(): String {
        return "AddressDetailsModel(" +
                "dateOfBirth=$dateOfBirth, " +
                "building=$building, " +
                "line1=$line1, " +
                "line2=$line2, " +
                "line3=$line3, " +
                "suburb=$suburb, " +
                "city=$city, " +
                "postCode=$postCode, " +
                "state=$state, " +
                "country=$country)"
    }
}

/*
 * Holds six required strings and an optional password, and can travel through an Android Parcel,
 * for example inside an Intent or Bundle. writeToParcel writes the values in constructor order and
 * CREATOR.createFromParcel reads them back in that same order, so the two must change together.
 * Equality, hashing and the text form cover all seven values.
 */
package app.card.model

import android.os.Parcel
import android.os.Parcelable

public class CardClaimInfoModel(
    public val username: String,
    public val searchParam: String,
    public val activationCode: String,
    public val fName: String,
    public val lName: String,
    public val email: String,
    public val password: String?
): Parcelable {
    /**
     * Writes the seven values in constructor order. Reordering, adding or removing a write here
     * without the matching change in createFromParcel would place values in the wrong properties
     * on the way back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(username)
        parcel.writeString(searchParam)
        parcel.writeString(activationCode)
        parcel.writeString(fName)
        parcel.writeString(lName)
        parcel.writeString(email)
        parcel.writeString(password)
    }

    /**
     * Returns 0 because none of the contents are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * All seven values must match; a null password equals another null password.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardClaimInfoModel) return false

        if (username != other.username) return false
        if (searchParam != other.searchParam) return false
        if (activationCode != other.activationCode) return false
        if (fName != other.fName) return false
        if (lName != other.lName) return false
        if (email != other.email) return false
        if (password != other.password) return false

        return true
    }

    /**
     * A null password contributes 0 to the hash.
     */
    override fun hashCode(): Int {
        var result = username.hashCode()
        result = 31 * result + searchParam.hashCode()
        result = 31 * result + activationCode.hashCode()
        result = 31 * result + fName.hashCode()
        result = 31 * result + lName.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + (password?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CardClaimInfoModel(" +
                "username=$username, " +
                "searchParam=$searchParam, " +
                "activationCode=$activationCode, " +
                "fName=$fName, lName=$lName, " +
                "email=$email, " +
                "password=$password)"
    }

    /**
     * Android finds the creator through a static CREATOR field, which this companion object
     * supplies by its name.
     */
    companion object CREATOR : Parcelable.Creator<CardClaimInfoModel> {
        /**
         * The first six reads use !!, so a null in any of those slots throws NullPointerException;
         * only the seventh, the password, may come back null.
         */
        override fun createFromParcel(parcel: Parcel): CardClaimInfoModel {
            return CardClaimInfoModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        /**
         * Returns an array of the given size filled with nulls, for the framework to fill.
         */
        override fun newArray(size: Int): Array<CardClaimInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}

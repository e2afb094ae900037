/*
 * Holds the username, activation code and optional password handed to the dual-auth login screen,
 * and carries them through a Parcel. writeToParcel and createFromParcel use the same field order
 * (username, activation code, password), and that order must stay aligned. The first two fields
 * are read back as non-null, while the password may be null. equals and hashCode both use all
 * three fields.
 */
package app.ui

import android.os.Parcel
import android.os.Parcelable

internal class DualAuthClaim(
    override val username: String,
    val activationCode: String,
    val password: String?,
) : ClaimCredentials {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(this@DualAuthClaim.username)
            writeString(this@DualAuthClaim.activationCode)
            writeString(this@DualAuthClaim.password)
        }
    }

    // Custom equals()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DualAuthClaim) return false
        if (username != other.username) return false
        if (activationCode != other.activationCode) return false
        if (password != other.password) return false
        return true
    }

    // Custom hashCode()
    override fun hashCode(): Int {
        var result = username.hashCode()
        result = 31 * result + activationCode.hashCode()
        // A null password adds 0, so the hash stays defined without a password.
        result = 31 * result + (password?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "DualAuthClaim(username=$username, activationCode=$activationCode, password=$password)"

    companion object CREATOR : Parcelable.Creator<DualAuthClaim> {
        override fun createFromParcel(parcel: Parcel): DualAuthClaim =
            DualAuthClaim(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
            )

        override fun newArray(size: Int): Array<DualAuthClaim?> = arrayOfNulls(size)
    }
}

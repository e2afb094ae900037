/*
 * Holds login credentials and a keep-logged-in flag, and writes them to a Parcel so they can
 * travel in fragment arguments.
 */
package app.ui

import android.os.Parcel
import android.os.Parcelable

data class DualAuthLogin(override val username:String, val password:String, val keepLoggedIn:Boolean): ClaimCredentials, Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(username)
        out.writeString(password)
        out.writeInt(if(keepLoggedIn) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DualAuthLogin> {
        override fun createFromParcel(parcel: Parcel): DualAuthLogin {
            // Fields are read back in the order writeToParcel wrote them. The flag is true for any
            // nonzero int, and a null string throws.
            return DualAuthLogin(parcel.readString()!!,parcel.readString()!!, parcel.readInt() != 0)
        }
        override fun newArray(size: Int): Array<DualAuthLogin?> = arrayOfNulls(size)
    }
}

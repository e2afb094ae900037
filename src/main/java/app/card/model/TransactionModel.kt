/*
 * Holds one transaction ready for display and makes it Parcelable so it can be passed between
 * Android components. writeToParcel and createFromParcel must keep the same field order.
 */
package app.card.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

data class TransactionModel(
    override val id: Int,
    val date: String,
    val time: String,
    val description: String,
    val amount: String,
    val category: String,
    @DrawableRes val icon: Int,
    val type: Int
) : Identifiable, Parcelable {

    /**
     * Fields are written in constructor order: the id, then five strings, then icon and type.
     * Reordering them here requires the same change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(date)
        parcel.writeString(time)
        parcel.writeString(description)
        parcel.writeString(amount)
        parcel.writeString(category)
        parcel.writeInt(icon)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransactionModel> {
        /**
         * The !! reads throw a NullPointerException if any string field was written as null.
         */
        override fun createFromParcel(parcel: Parcel): TransactionModel = TransactionModel(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<TransactionModel?> = arrayOfNulls(size)
    }
}

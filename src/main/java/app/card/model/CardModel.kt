/*
 * A card reference that can travel in a Parcel. It implements AccountReference by returning its
 * constructor values, and Parcelable by writing the six strings in constructor order and reading
 * them back through CREATOR. equals, hashCode and toString are written by hand over the same six
 * values. isUs is derived from processor and takes no part in them.
 */
package app.card.model

import android.os.Parcel
import android.os.Parcelable
import com.evvemex.sdk.common.entity.AccountReference

/**
 * mcid and imageUrl are the only nullable fields. They match the readString() calls without !! in
 * CREATOR.
 */
public class CardModel(
    public val id: String,
    public val cid: String,
    public val mcid: String?,
    private val processor: String,
    public val imageUrl: String?,
    public val cardTextFontColor: String
): AccountReference, Parcelable {
    /**
     * Computed once at construction from an exact, case-sensitive match. "US" gives false.
     */
    val isUs = (processor == "us")

    /**
     * The AccountReference getters return the constructor values unchanged; getMDESConfigId may
     * return null.
     */
    override fun getExternalAccountId() = id

    override fun getCompanyId() = cid

    override fun getMDESConfigId() = mcid

    override fun getProcessor() = processor

    /**
     * 0 means the parcel holds only strings and no file descriptors.
     */
    public override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must stay in step with createFromParcel, including which positions may hold
     * null.
     */
    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(cid)
        parcel.writeString(mcid)
        parcel.writeString(processor)
        parcel.writeString(imageUrl)
        parcel.writeString(cardTextFontColor)
    }

    /**
     * Naming the companion CREATOR gives the class a static CREATOR field, which Parcelable needs
     * for unparceling.
     */
    public companion object CREATOR : Parcelable.Creator<CardModel> {
        public override fun createFromParcel(parcel: Parcel): CardModel {
            // Required positions use !!, so a Parcel that holds null at one of them throws
            // NullPointerException instead of building a model.
            return CardModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!
            )
        }

        public override fun newArray(size: Int): Array<CardModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardModel) return false

        if (id != other.id) return false
        if (cid != other.cid) return false
        if (mcid != other.mcid) return false
        if (processor != other.processor) return false
        if (imageUrl != other.imageUrl) return false
        if (cardTextFontColor != other.cardTextFontColor) return false

        return true
    }

    /**
     * Uses the same six fields as equals, with null counting as 0, so equal models always get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + cid.hashCode()
        result = 31 * result + (mcid?.hashCode() ?: 0)
        result = 31 * result + (processor.hashCode())
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + cardTextFontColor.hashCode()
        return result
    }

    /**
     * processor is printed under the key p, and imageUrl under the key imageURL.
     */
    override fun toString(): String {
        return "CardModel(" +
                "id=$id, " +
                "cid=$cid, " +
                "mcid=$mcid, " +
                "p=$processor, " +
                "imageURL=$imageUrl, " +
                "cardTextFontColor=$cardTextFontColor)"
    }


}

/*
 * Parcelable record of an external account id, a token reference, a display name and a network
 * number, so it can travel through Android Parcels. writeToParcel and the Parcel constructor
 * handle the same four values in the same order, and CREATOR lets the framework rebuild instances
 * from a Parcel. Equality and hashing use the three strings and leave network out.
 */
package com.evvemex.sdk.pays.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

@SuppressWarnings("unused")
public class ManualTokenModel implements Parcelable {

    private String externalAccountId;

    private String tokenReference;

    private String displayName;

    private int network;

    /**
     * Leaves all three strings null and network at 0.
     */
    public ManualTokenModel() {
    }

    public ManualTokenModel(String externalAccountId, String tokenReference, String displayName, int network) {
        this.externalAccountId = externalAccountId;
        this.tokenReference = tokenReference;
        this.displayName = displayName;
        this.network = network;
    }

    //Parcelling part
    protected ManualTokenModel(Parcel in) {
        // Reads the values in exactly the order writeToParcel writes them. Changing one order
        // without the other would shift values into the wrong fields.
        this.externalAccountId = in.readString();
        this.tokenReference = in.readString();
        this.displayName = in.readString();
        this.network = in.readInt();
    }

    /**
     * The Parcelable contract needs a public static final field with this name, used to rebuild
     * single instances and arrays.
     */
    public static final Creator<ManualTokenModel> CREATOR = new Creator<ManualTokenModel>() {
        @Override
        public ManualTokenModel createFromParcel(Parcel in) {
            return new ManualTokenModel(in);
        }

        @Override
        public ManualTokenModel[] newArray(int size) {
            return new ManualTokenModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.externalAccountId);
        dest.writeString(this.tokenReference);
        dest.writeString(this.displayName);
        dest.writeInt(this.network);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExternalAccountId() {
        return externalAccountId;
    }

    public int getNetwork() {
        return network;
    }

    public String getTokenReference() {
        return tokenReference;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ManualTokenModel that = (ManualTokenModel) o;

        return externalAccountId.equals(that.externalAccountId)
                && tokenReference.equals(that.tokenReference)
                && displayName.equals(that.displayName);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(externalAccountId, tokenReference, displayName);
    }
}

/*
 * Parcelable description of a card token: account id, token, last four PAN digits, product type,
 * network number, display name and a nested ClientModel. The Parcel constructor and writeToParcel
 * must handle these seven values in the same order, and CREATOR lets the framework rebuild
 * instances. Only displayName can change after construction. equals and hashCode rest on the token
 * string alone.
 */
package com.evvemex.sdk.pays.model;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class TokenModel implements Parcelable {

    private String externalAccountId;

    private String token;

    private String panLastFour;

    private String productType;

    private int network;

    private String displayName;

    private ClientModel client;

    public TokenModel() {
    }

    /**
     * Leaves panLastFour, productType, displayName and client null.
     */
    public TokenModel(String externalAccountId, String token, int network) {
        this.externalAccountId = externalAccountId;
        this.token = token;
        this.network = network;
    }

    //Parcelling part
    protected TokenModel(Parcel in) {
        this.externalAccountId = in.readString();
        this.token = in.readString();
        this.panLastFour = in.readString();
        this.productType = in.readString();
        this.network = in.readInt();
        this.displayName = in.readString();
        // Reads the nested client with ClientModel's class loader so Android can find its CREATOR.
        // This read must mirror the writeParcelable call in writeToParcel, and it returns null
        // when a null client was written.
        this.client = in.readParcelable(ClientModel.class.getClassLoader());
    }

    public static final Creator<TokenModel> CREATOR = new Creator<TokenModel>() {
        @Override
        public TokenModel createFromParcel(Parcel in) {
            return new TokenModel(in);
        }

        @Override
        public TokenModel[] newArray(int size) {
            return new TokenModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.externalAccountId);
        dest.writeString(this.token);
        dest.writeString(this.panLastFour);
        dest.writeString(this.productType);
        dest.writeInt(this.network);
        dest.writeString(this.displayName);
        // Passes the caller's flags on to the nested parcelable.
        dest.writeParcelable(this.client, flags);
    }

    public ClientModel getClient() {
        return client;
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

    public String getPanLastFour() {
        return panLastFour;
    }

    public String getProductType() {
        return productType;
    }

    public String getToken() {
        return token;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TokenModel that = (TokenModel) o;

        // Two models with the same token string are equal even when their other fields differ.
        // Null tokens match each other.
        return token != null ? token.equals(that.token) : that.token == null;
    }

    @Override
    public int hashCode() {
        return token != null ? token.hashCode() : 0;
    }
}

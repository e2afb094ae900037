/*
 * Read-only passport data (number, issuing country, expiry), exposed through the Passport
 * interface and made Parcelable. Its only constructor takes a Parcel, so instances come from
 * CREATOR or from code in this package or in subclasses. writeToParcel writes the three strings in
 * the order that constructor reads them.
 */
package com.evvemex.sdk.pays.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvemex.sdk.pays.entity.Passport;

@SuppressWarnings("unused")
public class PassportModel implements Passport, Parcelable {

    private String number;

    private String issuingCountry;

    private String expiry;

    protected PassportModel(Parcel in) {
        number = in.readString();
        issuingCountry = in.readString();
        expiry = in.readString();
    }

    public static final Creator<PassportModel> CREATOR = new Creator<PassportModel>() {
        @Override
        public PassportModel createFromParcel(Parcel in) {
            return new PassportModel(in);
        }

        @Override
        public PassportModel[] newArray(int size) {
            return new PassportModel[size];
        }
    };

    public String getExpiry() {
        return expiry;
    }

    public String getIssuingCountry() {
        return issuingCountry;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must stay in step with the Parcel constructor, or the values land in
        // the wrong fields.
        dest.writeString(number);
        dest.writeString(issuingCountry);
        dest.writeString(expiry);
    }
}

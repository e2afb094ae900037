/*
 * Parcelable form of Address, so an address can be carried between Android components in an Intent
 * or Bundle. writeToParcel writes the nine fields as strings, and the Parcel constructor reads
 * them back in that same order. CREATOR is the hook Android calls to rebuild single instances and
 * arrays. The one constructor takes a Parcel.
 */
package com.evvemex.sdk.pays.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvemex.sdk.pays.entity.Address;

public class AddressModel implements Address, Parcelable {

    /**
     * Android looks up this static field by name when unparceling, so it must stay public and be
     * named CREATOR.
     */
    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };

    private String building;

    private String line1;

    private String line2;

    private String line3;

    private String suburb;

    private String city;

    private String postCode;

    private String state;

    private String country;

    /**
     * Reads in the order writeToParcel writes.
     */
    protected AddressModel(Parcel in) {
        building = in.readString();
        line1 = in.readString();
        line2 = in.readString();
        line3 = in.readString();
        suburb = in.readString();
        city = in.readString();
        postCode = in.readString();
        state = in.readString();
        country = in.readString();
    }

    @Override
    public String getBuilding() {
        return building;
    }

    @Override
    public String getLine1() {
        return line1;
    }

    @Override
    public String getLine2() {
        return line2;
    }

    @Override
    public String getLine3() {
        return line3;
    }

    @Override
    public String getSuburb() {
        return suburb;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getPostCode() {
        return postCode;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getCountry() {
        return country;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match the Parcel constructor exactly, or values land in the wrong
     * fields. writeString accepts null, so absent parts come back as null. A new field must be
     * added at the same place in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(building);
        dest.writeString(line1);
        dest.writeString(line2);
        dest.writeString(line3);
        dest.writeString(suburb);
        dest.writeString(city);
        dest.writeString(postCode);
        dest.writeString(state);
        dest.writeString(country);
    }
}

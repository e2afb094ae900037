/*
 * Customer record that can cross Android process or component boundaries as a Parcel.
 * writeToParcel writes the thirteen fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The two lists must stay aligned, since
 * parcels carry no field names. Apart from that constructor nothing here sets the fields, and the
 * getters expose the address and passport models through their entity interfaces.
 */
package com.evvemex.sdk.pays.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvemex.sdk.pays.entity.Address;
import com.evvemex.sdk.pays.entity.ClientEntity;
import com.evvemex.sdk.pays.entity.Passport;

public class ClientModel implements ClientEntity, Parcelable {

    /**
     * Used by Android to rebuild instances and arrays from a Parcel; createFromParcel delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<ClientModel> CREATOR = new Creator<ClientModel>() {
        @Override
        public ClientModel createFromParcel(Parcel in) {
            return new ClientModel(in);
        }

        @Override
        public ClientModel[] newArray(int size) {
            return new ClientModel[size];
        }
    };

    private AddressModel address;

    private AddressModel alternateAddress;

    private String dateOfBirth;

    private String driversLicenceNumber;

    private String emailAddress;

    private String firstName;

    private String lastName;

    private String middleName;

    private String mobileNumber;

    private PassportModel passport;

    private String phoneNumber;

    private String sex;

    private String title;

    /**
     * Reads must mirror writeToParcel step by step: inserting a field on one side only shifts
     * every later value, so for instance the email would land in title.
     */
    protected ClientModel(Parcel in) {
        dateOfBirth = in.readString();
        // The nested parcelables are read with the AddressModel and PassportModel class loaders so
        // their classes can be found while unparcelling.
        address = in.readParcelable(AddressModel.class.getClassLoader());
        alternateAddress = in.readParcelable(AddressModel.class.getClassLoader());
        emailAddress = in.readString();
        title = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        middleName = in.readString();
        mobileNumber = in.readString();
        phoneNumber = in.readString();
        sex = in.readString();
        driversLicenceNumber = in.readString();
        passport = in.readParcelable(PassportModel.class.getClassLoader());
    }

    @Override
    public Address getAddress() {
        return address;
    }

    public Address getAlternateAddress() {
        return alternateAddress;
    }

    @Override
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDriversLicenceNumber() {
        return driversLicenceNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public Passport getPassport() {
        return passport;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSex() {
        return sex;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // dateOfBirth goes first and passport last; keep this order identical to the
        // constructor's.
        dest.writeString(dateOfBirth);
        dest.writeParcelable(address, flags);
        dest.writeParcelable(alternateAddress, flags);
        dest.writeString(emailAddress);
        dest.writeString(title);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(middleName);
        dest.writeString(mobileNumber);
        dest.writeString(phoneNumber);
        dest.writeString(sex);
        dest.writeString(driversLicenceNumber);
        dest.writeParcelable(passport, flags);
    }
}

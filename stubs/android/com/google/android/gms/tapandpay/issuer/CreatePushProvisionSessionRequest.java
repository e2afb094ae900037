package com.google.android.gms.tapandpay.issuer;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the TapAndPay SDK's request to open a push-provisioning session (its content is unused here). */
public final class CreatePushProvisionSessionRequest implements Parcelable {
    public static final Creator<CreatePushProvisionSessionRequest> CREATOR = new Creator<CreatePushProvisionSessionRequest>() {
        @Override
        public CreatePushProvisionSessionRequest createFromParcel(Parcel in) {
            return new CreatePushProvisionSessionRequest();
        }

        @Override
        public CreatePushProvisionSessionRequest[] newArray(int size) {
            return new CreatePushProvisionSessionRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so a parceled request comes back empty, unlike the real one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

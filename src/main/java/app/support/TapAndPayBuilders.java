package app.support;

import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.UserAddress;

/**
 * Makes the TapAndPay request builders, so that a provider can be given other ones.
 */
public class TapAndPayBuilders {
    public UserAddress.Builder newUserAddressBuilder() {
        return UserAddress.newBuilder();
    }

    public PushTokenizeRequest.Builder newPushTokenizeRequestBuilder() {
        return new PushTokenizeRequest.Builder();
    }
}

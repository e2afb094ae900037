package com.google.android.gms.tapandpay.issuer;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.tapandpay.zzau;
import com.google.android.gms.internal.tapandpay.zzax;

import java.util.List;

/** Stand-in for the TapAndPay SDK's outcome of a push-provisioning session. */
public final class PushProvisionResult {
    private final int tokenResult;
    private final int cardResult;
    private final String issuerTokenId;
    private final List<ApiException> errors;

    public PushProvisionResult(int tokenResult, int cardResult, String issuerTokenId, ApiException error) {
        this(tokenResult, cardResult, issuerTokenId, new zzau<ApiException>().zzb(error).zzc());
    }

    public PushProvisionResult(int tokenResult, int cardResult, String issuerTokenId, zzax<ApiException> errors) {
        this.tokenResult = tokenResult;
        this.cardResult = cardResult;
        this.issuerTokenId = issuerTokenId;
        this.errors = errors;
    }

    public interface TokenResult {
        int NO_TOKEN = 0;
    }

    public interface CardResult {
        int NO_CARD = 0;
    }
}

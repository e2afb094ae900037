/*
 * Declares the Retrofit HTTP endpoints the payments SDK calls for account status and details,
 * device registration, transaction history, wallet tokens, card activation, card details (dip) and
 * PIN operations. Retrofit generates the implementation, and with its RxJava adapter each Single
 * or Completable sends its request only when subscribed. Most endpoints identify the account
 * through the cid, eaid and p query parameters. Results come wrapped in retrofit2.Response, so
 * callers can inspect the HTTP status before reading the body.
 */
package com.evvemex.sdk.pays;

import com.evvemex.sdk.common.model.ResponseErrorModel;
import com.evvemex.sdk.common.model.TransactionsQueryMap;
import com.evvemex.sdk.common.model.TransactionsResponseModel;
import com.evvemex.sdk.pays.model.AccountDetailsModel;
import com.evvemex.sdk.pays.model.AccountSummaryModel;
import com.evvemex.sdk.pays.model.ActivateRequestModel;
import com.evvemex.sdk.pays.model.CardRegistrationUpdateRequestModel;
import com.evvemex.sdk.pays.model.DeactivateRequestModel;
import com.evvemex.sdk.pays.model.DeviceIdRequestModel;
import com.evvemex.sdk.pays.model.DipRequestModelAu;
import com.evvemex.sdk.pays.model.DipRequestModelUs;
import com.evvemex.sdk.pays.model.DipResponseModel;
import com.evvemex.sdk.pays.model.PinCheckResponseModel;
import com.evvemex.sdk.pays.model.PinInitiateRequestModel;
import com.evvemex.sdk.pays.model.PinInitiateResponseModel;
import com.evvemex.sdk.pays.model.PinOperationRequestModel;
import com.evvemex.sdk.pays.model.PinResponseModel;
import com.evvemex.sdk.pays.model.PinRevealResponseModel;
import com.evvemex.sdk.pays.model.TokenModel;
import com.evvemex.sdk.pays.model.TokenRequestModel;
import com.evvemex.sdk.pays.model.WalletReferencesResponseModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

interface AccountApi {

    @GET("account/status")
    Single<Response<AccountSummaryModel>> getAccountStatus(@Query("cid") String companyId, @Query("eaid") String externalAccountId, @Query("p") String processor);

    @GET
    Single<Response<ResponseBody>> getCardPage(@Url String cardUrl);

    @GET("account/details")
    Single<Response<AccountDetailsModel>> getAccountDetails(@Query("withClient") boolean includeClientDetails, @Query("withFreeText") boolean includeFreeText, @Query("cid") String companyId, @Query("eaid") String externalAccountId, @Query("p") String processor);

    @PUT("account/details")
    Single<Response<AccountDetailsModel>> updateCardRegistration(@Body CardRegistrationUpdateRequestModel request, @Query("cid") String companyId, @Query("eaid") String externalAccountId, @Query("p") String processor);

    @POST("account/device")
    Single<Response<ResponseErrorModel>> registerDevice(@Body DeviceIdRequestModel request);

    /**
     * Takes no account parameters or body, and as a Completable it reports only success or failure
     * while the response body is discarded.
     */
    @DELETE("account/device")
    Completable removeDevice();

    /**
     * Each entry of the query map becomes its own query parameter. PaysServiceImpl fills it with
     * the account reference together with the offset, limit, date range and discount options.
     */
    @GET("transaction/history")
    Single<Response<TransactionsResponseModel>> getTransactionHistory(@QueryMap TransactionsQueryMap queryOptions);

    /**
     * The fixed platform=android parameter stays in the path, and Retrofit appends cid, eaid and p
     * after it.
     */
    @GET("account/tokens?platform=android")
    Single<Response<WalletReferencesResponseModel>> getWalletReferences(@Query("cid") String companyId, @Query("eaid") String externalAccountId, @Query("p") String processor);

    @POST("account/deactivate")
    Single<Response<ResponseErrorModel>> deactivateAccount(@Body DeactivateRequestModel request, @Query("cid") String companyId, @Query("eaid") String externalAccountId, @Query("p") String processor);

    @POST("account/activate")
    Single<Response<ResponseErrorModel>> activateAccount(@Body ActivateRequestModel request, @Query("cid") String companyId, @Query("eaid") String externalAccountId, @Query("p") String processor);

    /**
     * The wallet query value is sent alongside the account parameters to pick which wallet the
     * token is requested for.
     */
    @POST("account/token")
    Single<Response<TokenModel>> requestToken(@Body TokenRequestModel request, @Query("wallet") String wallet, @Query("cid") String companyId, @Query("eaid") String externalAccountId, @Query("p") String processor);

    /**
     * Both dip methods post to the same path. DipController picks this variant for any processor
     * other than "au" and sends an empty DipRequestModelUs body.
     */
    @POST("account/dip")
    Single<Response<DipResponseModel>> requestDipUs(@Body DipRequestModelUs request, @Query("cid") String companyId, @Query("eaid") String externalAccountId, @Query("p") String processor);

    /**
     * This variant is used for the "au" processor. It adds the dest query parameter, and its body
     * carries the application key and a Base64 nonce that the decryption step later relies on.
     */
    @POST("account/dip")
    Single<Response<DipResponseModel>> requestDipAu(@Body DipRequestModelAu request, @Query("cid") String companyId, @Query("eaid") String externalAccountId, @Query("p") String processor, @Query("dest") String destination);

    /**
     * createPin and checkPin send only the device id body, while the reveal, validate and execute
     * calls below share PinOperationRequestModel.
     */
    @POST("account/pin")
    Single<Response<PinResponseModel>> createPin(@Body DeviceIdRequestModel request, @Query("cid") String companyId, @Query("eaid") String externalAccountId, @Query("p") String processor);

    @POST("account/pin/reveal")
    Single<Response<PinRevealResponseModel>> revealPin(@Body PinOperationRequestModel request, @Query("cid") String companyId, @Query("eaid") String externalAccountId, @Query("p") String processor);

    @POST("account/pin/validate")
    Single<Response<ResponseErrorModel>> validatePin(@Body PinOperationRequestModel request, @Query("cid") String companyId, @Query("eaid") String externalAccountId, @Query("p") String processor);

    @POST("account/pin/execute")
    Single<Response<ResponseErrorModel>> executePinOperation(@Body PinOperationRequestModel request, @Query("cid") String companyId, @Query("eaid") String externalAccountId, @Query("p") String processor);

    @POST("account/pin/initiate")
    Single<Response<PinInitiateResponseModel>> initiatePin(@Body PinInitiateRequestModel request, @Query("cid") String companyId, @Query("eaid") String externalAccountId, @Query("p") String processor);

    @POST("account/pin/check")
    Single<Response<PinCheckResponseModel>> checkPin(@Body DeviceIdRequestModel request, @Query("cid") String companyId, @Query("eaid") String externalAccountId, @Query("p") String processor);
}

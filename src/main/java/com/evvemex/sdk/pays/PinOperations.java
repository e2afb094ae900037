/*
 * Runs the card PIN flow against AccountApi and drives the screen that hosts it. initiate() stores
 * the operation id and chooses between revealing and changing the PIN. OTP and PIN payloads are
 * then sent encrypted with a random AES key wrapped by the certificate's RSA public key, and a
 * revealed PIN is decrypted locally with the configured private key. showPinScreen() starts
 * PinActivity and returns a Completable backed by a CompletableSubject. Lifecycle callbacks hand
 * this object to the activity and, when the activity is destroyed, complete or fail the subject
 * based on the completed, cancelRequested and error fields set by the network steps and cancel
 * calls. The operation id survives activity recreation through the saved instance state.
 */
package com.evvemex.sdk.pays;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evvemex.sdk.common.exception.EmlApiException;
import com.evvemex.sdk.common.model.ResponseErrorModel;
import com.evvemex.sdk.pays.exception.EmlPinCancelledException;
import com.evvemex.sdk.pays.exception.EmlPinEncryptionException;
import com.evvemex.sdk.pays.exception.EmlPinUnauthorizedException;
import com.evvemex.sdk.pays.model.DeviceIdRequestModel;
import com.evvemex.sdk.pays.model.OtpModel;
import com.evvemex.sdk.pays.model.PinCheckResponseModel;
import com.evvemex.sdk.pays.model.PinInitiateRequestModel;
import com.evvemex.sdk.pays.model.PinInitiateResponseModel;
import com.evvemex.sdk.pays.model.PinModel;
import com.evvemex.sdk.pays.model.PinOperationRequestModel;
import com.evvemex.sdk.pays.model.PinOtpModel;
import com.evvemex.sdk.pays.model.PinResponseModel;
import com.evvemex.sdk.pays.model.PinRevealResponseModel;
import com.evvemex.sdk.pays.model.PinStepModel;
import com.google.gson.Gson;

import com.evvemex.sdk.pays.entity.DisplaySettings;

import core.Logger;
import core.StringUtils;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.CompletableSubject;

import network.ResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import support.ActivityLifecycleAdapter;
import app.support.RsaAesUtils;

public interface PinOperations {
    Single<PinStepModel> initiate(String companyId, String externalAccountId, String processor);
    Single<PinStepModel> submitOtp(String companyId, String externalAccountId, String processor, String otp);

    boolean isInProgress();
    Single<PinStepModel> verifyDeviceId(String companyId, String externalAccountId, String processor);
    Completable showPinScreen(Activity activity, DisplaySettings theme, String companyId, String externalAccountId, String processor);

    Single<PinStepModel> verifyOtp(String companyId, String externalAccountId, String processor, String otp, String pin);

    void requestCancel();

    void cancel();

    /**
     * Extends BaseCardProvider for api, ioScheduler, mainScheduler and applyOptionalSchedulers.
     * The flow state below is volatile because Rx callbacks write it on whatever thread they run
     * on, while deliverResult reads it on the main thread.
     */
    class PinOperationsImpl extends BaseCardProvider implements PinOperations {
        private final Context context;
        private final int keyResId;
        private final DeviceInfo deviceInfo;
        private final Gson gson;
        private final Handler handler;
        private final SecureRandom random;
        private final String pinPrivateKey;
        /**
         * 15 minutes is 900,000 ms; isInProgress compares the time since the last initiate call
         * against this value, and because the field is public, callers can change the window.
         */
        public long timeoutMillis = TimeUnit.MILLISECONDS.convert(15L, TimeUnit.MINUTES);

        /**
         * Replaced by each beginOperation call; only the latest subject is completed or failed.
         */
        private volatile CompletableSubject subject;
        /**
         * Set from each initiate response or restored from saved state, and copied into every
         * encrypted request.
         */
        volatile String operationId;
        volatile boolean cancelRequested;
        /**
         * Set only after verifyOtp succeeds; it makes the next completion check complete the
         * subject instead of failing it.
         */
        volatile boolean completed;
        /**
         * Chosen by the last initiate response; it routes submitOtp to the reveal call and is
         * false before any initiate.
         */
        volatile boolean useReveal;
        volatile Throwable error;
        /**
         * Epoch milliseconds of the last initiate call; 0 means none has been made yet.
         */
        volatile long lastInitiatedAt;

        PinOperationsImpl(
                Context context,
                AccountApi api,
                Scheduler io,
                Scheduler mainScheduler,
                ResponseHandler responseHandler,
                Logger logger,
                DeviceInfo deviceInfo,
                Gson gson,
                int environment,
                Handler handler,
                SecureRandom random,
                String pinPrivateKey
        ) {
            super(api, io, mainScheduler, responseHandler, logger);
            this.context = context;
            this.deviceInfo = deviceInfo;
            this.gson = gson;
            this.handler = handler;
            this.random = random;
            // Environment 2 encrypts with the second certificate, every other one with the first
            keyResId = environment == 2 ? ResourceIds.pinCertSecond : ResourceIds.pinCertFirst;
            this.pinPrivateKey = pinPrivateKey;
            // The cast throws ClassCastException unless the context is an Application, and
            // PaysSdk.Builder passes its application context here. The callbacks stay registered
            // for the app's lifetime and act only on PinActivity.
            Application application = (Application) context;
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (activity instanceof PinActivity) {
                        PinActivity pinActivity = (PinActivity) activity;
                        // Runs on every creation, including recreation, so a rebuilt activity is
                        // wired to this same instance and its state.
                        pinActivity.attachDependencies(PinOperationsImpl.this, logger);

                        // On recreation the saved value replaces the in-memory operation id,
                        // keeping requests tied to the operation that was in progress.
                        if (savedInstanceState != null) {
                            operationId = savedInstanceState.getString("operationId");
                        }
                    }
                }

                @Override public void onActivityDestroyed(Activity activity) {
                    super.onActivityDestroyed(activity);
                    if (activity instanceof PinActivity) {
                        // Destroying PinActivity is what triggers delivery; if nothing finished
                        // and no cancel with an error was recorded, the subject stays pending.
                        PinOperationsImpl.this.scheduleCompletion();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    super.onActivitySaveInstanceState(activity, outState);
                    if (activity instanceof PinActivity) {
                        outState.putString("operationId", operationId);
                    }
                }
            });
        }

        static PinOperations create(Context context,
                                    AccountApi api,
                                    Scheduler io,
                                    Scheduler mainScheduler,
                                    ResponseHandler responseHandler,
                                    Logger logger,
                                    DeviceInfo deviceInfo,
                                    Gson gson,
                                    int environment,
                                    String pinPrivateKey) {
            // Supplies a main-looper Handler, so deliverResult always runs on the main thread, and
            // a fresh SecureRandom for keys and IVs.
            return new PinOperationsImpl(context,
                    api,
                    io,
                    mainScheduler,
                    responseHandler,
                    logger,
                    deviceInfo,
                    gson,
                    environment,
                    new Handler(Looper.getMainLooper()),
                    new SecureRandom(),
                    pinPrivateKey);
        }

        /**
         * Step 1 carries the phone number from the check response; it is used for processors other
         * than us.
         */
        private static PinStepModel toPhoneNumberStep(PinCheckResponseModel response) throws Exception {
            return new PinStepModel(1, response.getPhoneNumber(), null);
        }

        /**
         * Stores the operation id before checking support. For example, supported [1, 2] gives
         * useReveal false and step 4; [2] gives useReveal true and step 4, or
         * IllegalStateException when no private key is set; [3] throws EmlPinEncryptionException.
         */
        private PinStepModel handleInitiateResponse(PinInitiateResponseModel response) {
            operationId = response.getOperationId();
            List<Integer> pinOperationsSupported = response.getPinOperationsSupported();
            // Reveal is used when only operation 2 is offered and operation 1 is not
            useReveal = pinOperationsSupported.contains(2) && !pinOperationsSupported.contains(1);
            if (useReveal || pinOperationsSupported.contains(1)) {
                if (useReveal && StringUtils.isEmpty(pinPrivateKey)) {
                    throw new IllegalStateException("SDK must be configured with PIN Private Key in order to reveal PIN");
                }
                return new PinStepModel(4);
            }
            throw new EmlPinEncryptionException(context.getString(R.string.pinEncryptionError),
                    new Exception("Manage PIN operations not supported"));
        }

        /**
         * Step 6 carries the PIN returned in plain form by the create call used for the us
         * processor.
         */
        private static PinStepModel toPinStep(PinResponseModel response) throws Exception {
            return new PinStepModel(6, null, response.getPin());
        }

        /**
         * Decryption runs on the io scheduler, and the step is delivered on the main scheduler.
         */
        private Single<PinStepModel> revealPinFlow(PinRevealResponseModel response) {
            return Single.just(response)
                    .map(this::decryptPin)
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler);
        }

        /**
         * Takes either an OtpModel or a PinOtpModel; loading the certificate and encrypting run on
         * the io scheduler, with the result observed on the main scheduler.
         */
        private Single<PinOperationRequestModel> buildOtpRequest(Object otpRequest) {
            return Single.just(otpRequest)
                    .map(this::encryptOperationRequest)
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler);
        }

        private SingleSource<ResponseErrorModel> sendPinOperation(
                String companyId,
                String externalAccountId,
                String processor,
                PinOperationRequestModel operationRequest
        ) throws Exception {
            return applyOptionalSchedulers(api.executePinOperation(operationRequest, companyId, externalAccountId, processor));
        }

        private SingleSource<PinRevealResponseModel> sendPinRevealOperation(
                String companyId,
                String externalAccountId,
                String processor,
                PinOperationRequestModel operationRequest
        ) throws Exception {
            return applyOptionalSchedulers(api.revealPin(operationRequest, companyId, externalAccountId, processor));
        }

        /**
         * The account identifiers and the accent color resolved from the theme reach PinActivity
         * as intent extras, and the activity is launched from the caller's activity.
         */
        private void startPinActivity(Activity activity, String companyId, String externalAccountId, String processor, DisplaySettings themeConfig, Disposable disposable) throws Exception {
            Intent pinActivity = new Intent(activity, PinActivity.class);
            pinActivity.putExtra("cid", companyId);
            pinActivity.putExtra("eaid", externalAccountId);
            pinActivity.putExtra("processor", processor);
            pinActivity.putExtra("accentColor", getAccentColor(themeConfig, activity));
            activity.startActivity(pinActivity);
        }

        /**
         * Only verifyOtp calls this, so a successful PIN change is the only path that marks the
         * flow completed.
         */
        private void markSucceeded(ResponseErrorModel ignored) throws Exception {
            completed = true;
        }

        private static PinStepModel toResetStep(ResponseErrorModel ignored) throws Exception {
            return new PinStepModel(2);
        }

        private static PinStepModel toCompletedStep(ResponseErrorModel ignored) throws Exception {
            return new PinStepModel(5);
        }

        /**
         * Only EmlApiException is examined; any other failure still reaches the subscriber but
         * leaves error as it was. Unauthorized errors become EmlPinUnauthorizedException, and the
         * check for code 99 ignores case.
         */
        private void handleApiError(Throwable throwable) {
            if (throwable instanceof EmlApiException) {
                EmlApiException exception = (EmlApiException) throwable;
                if (exception.isUnauthorized()) {
                    handleUnauthorized(exception);
                } else if (exception.getDescription() == null && exception.getCode().equalsIgnoreCase("99")) {
                    // Code 99 without a description gets a local message and may be retried
                    exception.setDescription(context.getString(R.string.pinRetryError));
                    exception.setRetryable(true);
                    error = exception;
                } else {
                    error = exception;
                }

            }
        }

        /**
         * Records only unauthorized API errors; other failures propagate without setting error, so
         * a later requestCancel on its own delivers nothing.
         */
        private void handleUnauthorized(Throwable throwable) {
            if (throwable instanceof EmlApiException && ((EmlApiException) throwable).isUnauthorized()) {
                error = new EmlPinUnauthorizedException(((EmlApiException) throwable).getDescription());
            }
        }

        /**
         * Builds each request with a fresh AES key and IV. The model's JSON is AES-encrypted, the
         * AES key is wrapped with RSA-OAEP under the certificate's public key, and a SHA-1 of that
         * public key identifies which key was used. All binary parts are encoded with
         * StringUtils.encode, and the certificate is loaded again on every call. Only the listed
         * crypto exceptions become EmlPinEncryptionException; others propagate unchanged.
         */
        private PinOperationRequestModel encryptOperationRequest(Object pinOtpModel) throws Exception {
            try {
                PublicKey publicKey = RsaAesUtils.loadCertificate(context.getResources(), keyResId).getPublicKey();

                byte[] aesKey = RsaAesUtils.randomBytes(random, 128);
                byte[] iv = RsaAesUtils.randomBytes(random, 128);
                byte[] encryptedData = RsaAesUtils.aesEncrypt(aesKey, iv, gson.toJson(pinOtpModel));
                byte[] encryptionKeyId = RsaAesUtils.sha1OfKey(publicKey);
                byte[] hashingAlgorithmKey = RsaAesUtils.encryptOaep(publicKey, aesKey);
                return new PinOperationRequestModel(
                        operationId,
                        deviceInfo.getDeviceId(),
                        StringUtils.encode(encryptedData),
                        StringUtils.encode(encryptionKeyId),
                        StringUtils.encode(hashingAlgorithmKey),
                        "SHA256",
                        StringUtils.encode(iv)
                );
            } catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
                throw new EmlPinEncryptionException(context.getString(R.string.pinEncryptionError), e);
            }
        }

        /**
         * Reverses the request scheme with the configured private key. It unwraps the AES key
         * using the OAEP hashing algorithm named in the response, decrypts the data, parses it as
         * a PinModel and returns step 7 with the PIN. The private key is parsed on every call.
         */
        private PinStepModel decryptPin(PinRevealResponseModel response) throws Exception {
            try {
                PrivateKey privateKey = RsaAesUtils.parsePrivateKey(pinPrivateKey);
                byte[] encrypted = StringUtils.decode(response.getEncryptedKey());

                byte[] decrypted = RsaAesUtils.decryptOaep(response.getOaepHashingAlgorithm(), privateKey, encrypted);
                byte[] iv = StringUtils.decode(response.getIv());
                // An empty IV in the response is replaced by 16 zero bytes, the AES block length.
                if (iv.length == 0) {
                    iv = new byte[16];
                    Arrays.fill(iv, (byte) 0);
                }
                byte[] pinRaw = RsaAesUtils.aesDecrypt(decrypted, iv, StringUtils.decode(response.getEncryptedData()));
                PinModel pinModel = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(pinRaw)), PinModel.class);
                return new PinStepModel(7, null, pinModel.getPin());
            } catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
                throw new EmlPinEncryptionException(context.getString(R.string.pinEncryptionError), e);
            }
        }

        /**
         * Posts delivery to the main handler when the flow has finished, or when a cancel was
         * requested and an error is recorded. For example, cancel() meets the second case because
         * it sets both, whereas requestCancel() with no prior error posts nothing.
         */
        private void scheduleCompletion() {
            if (completed || (cancelRequested && error != null)) {
                handler.post(this::deliverResult);
            }
        }

        /**
         * Sets a cancellation error along with the flag, so the next completion check fails the
         * subject with EmlPinCancelledException.
         */
        @Override public void cancel() {
            error = new EmlPinCancelledException(context.getString(R.string.pinCancelled));
            cancelRequested = true;
        }

        /**
         * Only marks the request; delivery then depends on an error already recorded by a failed
         * call.
         */
        @Override public void requestCancel() {
            cancelRequested = true;
        }

        private SingleSource<ResponseErrorModel> sendOtpOperation(String companyId,
                                                            String externalAccountId,
                                                            String processor,
                                                            PinOperationRequestModel pinOtpModel) throws Exception {
            return applyOptionalSchedulers(api.validatePin(pinOtpModel, companyId, externalAccountId, processor));
        }

        private Completable beginOperation() {
            // A still pending operation is cancelled before a new one starts
            if (subject != null && !subject.hasComplete() && !subject.hasThrowable()) {
                cancel();
                subject.onError(error);
            }

            // A new subject and cleared flags keep state left by an earlier flow from finishing
            // this one.
            subject = CompletableSubject.create();
            completed = false;
            cancelRequested = false;
            error = null;

            return subject;
        }

        /**
         * Without a subscriber nothing is emitted and the flags are kept, so a later completion
         * check can still deliver.
         */
        private void deliverResult() {
            if (subject == null || !subject.hasObservers()) {
                return;
            }

            if (completed) {
                subject.onComplete();
            } else {
                subject.onError(error);
            }
            // Clearing the flags stops a later PinActivity destroy from posting a second delivery
            // for the same flow.
            cancelRequested = completed = false;
            error = null;
        }

        /**
         * Gives other code in the package static access to the private scheduleCompletion.
         */
        static void requestCompletionCheck(PinOperationsImpl pinOperations) {
            pinOperations.scheduleCompletion();
        }

        /**
         * Sends the device id to the create call and maps the reply to step 6 with the returned
         * PIN.
         */
        public Single<PinStepModel> verifyDeviceIdUs(String companyId, String externalAccountId, String processor) {
            return applyOptionalSchedulers(api.createPin(new DeviceIdRequestModel(deviceInfo.getDeviceId()), companyId, externalAccountId, processor))
                    .doOnError(this::handleUnauthorized)
                    .map(PinOperationsImpl::toPinStep);
        }

        @Override public Single<PinStepModel> verifyDeviceId(String companyId, String externalAccountId, String processor) {
            // The processor match is exact and case-sensitive: only us takes the create path, and
            // all others take the check path that yields the phone number step.
            if ("us".equals(processor)) {
                return verifyDeviceIdUs(companyId, externalAccountId, processor);
            } else {
                return applyOptionalSchedulers(api.checkPin(new DeviceIdRequestModel(deviceInfo.getDeviceId()),
                                companyId, externalAccountId, processor))
                        .doOnError(this::handleUnauthorized)
                        .map(PinOperationsImpl::toPhoneNumberStep);
            }
        }

        /**
         * Sends the encrypted OTP to the reveal call, then decrypts the reply into step 7. Nothing
         * here sets completed.
         */
        public Single<PinStepModel> submitOtpReveal(String companyId, String externalAccountId, String processor, String otp) {
            return buildOtpRequest(new OtpModel(otp))
                    .flatMap(operationRequest -> sendPinRevealOperation(
                            companyId, externalAccountId, processor, operationRequest))
                    .doOnError(this::handleUnauthorized)
                    .flatMap(this::revealPinFlow);
        }

        @Override public boolean isInProgress() {
            // Worked example: initiated at T, a call at T plus 10 minutes sees 600,000 ms elapsed,
            // below 900,000, so it returns true; at T plus 16 minutes it returns false. Before any
            // initiate, the 0 check returns false.
            if (lastInitiatedAt == 0) {
                return false;
            }
            return new Date().getTime() - lastInitiatedAt < timeoutMillis;
        }

        /**
         * beginOperation runs when showPinScreen is called, not on subscribe, so a second call
         * fails any pending subject even if its Completable is never subscribed; the activity is
         * started on each subscription.
         */
        @Override public Completable showPinScreen(Activity activity, DisplaySettings themeConfig, String companyId, String externalAccountId, String processor) {
            return beginOperation()
                    .doOnSubscribe(disposable -> startPinActivity(activity,
                            companyId, externalAccountId, processor, themeConfig, disposable));
        }

        @Override
        public Single<PinStepModel> verifyOtp(String companyId, String externalAccountId, String processor, String otp, String pin) {
            // Sends the encrypted PIN and OTP to the execute call. Success sets completed and
            // yields step 2, and errors are recorded by handleApiError.
            return buildOtpRequest(new PinOtpModel(pin, otp))
                    .flatMap(operationRequest -> sendPinOperation(
                            companyId, externalAccountId, processor, operationRequest))
                    .doOnError(this::handleApiError)
                    .doOnSuccess(this::markSucceeded)
                    .map(PinOperationsImpl::toResetStep);
        }

        @Override
        public Single<PinStepModel> submitOtp(String companyId, String externalAccountId, String processor, String otp) {
            // useReveal comes from the last initiate response, so initiate must have succeeded
            // first; otherwise the OTP goes to the validate call and success yields step 5.
            if (useReveal) {
                return submitOtpReveal(companyId, externalAccountId, processor, otp);
            } else {
                return buildOtpRequest(new OtpModel(otp))
                        .flatMap(operationRequest -> sendOtpOperation(
                                companyId, externalAccountId, processor, operationRequest))
                        .doOnError(this::handleUnauthorized)
                        .map(PinOperationsImpl::toCompletedStep);
            }

        }

        @Override public Single<PinStepModel> initiate(String companyId, String externalAccountId, String processor) {
            // The timestamp is taken when initiate is called, before the request is subscribed, so
            // isInProgress counts from the call itself.
            lastInitiatedAt = new Date().getTime();
            return applyOptionalSchedulers(api.initiatePin(new PinInitiateRequestModel(
                    deviceInfo.getDeviceId()), companyId, externalAccountId, processor))
                    .doOnError(this::handleUnauthorized)
                    .map(this::handleInitiateResponse);
        }
    }
}

/*
 * Retrieves a card's number, expiry and security code for display, and launches DipActivity to
 * show them. The details come either from decrypting a dip payload returned by account/dip or from
 * scraping a hosted HTML card page. fetchCardDetails chains the request, the conversion to a model
 * and, in one case, the scraping. For the "au" processor, a random 32-byte session key is sent as
 * a nonce and kept in the sessionKey field; after the response arrives, an HMAC-SHA256 of that
 * key, keyed with hmacKey, becomes the AES key that decrypts the payload. launchDip stores the
 * caller's callback, which the lifecycle hook set up in the constructor hands to each new
 * DipActivity, and clearActivity drops it.
 */
package com.evvemex.sdk.pays;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.evvemex.sdk.common.exception.EmlApiException;
import com.evvemex.sdk.pays.model.DipModel;
import com.evvemex.sdk.pays.model.DipModelUs;
import com.evvemex.sdk.pays.model.DipRequestModelAu;
import com.evvemex.sdk.pays.model.DipRequestModelUs;
import com.evvemex.sdk.pays.model.DipResponseModel;
import com.evvemex.sdk.pays.entity.CardDetails;
import com.evvemex.sdk.pays.entity.CardDisplayCallback;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import network.ResponseHandler;

import okhttp3.ResponseBody;

import retrofit2.Response;

import support.ActivityLifecycleAdapter;
import app.support.RsaAesUtils;

import core.Logger;
import core.StringUtils;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

interface DipController {

    String getCardStyleScript(int accentColor);

    Single<CardDetails> fetchCardDetails(String companyId, String externalAccountId, String processor, String destination);

    void launchDip(Activity activity, CardDisplayCallback callback, View sharedElement, String companyId, String externalAccountId, String processor);

    Single<Bitmap> loadBitmap(String imageUrl);

    void clearActivity();

    class DipControllerImpl extends BaseCardProvider implements DipController {

        /**
         * applicationKey goes into the "au" request body and hmacKey keys the HMAC; the "au" path
         * refuses to run if either is empty.
         */
        private final String applicationKey;
        private final String hmacKey;
        private final SecureRandom random;

        private CardDisplayCallback callback;
        /**
         * Set by generateEncodedNonce when an "au" request is built, read by computeHmac during
         * decoding, and nulled in decodeDip's finally block, so a decode must follow the request
         * that generated the nonce.
         */
        private byte[] sessionKey;

        /**
         * Read each time a DipActivity is created, so the activity receives whichever callback
         * launchDip stored last, or null after clearActivity.
         */
        static CardDisplayCallback getCallback(DipControllerImpl controller) {
            return controller.callback;
        }

        /**
         * context must be the Application, because of the cast below. Registering there means every
         * DipActivity receives this controller and the current callback as soon as it is created.
         */
        DipControllerImpl(Context context, AccountApi api, Scheduler ioScheduler,
                          Scheduler mainScheduler, ResponseHandler responseHandler,
                          Logger logger, String applicationKey,
                          String hmacKey, SecureRandom random) {
            super(api, ioScheduler, mainScheduler, responseHandler, logger);

            this.applicationKey = applicationKey;
            this.hmacKey = hmacKey;
            this.random = random;
            ((Application)context).registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    // Only DipActivity instances are wired up; every other activity in the app is
                    // passed over.
                    if (activity instanceof DipActivity) {
                        ((DipActivity)activity).attachDependencies(DipControllerImpl.this, getCallback(DipControllerImpl.this), logger);
                    }
                }
            });
        }

        @Override
        public void clearActivity() {
            callback = null;
        }

        @Override
        public Single<Bitmap> loadBitmap(final String imageUrl) {
            // Mapping inside the Single moves the URL connection and bitmap decoding onto
            // ioScheduler at subscription time, and the result is delivered on mainScheduler. If
            // decodeStream returns null, RxJava signals a NullPointerException error.
            return Single.just(imageUrl)
                    .map(url -> fetchBitmap(imageUrl, url))
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler);
        }

        @Override
        public Single<CardDetails> fetchCardDetails(String companyId, final String externalAccountId, final String processor, final String destination) {
            // requestDip runs at once when this method is called, not at subscription. As a
            // result, a missing-key IllegalStateException is thrown from here, and the nonce is
            // generated immediately.
            return applyOptionalSchedulers(requestDip(companyId, externalAccountId, processor, destination))
                    .map(response -> toDipModel(response))
                    .flatMap(data -> resolveCardDetails(destination, processor, data));
        }

        @Override
        public void launchDip(Activity activity, CardDisplayCallback callback, View sharedElement, String companyId, String externalAccountId, String processor) {
            // The callback is stored before the activity starts, so it is already in place when
            // onActivityCreated hands it to the new DipActivity.
            this.callback = callback;

            Intent intent = new Intent(activity, DipActivity.class);
            intent.putExtra("cid", companyId);
            intent.putExtra("eaid", externalAccountId);
            intent.putExtra("processor", processor);
            intent.putExtra("accentColor", getAccentColor(callback, activity));

            // Giving the shared view and the transition the same name lets the card animate into
            // the new activity; without a view, the activity starts with no scene transition.
            if (sharedElement != null) {
                final String sharedElementName = activity.getString(R.string.card_transition_name);
                ViewCompat.setTransitionName(sharedElement, sharedElementName);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElement, sharedElementName);
                activity.startActivity(intent, options.toBundle());
            } else {
                activity.startActivity(intent);
            }
        }

        @Override
        public String getCardStyleScript(int accentColor) {
            // Builds a javascript: snippet that appends a style element colouring the card info elements
            String style = String.format(".cardInfoElement { color: #%06X !important; font-family: roboto !important; }",
                    0xFFFFFF & accentColor);
            // The CSS is Base64-encoded without line wrapping, so it sits inside the single-quoted
            // JavaScript string with no quotes or newlines that could break it; window.atob
            // decodes it in the page.
            String encodedStyle = android.util.Base64.encodeToString(style.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
            return "javascript:" + "(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" + encodedStyle + "');" +
                    "parent.appendChild(style)})()";
        }

        private static Bitmap fetchBitmap(String imageUrl, String value) throws Exception {
            final URL url = new URL(imageUrl);
            // Try-with-resources closes the stream after decoding, whether decoding succeeds or
            // throws.
            try (InputStream stream = url.openConnection().getInputStream()) {
                return BitmapFactory.decodeStream(stream);
            }
        }

        private Single<Response<DipResponseModel>> requestDip(String companyId, String externalAccountId, String processor, String destination) {

            // Only the exact lowercase value "au" counts; any other processor, including null,
            // takes the US request.
            final boolean isAu = "au".equals(processor);
            if (isAu && hasMissingKeys()) {
                throw new IllegalStateException("SDK must be configured with Application Key in order to call getAccountDip");
            }

            // The "au" processor request carries the Application Key and a fresh nonce
            return isAu
                    ? api.requestDipAu(new DipRequestModelAu(applicationKey, generateEncodedNonce()), companyId, externalAccountId, processor, destination)
                    : api.requestDipUs(new DipRequestModelUs(), companyId, externalAccountId, processor);
        }

        private boolean hasMissingKeys() {
            return StringUtils.isEmpty(applicationKey) || StringUtils.isEmpty(hmacKey);
        }

        private String generateEncodedNonce() {
            // Each call replaces the previous session key. The server receives the Base64 text,
            // while the raw bytes stay in the field for computeHmac.
            sessionKey = new byte[32];
            random.nextBytes(sessionKey);
            return Base64.encodeToString(sessionKey, Base64.NO_WRAP);
        }

        private SingleSource resolveCardDetails(String destination, String processor, CardDetails item) throws Exception {
            // Scraping is triggered only when the destination is "a", the processor is "us" and a
            // web URL is present; every other result passes through unchanged.
            if (destination.equals("a") && "us".equals(processor) && item.getWebUrl() != null) {
                return fetchWebCardDetails(item.getWebUrl());
            }
            return Single.just(item);
        }

        private CardDetails toDipModel(DipResponseModel value) throws Exception {
            // A response with no dip blob but with a cardUrl is built directly from its plain
            // fields; otherwise the dip string is decoded and decrypted.
            if (value.dip == null && value.cardUrl != null) {
                return new DipModelUs(value.cardUrl, value.termsUrl, value.cardBackText, value.securityCode, value.expiryDate);
            }
            return decodeDip(value.dip);
        }

        private Single<DipModelUs> fetchWebCardDetails(String url) {
            return applyOptionalSchedulers(api.getCardPage(url))
                    .flatMap(this::loadCardDetails)
                    .onErrorResumeNext(this::toCardError);
        }

        private Single<DipModelUs> loadCardDetails(final ResponseBody cardPage) {
            // fromCallable delays reading the whole body and parsing the HTML until subscription
            // on ioScheduler.
            return Single.fromCallable(() -> scrapeCardDetails(cardPage))
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler);
        }

        private DipModelUs scrapeCardDetails(ResponseBody cardPage) throws Exception {
            Element document = Jsoup.parse(cardPage.string()).body();
            // A missing segment adds an empty string, so the concatenated number is empty only
            // when all four segments are absent.
            String cardNumber = getCardSegment(document, "firstCardSegment");
            cardNumber += getCardSegment(document, "secondCardSegment");
            cardNumber += getCardSegment(document, "thirdCardSegment");
            cardNumber += getCardSegment(document, "lastCardSegment");

            String securityCode = getCardSegment(document, "cvv");
            String expiry = getCardSegment(document, "expirationDate");
            if (securityCode.isEmpty() || expiry.isEmpty() || cardNumber.isEmpty()) {
                throw new EmlApiException(400, "An error occurred retrieving card details. ");
            }

            return new DipModelUs(cardNumber, securityCode, expiry);
        }

        private String getCardSegment(Element document, String id) {
            // In jsoup, ~= matches the attribute against a regular expression anywhere in its
            // value, so "cvv" also matches an id such as "cardcvv". selectFirst takes the first
            // such element in document order.
            String expValue = "div[id~=" + id + "]";
            Element element = document.selectFirst(expValue);
            return element != null ? element.text() : "";
        }

        private SingleSource toCardError(Throwable throwable) throws Exception {
            return Single.error(new EmlApiException(400, "An error occurred retrieving card details."));
        }

        private DipModel decodeDip(String identifier) {
            final byte[] payload = Base64.decode(identifier, Base64.DEFAULT);
            // The first decoded byte is a format version, and versions above 1 are rejected before
            // any cryptography runs.
            final byte version = payload[0];

            if (version > 1) {
                throw new IllegalStateException("DIP payload version " + version + "is not supported");
            }

            try {
                // The key derives from sessionKey, so this decode works only with the response to
                // the request that generated the current nonce.
                final byte[] key = computeHmac();
                final byte[] data = decryptDip(key, payload);
                return parseDipData(data);
            } catch (NoSuchAlgorithmException | InvalidKeyException
                    | NoSuchPaddingException | InvalidAlgorithmParameterException
                    | BadPaddingException | IllegalBlockSizeException e) {
                throw new IllegalStateException("Unable to decrypt DIP", e);
            } finally {
                // Once decryption has been attempted, the session key is cleared whether it
                // succeeded or failed, so each nonce serves at most one decode.
                sessionKey = null;
            }
        }

        private DipModel parseDipData(byte[] token) {
            final String text = new String(token, StandardCharsets.UTF_8);
            // The pattern expects 16 digits, a semicolon, a two-digit month and a four-digit year,
            // a semicolon, then three digits. For example, "1234567812345678;072031;456" yields
            // month 07, year 2031 and csc 456. Because find is used, surrounding text is
            // tolerated.
            final Matcher matcher = Pattern.compile("(\\d{16});(\\d{2})(\\d{4});(\\d{3})").matcher(text);
            if (matcher.find()) {
                final MatchResult matchResult = matcher.toMatchResult();
                final String cardNumber = matchResult.group(1);
                final String expiryMonth = matchResult.group(2);
                final String expiryYear = matchResult.group(3);
                final String csc = matchResult.group(4);
                return new DipModel(cardNumber, expiryMonth, expiryYear, csc);
            }

            throw new IllegalStateException("DIP data in unexpected format");
        }

        /**
         * Bytes after index 48 are ignored. A payload shorter than 49 bytes is zero-padded by
         * Arrays.copyOfRange in the parts past its end.
         */
        private byte[] decryptDip(byte[] key, byte[] payload) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
            // Skips the version byte, then splits the payload into a 16-byte part and a 32-byte part
            return RsaAesUtils.aesDecrypt(
                    key,
                    Arrays.copyOfRange(payload, 1, 17),
                    Arrays.copyOfRange(payload, 17, 49));
        }

        // HMAC-SHA256 of the request nonce, keyed with the configured key
        private byte[] computeHmac() throws NoSuchAlgorithmException, InvalidKeyException {
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(StringUtils.toBytes(hmacKey), "HmacSHA256"));
            // An HMAC-SHA256 digest is always 32 bytes, and this digest is passed on as the
            // decryption key.
            return mac.doFinal(sessionKey);
        }
    }
}

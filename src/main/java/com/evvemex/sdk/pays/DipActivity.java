/*
 * Shows a payment card's details fetched through a DipController. In card mode it shows number,
 * expiry and security code on a card that flips between a front and a back face. In web mode it
 * shows a web page with an optional security code, expiry, back text and terms link.
 * attachDependencies must supply the presenter before onCreate, otherwise the screen dismisses at
 * once. The fields backShowing, cardLoaded and flipAnimator are shared by flip, onResume and
 * onCloseRequested, and closing with the back shown first flips to the front at double speed and
 * then dismisses.
 */
package com.evvemex.sdk.pays;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import anim.Animations;
import com.evvemex.sdk.pays.entity.CardDetails;
import com.evvemex.sdk.pays.entity.CardDisplayCallback;
import core.Logger;

import java.util.Locale;

public class DipActivity extends PaymentBaseActivity {

    /**
     * Set only through attachDependencies. While it is null, onCreate dismisses, and loadCardImage
     * skips the remote image source.
     */
    private DipController presenter;
    /**
     * Optional source of the card image and foreground colour; when it is null, the bundled
     * defaults are used.
     */
    private CardDisplayCallback cardInfo;

    private View flipArea;
    private View frontFace;
    private View backFace;
    private View loadingOverlay;
    private View webContainer;
    private View progressIndicator;
    private TextView errorText;

    private TextView frontLabel;
    private TextView frontHint;
    private TextView backLabel;
    private TextView frontCardNumber;
    private TextView frontExpiry;
    private TextView frontCvv;
    private TextView backCardNumber;
    private TextView backExpiry;
    private TextView backCvv;

    private LinearLayout cardNumberRow;
    private LinearLayout expiryRow;
    private LinearLayout cvvRow;

    private ImageView flipButton;
    /**
     * Last flip started, kept so a new flip can cancel it and resume from the mirrored point of
     * its progress.
     */
    private AnimatorSet flipAnimator;
    /**
     * Names the face the next flip leaves from. It is toggled when a flip starts, not when it
     * ends.
     */
    private boolean backShowing;
    /**
     * Set once details arrive in either mode. Until then, flips are ignored except the closing
     * one.
     */
    private boolean cardLoaded;

    private WebView webView;
    private TextView termsLink;
    private TextView cardBackText;
    private TextView cardBackLabel;
    private TextView webDetailsText;
    private TextView expiryDateText;

    /**
     * Each row copies the text of its back-face value view, not the row itself.
     */
    private void onCardNumberClicked(View view) {
        copyToClipboard(backCardNumber);
    }

    private void onExpiryClicked(View view) {
        copyToClipboard(backExpiry);
    }

    private void onCvvClicked(View view) {
        copyToClipboard(backCvv);
    }

    /**
     * Tapping the card and pressing the button both do a normal-speed flip.
     */
    private void onFaceTapped(View v) {
        flip(false);
    }

    private void onFlipButtonClicked(View v) {
        flip(false);
    }

    /**
     * The height is the smaller of the container width and the max card width, times the ratio
     * resource. For example, width 1080, max 900 and ratio 0.6 give 540 px. The width is always
     * set to MATCH_PARENT.
     */
    private void applyAspectHeight(View alignmentContainer, int containerWidth) {
        TypedValue ratioValue = new TypedValue();
        // The ratio is read with TypedValue.getFloat, so the resource must hold a float value.
        getResources().getValue(R.dimen.card_aspect_ratio, ratioValue, true);
        int maxCardWidth = getResources().getDimensionPixelSize(R.dimen.card_max_width);
        float h = Math.min(containerWidth, maxCardWidth) * ratioValue.getFloat();

        ViewGroup.LayoutParams lp = alignmentContainer.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = (int) h;
        alignmentContainer.setLayoutParams(lp);
    }

    /**
     * Calls clearActivity on the presenter, if there is one, before finishing through
     * supportFinishAfterTransition.
     */
    private void dismiss() {
        if (presenter != null) {
            presenter.clearActivity();
        }
        supportFinishAfterTransition();
    }

    @Override
    int getLayoutResId() {
        return R.layout.eml_activity_dip;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        frontCardNumber = findViewById(R.id.front_card_number);
        frontExpiry = findViewById(R.id.front_expiry);
        frontCvv = findViewById(R.id.front_cvv);
        flipArea = findViewById(R.id.flip_area);
        frontFace = findViewById(R.id.front_face);
        backFace = findViewById(R.id.back_face);
        loadingOverlay = findViewById(R.id.loading_overlay);
        webContainer = findViewById(R.id.web_container);
        progressIndicator = findViewById(R.id.progress_indicator);
        frontLabel = findViewById(R.id.front_label);
        frontHint = findViewById(R.id.front_hint);
        backLabel = findViewById(R.id.back_label);
        backCardNumber = findViewById(R.id.back_card_number);
        cardNumberRow = findViewById(R.id.card_number_row);
        backExpiry = findViewById(R.id.back_expiry);
        expiryRow = findViewById(R.id.expiry_row);
        backCvv = findViewById(R.id.back_cvv);
        cvvRow = findViewById(R.id.cvv_row);
        errorText = findViewById(R.id.error_text);
        flipButton = findViewById(R.id.flip_button);
        webView = findViewById(R.id.web_view);
        termsLink = findViewById(R.id.terms_link);
        cardBackText = findViewById(R.id.card_back_text);
        cardBackLabel = findViewById(R.id.card_back_label);
        webDetailsText = findViewById(R.id.web_details_text);
        expiryDateText = findViewById(R.id.expiry_date_text);

        TextView principalId = findViewById(R.id.account_id_text);
        // externalAccountId comes from the base activity.
        principalId.setText(externalAccountId);

        webDetailsText.setMovementMethod(new ScrollingMovementMethod());

        // A large camera distance keeps the Y-axis rotation from stretching the faces near 90
        // degrees; scaling by density makes it independent of pixel density.
        float cameraDistance = 5000 * getResources().getDisplayMetrics().density;
        frontFace.setCameraDistance(cameraDistance);
        backFace.setCameraDistance(cameraDistance);

        loadCardImage();

        int textColorValue = resolveForegroundColor();
        frontCardNumber.setTextColor(textColorValue);
        frontExpiry.setTextColor(textColorValue);

        int accentColorValue = accentColor;
        frontLabel.setTextColor(accentColorValue);
        frontHint.setTextColor(accentColorValue);
        backLabel.setTextColor(accentColorValue);

        cardNumberRow.setOnClickListener(this::onCardNumberClicked);
        expiryRow.setOnClickListener(this::onExpiryClicked);
        cvvRow.setOnClickListener(this::onCvvClicked);
        flipArea.setOnClickListener(this::onFaceTapped);

        // The listener runs once after the first layout and removes itself first, then resizes
        // from the real measured width.
        View alignmentContainer = findViewById(R.id.alignment_container);
        alignmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                alignmentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                applyAspectHeight(alignmentContainer, alignmentContainer.getWidth());
            }
        });

        // Meanwhile the height is estimated from the screen width minus both margins, so the card
        // has a size before layout finishes.
        int padding = getResources().getDimensionPixelSize(R.dimen.card_horizontal_margin);
        int containerWidth = getResources().getDisplayMetrics().widthPixels - padding * 2;
        applyAspectHeight(alignmentContainer, containerWidth);

        flipButton.setOnClickListener(this::onFlipButtonClicked);
        // An oval tinted with the accent colour is the ripple's content, which gives a round
        // accent button with a ripple colour from resources.
        Drawable fillColor = new ShapeDrawable(new OvalShape());
        fillColor.setColorFilter(accentColorValue, PorterDuff.Mode.SRC_ATOP);
        int alphaColor = ContextCompat.getColor(this, R.color.ripple_color);
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(alphaColor), fillColor, null);
        flipButton.setBackground(ripple);
    }

    void attachDependencies(DipController presenter, CardDisplayCallback cardInfo, Logger logger) {
        super.setLogger(logger);
        this.presenter = presenter;
        this.cardInfo = cardInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            dismiss();
        } else {
            // Results go to showDipDetails and failures to showError; the subscription is handed
            // to addSubscription in the base activity.
            addSubscription(presenter.fetchCardDetails(customerId, externalAccountId, processor, "v").subscribe(this::showDipDetails, this::showError));
        }
    }

    private void showDipDetails(CardDetails dip) {
        // Card mode needs all four of number, month, year and code. Otherwise a web URL selects
        // web mode, and with neither the error view is shown.
        if (dip.getCardNumber() != null && dip.getExpiryMonth() != null &&
                dip.getExpiryYear() != null && dip.getSecurityCode() != null) {
            showCardDetails(dip.getCardNumber(), dip.getExpiryMonth(), dip.getExpiryYear(), dip.getSecurityCode());
        } else if (dip.getWebUrl() != null) {
            showWebDetails(dip.getWebUrl(), dip.getCardBackText(), dip.getTermsUrl(), dip.getSecurityCode(), dip.getExpiryDate());
        } else {
            showError(new IllegalArgumentException("Neither card details nor web url were populated"));
        }
    }

    /**
     * Starts an ACTION_VIEW intent from the clicked view's context.
     */
    private static void openUrl(String url, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        view.getContext().startActivity(intent);
    }

    private void showCardDetails(String cardNumber, String expiryMonth, String expiryYear, String cvv) {
        cardLoaded = true;
        // Splits the number into groups of 4, 4, 4 and the rest, so it needs at least 12
        // characters. For example, 1234567812345678 becomes 1234 5678 1234 5678.
        String formattedNumber = String.format(Locale.US, "%s %s %s %s",
                cardNumber.substring(0, 4), cardNumber.substring(4, 8), cardNumber.substring(8, 12), cardNumber.substring(12));
        // The year keeps everything from index 2, so a four-digit year shows its last two digits
        // after the month and a slash.
        String formattedExpiry = String.format(Locale.US, "%s/%s", expiryMonth, expiryYear.substring(2));

        frontCardNumber.setText(formattedNumber);
        backCardNumber.setText(formattedNumber);
        frontExpiry.setText(formattedExpiry);
        backExpiry.setText(formattedExpiry);
        frontCvv.setText(cvv);
        backCvv.setText(cvv);

        hideProgress();
        // Shows the front unless backShowing is set, so the faces match the flip state.
        setFaceVisibility(!backShowing);
        Animations.fadeIn(flipButton);
        Animations.fadeIn(loadingOverlay);
        Animations.fadeIn(progressIndicator);
        errorText.setVisibility(View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showWebDetails(String url, String cardBackText, String termsUrl, String cvv, String expiryDate) {
        cardLoaded = true;
        // cardLoaded is set even without a web view, so onResume and flip still treat the card as
        // loaded.
        if (webView == null) return;

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        // Fixed 100 percent scale with all zoom disabled keeps the page at its own size.
        webView.setInitialScale(100);
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                // Styles go in only after the page has finished loading; injectStyles also hides
                // the progress and fades the web view in.
                injectStyles();
                super.onPageFinished(view, loadedUrl);
            }
        });
        webView.loadUrl(url);

        if (cvv == null) {
            // this.cardBackText is the view. The bare cardBackText further down is the string
            // parameter.
            this.cardBackText.setVisibility(View.GONE);
        } else {
            this.cardBackText.setText(getString(R.string.security_code_format, cvv));
            this.cardBackText.setVisibility(View.VISIBLE);
        }

        if (termsUrl == null) {
            termsLink.setVisibility(View.GONE);
        } else {
            termsLink.setText(R.string.terms_and_conditions);
            termsLink.setPaintFlags(termsLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            termsLink.setVisibility(View.VISIBLE);
            // The lambda captures termsUrl and opens it from the clicked view.
            termsLink.setOnClickListener(view -> openUrl(termsUrl, view));
        }

        // When the back text is null, both the text and its label are hidden.
        if (cardBackText == null) {
            webDetailsText.setVisibility(View.GONE);
            cardBackLabel.setVisibility(View.GONE);
        } else {
            cardBackLabel.setVisibility(View.VISIBLE);
            webDetailsText.setText(cardBackText);
            webDetailsText.setVisibility(View.VISIBLE);
        }

        if (expiryDate == null) {
            expiryDateText.setVisibility(View.GONE);
        } else {
            expiryDateText.setVisibility(View.VISIBLE);
            expiryDateText.setText(getString(R.string.expiry_date_format, expiryDate));
        }

        // The loading overlay is removed from layout and the web container takes its place.
        loadingOverlay.setVisibility(View.GONE);
        webContainer.setVisibility(View.VISIBLE);
    }

    private void injectStyles() {
        if (webView == null) return;

        try {
            // The presenter builds a script string from the foreground colour, and loadUrl applies
            // it to the page. Any failure is only logged, and the page is still revealed below.
            String script = presenter.getCardStyleScript(resolveForegroundColor());
            webView.loadUrl(script);
        } catch (Exception e) {
            logger.debug("Error injecting CSS, showing content anyway", e);
        }
        hideProgress();
        Animations.fadeIn(webView);
    }

    /**
     * Uses the first source found, in this order: bitmap, drawable, drawable resource, remote URL
     * via the presenter, then a bundled default. A failed remote load is only logged and leaves
     * the image view unchanged.
     */
    private void loadCardImage() {
        ImageView cardImage = findViewById(R.id.card_image);
        if (cardInfo != null && cardInfo.getCardImage() != null) {
            Bitmap bitmap = cardInfo.getCardImage();
            cardImage.setImageBitmap(bitmap);
        } else if (cardInfo != null && cardInfo.getCardImageDrawable() != null) {
            Drawable drawable = cardInfo.getCardImageDrawable();
            cardImage.setImageDrawable(drawable);
        } else if (cardInfo != null && cardInfo.getCardImageDrawableRes() != null) {
            int drawableRes = cardInfo.getCardImageDrawableRes();
            cardImage.setImageResource(drawableRes);
        } else if (presenter != null && cardInfo != null && cardInfo.getCardImageUrl() != null) {
            String cardImageUrl = cardInfo.getCardImageUrl();
            addSubscription(presenter.loadBitmap(cardImageUrl).subscribe(cardImage::setImageBitmap, ex -> onCardImageError(cardImageUrl, ex)));
        } else {
            cardImage.setImageResource(R.drawable.default_card);
        }
    }

    /**
     * An explicit colour int wins over a colour resource. With neither, or with no cardInfo, the
     * default resource colour is used.
     */
    private int resolveForegroundColor() {
        if (cardInfo != null) {
            if (cardInfo.getCardForegroundColor() != null) {
                return cardInfo.getCardForegroundColor();
            } else if (cardInfo.getCardForegroundColorRes() != null) {
                return ContextCompat.getColor(this, cardInfo.getCardForegroundColorRes());
            }
        }
        return ContextCompat.getColor(this, R.color.card_foreground_default);
    }

    /**
     * Views that are not TextViews are ignored. If the clipboard service is unavailable, nothing
     * is copied or toasted. The clip label is empty.
     */
    private void copyToClipboard(View view) {
        if (view instanceof TextView) {
            String value = ((TextView) view).getText().toString();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("", value);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Hides the flip area, flip button and web view and shows a fixed message. The overlay becomes
     * INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private void showError(Throwable e) {
        logger.debug("Error loading DIP: " + e.getMessage(), e);
        hideProgress();
        errorText.setText(R.string.error_loading_card);
        flipArea.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        flipButton.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        loadingOverlay.setVisibility(View.INVISIBLE);
    }

    private void onCardImageError(String imageUrl, Throwable throwable) throws Exception {
        logger.debug("Error loading card image from URL " + imageUrl, throwable);
    }

    /**
     * With front true it shows the front face, front label and hint, and the number and expiry
     * rows. With false it shows the back face, back label and CVV row. Number-row views switch to
     * INVISIBLE and keep their space, while the other views switch to GONE.
     */
    private void setFaceVisibility(boolean front) {
        frontLabel.setVisibility(front ? View.VISIBLE : View.INVISIBLE);
        backCardNumber.setVisibility(front ? View.VISIBLE : View.INVISIBLE);
        cardNumberRow.setVisibility(front ? View.VISIBLE : View.INVISIBLE);
        frontHint.setVisibility(front ? View.VISIBLE : View.GONE);
        backExpiry.setVisibility(front ? View.VISIBLE : View.GONE);
        expiryRow.setVisibility(front ? View.VISIBLE : View.GONE);
        backLabel.setVisibility(front ? View.GONE : View.VISIBLE);
        backCvv.setVisibility(front ? View.GONE : View.VISIBLE);
        cvvRow.setVisibility(front ? View.GONE : View.VISIBLE);

        frontFace.setVisibility(front ? View.VISIBLE : View.GONE);
        backFace.setVisibility(front ? View.GONE : View.VISIBLE);
    }

    private void flip(boolean alsoHideDip) {
        // Ignored before the card loads, except for the closing flip.
        if (!cardLoaded && !alsoHideDip) return;

        // A full flip lasts 400 ms, and each half-rotation 200 ms.
        long flipDuration = 400;
        long positionToResume = 0;

        // If a flip is still running, the new one starts from the mirrored point so the card turns
        // back smoothly. For example, 150 ms into a 400 ms flip, the reverse resumes at 250 ms.
        if (flipAnimator != null && flipAnimator.isRunning()) {
            if (Build.VERSION.SDK_INT >= 26) {
                positionToResume = flipDuration - flipAnimator.getCurrentPlayTime();
            } else {
                // Before API 26 the set has no play time, so take it from the running fade
                for (Animator anim : flipAnimator.getChildAnimations()) {
                    if (anim.isRunning() && anim instanceof ObjectAnimator &&
                            View.ALPHA.getName().equals(((ObjectAnimator) anim).getPropertyName())) {
                        positionToResume = flipDuration - ((ObjectAnimator) anim).getCurrentPlayTime();
                        break;
                    }
                }
            }
            flipAnimator.cancel();
        }

        long halfRotation = flipDuration / 2;
        // The closing flip runs at double speed. Duration, halves and resume point are all halved,
        // so 400 ms becomes 200 ms with 100 ms halves.
        if (alsoHideDip) {
            positionToResume /= 2;
            halfRotation /= 2;
            flipDuration /= 2;
        }

        View fromFace = backShowing ? backFace : frontFace;
        View toFace = backShowing ? frontFace : backFace;
        // The outgoing face turns to +90 degrees when moving to the back and to -90 degrees when
        // moving to the front. The incoming face starts at the opposite angle and turns to 0.
        float rotDir = backShowing ? -1f : 1f;

        ObjectAnimator firstRotation = ObjectAnimator.ofFloat(fromFace, View.ROTATION_Y, 0f, rotDir * 90f);
        firstRotation.setDuration(halfRotation);
        firstRotation.setInterpolator(new AccelerateInterpolator());
        firstRotation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // backShowing is already toggled when this runs, so this shows the outgoing face;
                // the second half's listener shows the incoming one.
                setFaceVisibility(backShowing);
            }
        });

        ObjectAnimator secondRotation = ObjectAnimator.ofFloat(toFace, View.ROTATION_Y, -rotDir * 90f, 0f);
        secondRotation.setDuration(halfRotation);
        secondRotation.setInterpolator(new DecelerateInterpolator());
        secondRotation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setFaceVisibility(!backShowing);
            }
        });

        // The overlay fades out and back in across the flip, or stays faded out when closing.
        ObjectAnimator overlayFade = ObjectAnimator.ofFloat(loadingOverlay, View.ALPHA,
                1f, 0f, alsoHideDip ? 0f : 1f);
        overlayFade.setDuration(flipDuration);
        overlayFade.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        // The second rotation follows the first, and the fade starts with the first and spans the
        // full duration.
        set.play(firstRotation).before(secondRotation).with(overlayFade);

        // API 26+ seeks the whole set. Earlier versions seek each animator, splitting the position
        // across the halves: 250 ms gives 200 ms to the first and 50 ms to the second.
        if (Build.VERSION.SDK_INT >= 26) {
            set.setCurrentPlayTime(positionToResume);
        } else {
            firstRotation.setCurrentPlayTime(Math.min(positionToResume, firstRotation.getDuration()));
            secondRotation.setCurrentPlayTime(Math.max(0, positionToResume - firstRotation.getDuration()));
            overlayFade.setCurrentPlayTime(positionToResume);
        }

        // Only the closing flip dismisses when it ends.
        if (alsoHideDip) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismiss();
                }
            });
        }

        flipAnimator = set;
        // Toggled before start, so the listeners and any later flip see the new target face.
        backShowing = !backShowing;
        set.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Until details arrive, the flip button stays hidden.
        if (cardLoaded) {
            hideProgress();
        } else {
            flipButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCloseRequested() {
        flipButton.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        if (backShowing) {
            progressIndicator.setVisibility(View.GONE);
            flip(true);
        } else {
            dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running flip, then nulls the view fields and cardInfo; the presenter reference
        // is kept.
        if (flipAnimator != null && flipAnimator.isRunning()) {
            flipAnimator.cancel();
        }
        flipArea = null;
        errorText = null;
        frontCardNumber = null;
        frontExpiry = null;
        frontCvv = null;
        frontLabel = null;
        frontHint = null;
        backLabel = null;
        backCardNumber = null;
        cardNumberRow = null;
        backExpiry = null;
        expiryRow = null;
        backCvv = null;
        cvvRow = null;
        frontFace = null;
        backFace = null;
        loadingOverlay = null;
        progressIndicator = null;
        flipButton = null;
        flipAnimator = null;
        cardInfo = null;
        webView = null;
    }
}

/*
 * Drives a card PIN flow as a small state machine keyed by the step field: each interactor call
 * returns a PinStepModel whose step number picks the screen that showStep renders next, and any
 * failure goes to the error screen. The Next button and the keyboard action both go through
 * submitStep, which picks the interactor call for the current step. updateNextButtonState is rerun
 * by a text watcher on the three inputs and decides whether Next is enabled. A fresh start begins
 * with verifyDeviceId; after recreation the saved step and phone number are restored, but the PIN
 * is not. attachDependencies must supply the interactor before onCreate, since onCreate may
 * already call it.
 */
package com.evvemex.sdk.pays;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.support.EmptyTextWatcher;

import com.evvemex.sdk.common.exception.EmlApiException;
import com.evvemex.sdk.pays.model.PinStepModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import core.Logger;
import core.StringUtils;

import io.reactivex.Single;

/**
 * Activity that guides the user through the card PIN steps: phone confirmation, code input,
 * PIN input and PIN display.
 */
public class PinActivity extends PaymentBaseActivity {

    /**
     * PinStepModel.getStep values are compared against these numbers, so the two must agree. The
     * numeric order also matters to validateInput: steps from CODE_INPUT upward need a complete
     * SMS code, and steps from PIN_INPUT upward also need both PIN fields, so renumbering a step
     * changes which fields are checked.
     */
    private static final int STEP_IDLE = 0;
    private static final int STEP_PHONE_INPUT = 1;
    private static final int STEP_PROGRESS = 2;
    private static final int STEP_ERROR = 3;
    private static final int STEP_CODE_INPUT = 4;
    private static final int STEP_PIN_INPUT = 5;
    private static final int STEP_SUCCESS = 6;
    private static final int STEP_KEYPAD_CHALLENGE = 7;

    /**
     * Set only through attachDependencies; every request, cancel and close path calls it without a
     * null check.
     */
    @Nullable
    private PinOperations interactor;

    @Nullable
    private TextView textViewTitle;
    @Nullable
    private TextView textViewMessage;
    @Nullable
    private TextView textViewSubtitle;
    @Nullable
    private ViewGroup viewPinInput;
    @Nullable
    private ViewGroup viewKeypadChallenge;
    @Nullable
    private ViewGroup layoutFooter;
    @Nullable
    private TextInputLayout inputLayoutCode;
    @Nullable
    private TextInputLayout inputLayoutConfirmPin;
    @Nullable
    private TextInputEditText inputPin;
    @Nullable
    private TextInputEditText inputConfirmPin;
    @Nullable
    private TextInputEditText inputCode;
    @Nullable
    private MaterialButton buttonNext;
    @Nullable
    private MaterialButton buttonForgotPin;
    @Nullable
    private MaterialButton buttonBack;

    /**
     * Current screen, read by validateInput and submitStep and saved across recreation; it starts
     * at STEP_IDLE (0) on a fresh launch.
     */
    private int step;

    @Nullable
    private String phoneNumber;
    /**
     * Both lengths are read from integer resources in onCreate and used both for validation and in
     * the prompt texts.
     */
    private int smsCodeLength;
    private int pinLength;
    /**
     * Last PIN returned by the interactor; shown on the success screen and revealed one key at a
     * time on the keypad challenge. It is not saved across recreation.
     */
    @Nullable
    private String pin;
    /**
     * Last failure, read by showError to pick the message, title and buttons.
     */
    @Nullable
    private Throwable error;

    /**
     * True when both PIN fields pass the length check but differ. It does not disable Next;
     * instead, submitStep shows the mismatch error when Next is pressed.
     */
    private boolean invalidPin;

    /**
     * Reruns validation after each edit of the code, PIN or confirm-PIN field, so Next turns on as
     * soon as the input is complete.
     */
    private final TextWatcher textWatcher = new EmptyTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateNextButtonState();
        }
    };

    /**
     * Attached only to the code and confirm-PIN fields, the last field of each input step.
     */
    private final TextView.OnEditorActionListener editorActionListener = this::onEditorAction;

    /**
     * Returns null when the view or its text is missing. StringUtils.isInvalidLength then receives
     * that null.
     */
    private String getText(EditText editText) {
        String result = null;

        if (editText != null) {
            Editable editable = editText.getText();

            if (editable != null) {
                result = editable.toString();
            }
        }

        return result;
    }

    /**
     * Walks the keypad children by index. Child i shows the i-th PIN character only if its id
     * equals result and the PIN has more than i characters; every other key is reset to the icon
     * with empty text. Example: with PIN 4821, tapping the third key (i = 2) shows 2 on it and
     * hides any digit shown before. An id that matches no child resets all keys.
     */
    private void setKeypadChallengeResult(int result) {
        for (int i = 0; i < viewKeypadChallenge.getChildCount(); i++) {
            final MaterialButton view = (MaterialButton) viewKeypadChallenge.getChildAt(i);

            if (view.getId() == result) {
                if (pin != null && pin.length() > i) {
                    view.setIcon(null);
                    view.setText(String.valueOf(pin.charAt(i)));
                    continue;
                }
            }

            view.setText("");
            view.setIconResource(R.drawable.card_mini);
        }
    }

    /**
     * A null field in the response keeps the earlier phone number or PIN, so a step that omits
     * them still shows the stored values.
     */
    private void handleStateChange(@NonNull PinStepModel response) {
        if (response.getPhoneNumber() != null) {
            phoneNumber = response.getPhoneNumber();
        }

        if (response.getPin() != null) {
            pin = response.getPin();
        }

        showStep(response.getStep());
    }

    /**
     * The keyboard is hidden because the error screen has no input field; the error is kept for
     * showError.
     */
    private void handleError(@NonNull Throwable error) {
        hideKeyboard();
        this.error = error;
        logger.error("PIN Error", this.error);
        showStep(STEP_ERROR);
    }

    /**
     * Always returns true, so the keyboard action is consumed even when nothing is submitted.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The same validation as Next: an entry that keeps Next disabled is not submitted.
        if (buttonNext.isEnabled()) {
            submitStep();
        }
        return true;
    }

    /**
     * The step is stored before updateNextButtonState so that validation runs against the new
     * step. hideProgress runs first, and STEP_IDLE turns progress back on. A number outside the
     * constants changes only the stored step and the button state.
     */
    private void showStep(int step) {
        this.step = step;
        hideProgress();
        updateNextButtonState();

        switch (step) {
            case STEP_IDLE:
                showProgress();
                break;
            case STEP_PHONE_INPUT:
                showPhoneInput();
                break;
            case STEP_PROGRESS:
                showProgressMessage();
                break;
            case STEP_ERROR:
                showError();
                break;
            case STEP_CODE_INPUT:
                showCodeInput();
                break;
            case STEP_PIN_INPUT:
                showPinInput();
                break;
            case STEP_KEYPAD_CHALLENGE:
                showKeypadChallenge();
                break;
            case STEP_SUCCESS:
                showSuccess();
                break;
        }
    }

    private void onNextClick(View view) {
        submitStep();
    }

    private void onBackClick(View view) {
        requestClose();
    }

    /**
     * Reached from the forgot-PIN button, which the error screen shows only for a retryable,
     * authorized error.
     */
    private void onSecondaryClick(View view) {
        onChangePinClick();
    }

    /**
     * The tapped key's view id is the value that setKeypadChallengeResult compares with each child
     * id.
     */
    private void onKeypadClick(View view) {
        int result = view.getId();
        setKeypadChallengeResult(result);
    }

    /**
     * Returns true with no checks for steps below CODE_INPUT (idle, phone, progress, error). From
     * CODE_INPUT on, the code must pass StringUtils.isInvalidLength against smsCodeLength; from
     * PIN_INPUT on, both PIN fields must also pass it against pinLength. Example: both fields pass
     * the length check but read 1234 and 1243, so the method returns true and sets invalidPin.
     */
    private boolean validateInput() {
        // Reset on every call, so a mismatch found at an earlier step never carries over.
        invalidPin = false;

        if (step >= STEP_CODE_INPUT) {
            if (StringUtils.isInvalidLength(getText(inputCode), smsCodeLength)) {
                return false;
            }
        }

        final String pin = getText(inputPin);
        final String confirmPin = getText(inputConfirmPin);

        if (step >= STEP_PIN_INPUT) {
            if (StringUtils.isInvalidLength(pin, pinLength)
                    || StringUtils.isInvalidLength(confirmPin, pinLength)) {
                return false;
            }

            invalidPin = !pin.equals(confirmPin);

            if (!invalidPin) {
                inputLayoutConfirmPin.setError(null);
            }
        }

        return true;

    }

    /**
     * The phone, code and PIN steps each start one interactor request, and progress shows until
     * handleStateChange or handleError moves on. PROGRESS and ERROR cancel through requestCancel
     * and finish through onCloseRequested, which bypasses requestClose and its interactor.cancel.
     * SUCCESS and KEYPAD_CHALLENGE close through requestClose.
     */
    private void submitStep() {
        Single<PinStepModel> request;

        switch (step) {
            case STEP_PHONE_INPUT:
                request = interactor.initiate(customerId, externalAccountId, processor);
                break;
            case STEP_CODE_INPUT:
                request = interactor.submitOtp(customerId, externalAccountId, processor, inputCode.getText().toString());
                break;
            case STEP_PIN_INPUT:
                // A PIN mismatch stops here with the error set on the confirm field, and no
                // request is sent.
                if (invalidPin) {
                    inputLayoutConfirmPin.setError(getString(R.string.pin_mismatch_error));
                    return;
                }

                // The code typed at the code step is sent again together with the new PIN;
                // inputCode still holds it, because only onChangePinClick clears it.
                request = interactor.verifyOtp(customerId, externalAccountId, processor, inputCode.getText().toString(), inputPin.getText().toString());
                break;
            case STEP_PROGRESS:
            case STEP_ERROR:
                interactor.requestCancel();
                onCloseRequested();
                return;
            case STEP_SUCCESS:
            case STEP_KEYPAD_CHALLENGE:
                requestClose();
                return;
            default:
                logger.error("Next button was clicked during wrong step: " + step);
                return;
        }

        // The subscription is handed to the base class; progress is shown after subscribing, until
        // a result replaces the screen.
        addSubscription(request.subscribe(this::handleStateChange, this::handleError));
        showProgress();
    }

    /**
     * Returns to phone confirmation with an empty code field, unless the interactor reports a
     * request in progress, in which case it returns to PIN input.
     */
    private void onChangePinClick() {
        if (!interactor.isInProgress()) {
            inputCode.setText("");
            showStep(STEP_PHONE_INPUT);
        } else {
            showStep(STEP_PIN_INPUT);
        }
    }

    private void showProgressMessage() {
        textViewTitle.setText(R.string.pin_title);
        textViewMessage.setText(R.string.pin_progress_message);
        buttonNext.setText(R.string.pin_button_done);
        textViewMessage.setVisibility(View.VISIBLE);
        textViewSubtitle.setVisibility(View.GONE);
        buttonForgotPin.setVisibility(View.GONE);
        viewPinInput.setVisibility(View.GONE);
        viewKeypadChallenge.setVisibility(View.GONE);
        inputLayoutCode.setVisibility(View.GONE);
        buttonNext.setVisibility(View.VISIBLE);
        buttonBack.setVisibility(View.GONE);
        layoutFooter.setVisibility(View.VISIBLE);
    }

    /**
     * The PIN itself becomes the message; if pin is null, the previous message text stays.
     */
    private void showSuccess() {
        textViewTitle.setText(R.string.pin_title);

        if (pin != null) {
            textViewMessage.setText(pin);
        }

        buttonNext.setText(R.string.pin_button_done);
        textViewMessage.setVisibility(View.VISIBLE);
        textViewSubtitle.setVisibility(View.GONE);
        viewPinInput.setVisibility(View.GONE);
        viewKeypadChallenge.setVisibility(View.GONE);
        inputLayoutCode.setVisibility(View.GONE);
        buttonNext.setVisibility(View.VISIBLE);
        buttonBack.setVisibility(View.GONE);
        layoutFooter.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    /**
     * setKeypadChallengeResult(0) resets to the icon every key whose id is not 0, so the challenge
     * opens with the digits hidden.
     */
    private void showKeypadChallenge() {
        textViewTitle.setText(R.string.pin_title);
        textViewMessage.setText(getString(R.string.pin_keypad_challenge_message));
        buttonNext.setText(R.string.pin_button_done);
        setKeypadChallengeResult(0);
        textViewMessage.setVisibility(View.VISIBLE);
        textViewSubtitle.setVisibility(View.GONE);
        viewPinInput.setVisibility(View.GONE);
        viewKeypadChallenge.setVisibility(View.VISIBLE);
        inputLayoutCode.setVisibility(View.GONE);
        buttonNext.setVisibility(View.VISIBLE);
        buttonBack.setVisibility(View.GONE);
        layoutFooter.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    private void showError() {
        boolean hideSecondaryButton;
        boolean showRetry;
        String description = null;

        // Only an EmlApiException supplies a description and the unauthorized and retryable flags;
        // any other throwable gets the generic message with both flags false.
        if (error instanceof EmlApiException) {
            description = ((EmlApiException) error).getDescription();
            hideSecondaryButton = ((EmlApiException) error).isUnauthorized();
            showRetry = ((EmlApiException) error).isRetryable();
        } else {
            hideSecondaryButton = false;
            showRetry = false;
        }

        if (description != null) {
            textViewMessage.setText(description);
        } else {
            textViewMessage.setText(R.string.pin_error_message);
        }

        textViewTitle.setText(hideSecondaryButton ? R.string.pin_title : R.string.pin_error_title);
        textViewMessage.setVisibility(View.VISIBLE);
        viewPinInput.setVisibility(View.GONE);
        viewKeypadChallenge.setVisibility(View.GONE);
        // Example: an unauthorized error keeps the normal title and shows only Next, labelled
        // pin_button_error, which in STEP_ERROR cancels and closes. A retryable, authorized error
        // shows forgot-PIN and hides Next. Any other error shows neither, leaving only Back.
        buttonForgotPin.setVisibility(!showRetry || hideSecondaryButton ? View.GONE : View.VISIBLE);
        inputLayoutCode.setVisibility(View.GONE);
        buttonNext.setVisibility(hideSecondaryButton ? View.VISIBLE : View.GONE);
        layoutFooter.setVisibility(View.VISIBLE);
        buttonBack.setVisibility(View.VISIBLE);

        if (hideSecondaryButton) {
            buttonNext.setText(R.string.pin_button_error);
        }
    }

    private void showPhoneInput() {
        textViewTitle.setText(R.string.pin_title);
        textViewMessage.setText(getString(R.string.pin_phone_message, phoneNumber));
        buttonNext.setText(R.string.pin_button_phone);

        textViewMessage.setVisibility(View.VISIBLE);
        textViewSubtitle.setVisibility(View.GONE);
        buttonForgotPin.setVisibility(View.GONE);
        viewPinInput.setVisibility(View.GONE);
        viewKeypadChallenge.setVisibility(View.GONE);
        inputLayoutCode.setVisibility(View.GONE);
        buttonNext.setVisibility(View.VISIBLE);
        buttonBack.setVisibility(View.VISIBLE);
        layoutFooter.setVisibility(View.VISIBLE);
    }

    /**
     * The prompt includes smsCodeLength, so it names the same length that validation requires.
     */
    private void showCodeInput() {
        textViewTitle.setText(R.string.pin_title);
        textViewMessage.setText(getString(R.string.pin_code_message, smsCodeLength));
        buttonNext.setText(R.string.pin_button_code);
        textViewMessage.setVisibility(View.VISIBLE);
        textViewSubtitle.setVisibility(View.GONE);
        buttonForgotPin.setVisibility(View.GONE);
        viewPinInput.setVisibility(View.GONE);
        viewKeypadChallenge.setVisibility(View.GONE);
        inputLayoutCode.setVisibility(View.VISIBLE);
        buttonNext.setVisibility(View.VISIBLE);
        buttonBack.setVisibility(View.GONE);
        layoutFooter.setVisibility(View.VISIBLE);
        inputCode.requestFocus();
    }

    /**
     * Both PIN fields are cleared each time this screen opens, so returning here never reuses an
     * earlier entry.
     */
    private void showPinInput() {
        textViewTitle.setText(R.string.pin_title);
        textViewMessage.setText(getString(R.string.pin_input_message, pinLength));
        buttonNext.setText(R.string.pin_button_pin);
        textViewMessage.setVisibility(View.VISIBLE);
        textViewSubtitle.setVisibility(View.VISIBLE);
        buttonForgotPin.setVisibility(View.GONE);
        viewPinInput.setVisibility(View.VISIBLE);
        viewKeypadChallenge.setVisibility(View.GONE);
        inputLayoutCode.setVisibility(View.GONE);
        buttonNext.setVisibility(View.VISIBLE);
        buttonBack.setVisibility(View.GONE);
        layoutFooter.setVisibility(View.VISIBLE);
        inputPin.setText("");
        inputConfirmPin.setText("");
        inputPin.requestFocus();
    }

    /**
     * SUCCESS and KEYPAD_CHALLENGE always enable Next, since validateInput would check input
     * fields that those screens hide. A disabled Next is dimmed to 40% opacity.
     */
    private void updateNextButtonState() {
        final boolean enabled = step == STEP_SUCCESS || step == STEP_KEYPAD_CHALLENGE || validateInput();
        buttonNext.setEnabled(enabled);
        buttonNext.setAlpha(enabled ? 1 : 0.4f);
    }

    /**
     * Closes without interactor.cancel; submitStep calls this after requestCancel for the progress
     * and error steps.
     */
    @Override
    void onCloseRequested() {
        hideKeyboard();
        finish();
    }

    @Override
    @LayoutRes
    int getLayoutResId() {
        return LayoutIds.pinLayout;
    }

    /**
     * Every show method dereferences these views, so they must be found before the first showStep.
     * Each keypad child gets the same click handler, and the handler tells keys apart by view id.
     */
    @Override
    protected void setupViews() {
        super.setupViews();

        textViewTitle = findViewById(R.id.text_view_title);
        textViewMessage = findViewById(R.id.text_view_message);
        textViewSubtitle = findViewById(R.id.text_view_subtitle);
        viewPinInput = findViewById(R.id.view_pin_input);
        viewKeypadChallenge = findViewById(R.id.view_keypad_challenge);
        inputLayoutCode = findViewById(R.id.input_layout_code);
        inputLayoutConfirmPin = findViewById(R.id.input_layout_confirm_pin);
        inputPin = findViewById(R.id.edit_text_pin);
        inputConfirmPin = findViewById(R.id.edit_text_confirm_pin);
        inputCode = findViewById(R.id.edit_text_code);
        buttonNext = findViewById(R.id.button_next);
        buttonForgotPin = findViewById(R.id.button_forgot_pin);
        buttonBack = findViewById(R.id.button_back);
        layoutFooter = findViewById(R.id.view_footer);
        buttonNext.setOnClickListener(this::onNextClick);
        buttonBack.setOnClickListener(this::onBackClick);
        buttonForgotPin.setOnClickListener(this::onSecondaryClick);
        inputCode.addTextChangedListener(textWatcher);
        inputCode.setOnEditorActionListener(editorActionListener);
        inputPin.addTextChangedListener(textWatcher);
        inputConfirmPin.addTextChangedListener(textWatcher);
        inputConfirmPin.setOnEditorActionListener(editorActionListener);

        // accentColor comes from the base activity and tints both action buttons.
        ColorStateList colorStateList = ColorStateList.valueOf(accentColor);
        buttonNext.setBackgroundTintList(colorStateList);
        buttonForgotPin.setBackgroundTintList(colorStateList);

        for (int i = 0; i < viewKeypadChallenge.getChildCount(); i++) {
            final View view = viewKeypadChallenge.getChildAt(i);
            view.setOnClickListener(this::onKeypadClick);
        }
    }

    /**
     * Cancels the interactor before the base close logic runs; Back and the success and keypad
     * screens close this way.
     */
    @Override
    protected void requestClose() {
        interactor.cancel();
        super.requestClose();
    }

    @Override
    protected void showProgress() {
        super.showProgress();
        textViewTitle.setText(R.string.pin_title);
        textViewMessage.setVisibility(View.GONE);
        textViewSubtitle.setVisibility(View.GONE);
        viewPinInput.setVisibility(View.GONE);
        viewKeypadChallenge.setVisibility(View.GONE);
        inputLayoutCode.setVisibility(View.GONE);
        layoutFooter.setVisibility(View.GONE);
    }

    /**
     * Must run before onCreate, because a fresh start calls interactor.verifyDeviceId there.
     * handleError and submitStep log through the logger field.
     */
    protected void attachDependencies(@NonNull PinOperations pinInteractor, @NonNull Logger logger) {
        super.setLogger(logger);

        this.interactor = pinInteractor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only step and phoneNumber survive recreation; pin and error start as null.
        if (savedInstanceState != null) {
            step = savedInstanceState.getInt("step");
            phoneNumber = savedInstanceState.getString("phoneNumber");
        }

        smsCodeLength = getResources().getInteger(R.integer.code_length);
        pinLength = getResources().getInteger(R.integer.pin_length);

        // These two screens display pin, which is not saved, so a recreated activity restarts from
        // IDLE.
        if (step == STEP_SUCCESS || step == STEP_KEYPAD_CHALLENGE) {
            step = STEP_IDLE;
        }

        showStep(step);

        // IDLE shows progress and calls verifyDeviceId, whose result picks the first real step. A
        // restored phone, code or PIN step resumes without a new request. A restored ERROR step
        // has no error object, so it shows the generic message with only Back.
        if (step == STEP_IDLE) {
            addSubscription(interactor.verifyDeviceId(customerId, externalAccountId, processor)
                    .subscribe(this::handleStateChange, this::handleError));
        }

        updateNextButtonState();
    }

    @Override
    protected void onDestroy() {
        // After super, the listeners are detached and the view fields nulled, so these views no
        // longer hold watchers or click handlers that point back to this activity.
        super.onDestroy();

        textViewTitle = null;
        textViewMessage = null;
        textViewSubtitle = null;
        viewPinInput = null;
        viewKeypadChallenge = null;
        inputLayoutCode = null;
        inputLayoutConfirmPin = null;

        inputCode.removeTextChangedListener(textWatcher);
        inputPin.removeTextChangedListener(textWatcher);
        inputConfirmPin.removeTextChangedListener(textWatcher);
        inputCode.setOnEditorActionListener(null);
        inputConfirmPin.setOnEditorActionListener(null);
        inputPin = null;
        inputConfirmPin = null;
        inputCode = null;

        buttonNext.setOnClickListener(null);
        buttonNext = null;
        buttonBack.setOnClickListener(null);
        buttonBack = null;
        buttonForgotPin.setOnClickListener(null);
        buttonForgotPin = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves only the two values that onCreate reads back; everything else is rebuilt or
        // restarted.
        super.onSaveInstanceState(outState);
        outState.putInt("step", step);
        outState.putString("phoneNumber", phoneNumber);
    }
}

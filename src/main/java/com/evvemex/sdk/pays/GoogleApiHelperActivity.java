package com.evvemex.sdk.pays;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evvemex.sdk.pays.exception.EmlPayException;
import com.evvemex.sdk.pays.model.ManualTokenModel;
import com.evvemex.sdk.pays.model.TokenModel;

import core.Logger;
import core.ServiceLocator;

/**
 * Helper activity that determines the logic of working with GoogleApi during
 * cards adding/setup process.
 */
public class GoogleApiHelperActivity extends FragmentActivity {

    /**
     * The presence of one of these extra keys selects the action processIntent runs. Only the key
     * is checked, not the value.
     */
    private static final String EXTRA_SETUP = "EXTRA_SETUP";
    private static final String EXTRA_ADD_CARD_DATA = "EXTRA_ADD_CARD_DATA";
    private static final String EXTRA_MANUAL_TOKENIZE_DATA = "EXTRA_MANUAL_TOKENIZE_DATA";
    private static final String EXTRA_INTENT_SENDER = "EXTRA_INTENT_SENDER";

    /**
     * Result holder. Assigned in onActivityResult and delivered in onDestroy().
     */
    private int resultCode;
    private int requestCode;
    private Intent resultData;

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as the Activity Result API requires. Results from this launcher go to handleLauncherResult,
     * not onActivityResult.
     */
    private final ActivityResultLauncher<IntentSenderRequest> addCardLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(), this::handleLauncherResult);

    @Nullable
    private Logger logger;
    @Nullable
    private AbstractCardProvider.GooglePayCardProvider cardProvider;
    @Nullable
    private GooglePayProvider walletClient;

    /**
     * @return intent that starts the Google Pay setup
     */
    @NonNull
    static Intent createSetupIntent(@NonNull Context context) {
        Intent intent = new Intent(context, GoogleApiHelperActivity.class);
        intent.putExtra(EXTRA_SETUP, true);
        return intent;
    }

    /**
     * Create intent that launches the given intent sender
     *
     * @param intentSender intent sender to launch
     * @return intent that would launch the intent sender
     */
    @NonNull
    static Intent createIntentSenderIntent(@NonNull Context context,
                                           @NonNull IntentSender intentSender) {
        Intent intent = new Intent(context, GoogleApiHelperActivity.class);
        intent.putExtra(EXTRA_INTENT_SENDER, intentSender);
        return intent;
    }

    /**
     * Create intent to trigger the wallet client to add card to GooglePay wallet
     *
     * @param data data model
     * @return intent that would trigger the wallet client add card
     */
    @NonNull
    static Intent createAddCardIntent(@NonNull Context context, @NonNull TokenModel data) {
        Intent intent = new Intent(context, GoogleApiHelperActivity.class);
        intent.putExtra(EXTRA_ADD_CARD_DATA, data);
        return intent;
    }

    private void handleAddCardResult(int resultCode, Intent data, String accountId) {
        WalletDelegate.WalletListener listener = walletClient.getListener();

        // On success the issuer reference may be absent. In that case the listener gets a null
        // referenceId.
        if (resultCode == Activity.RESULT_OK) {
            logInfo("Add card success");
            String referenceId = data.getStringExtra("extra_issuer_token_id");

            if (referenceId != null) {
                logInfo("Card reference: " + referenceId);
            }

            if (listener != null) {
                listener.onResult(accountId, referenceId);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            logInfo("Add card cancelled");
            if (listener != null) {
                listener.onSuccess(accountId);
            }
        } else {
            // Any code other than OK or CANCELED is reported to the listener as an error with the
            // localized add_card_error message.
            logError("Add card error code: " + resultCode);

            if (listener != null) {
                listener.onError(accountId, EmlPayException.createType1(getString(R.string.add_card_error)));
            }
        }
    }

    private void startAddCard(@NonNull Intent intent) {
        if (intent.hasExtra(EXTRA_ADD_CARD_DATA)) {
            TokenModel data = intent.getParcelableExtra(EXTRA_ADD_CARD_DATA);
            //noinspection ConstantConditions
            walletClient.pushTokenize(this, data);
        }
    }

    private void launchIntentSender(@NonNull IntentSender sender) {
        IntentSenderRequest request = new IntentSenderRequest.Builder(sender).build();
        addCardLauncher.launch(request);
    }

    private void handleLauncherResult(ActivityResult result) {
        // Only the result code reaches the wallet client. These results are not stored and are not
        // replayed in onDestroy.
        walletClient.onActivityResult(result.getResultCode());
    }

    private void logInfo(@NonNull String message) {
        if (logger != null) {
            logger.info(message);
        }
    }

    private void handleIntentSender(@NonNull Intent intent) {
        if (intent.hasExtra(EXTRA_INTENT_SENDER)) {
            IntentSender intentSender = intent.getParcelableExtra(EXTRA_INTENT_SENDER);
            launchIntentSender(intentSender);
        }
    }

    private void logError(@NonNull String message) {
        if (logger != null) {
            logger.error(message);
        }
    }

    private void handleManualTokenize(@NonNull Intent intent) {
        if (intent.hasExtra(EXTRA_MANUAL_TOKENIZE_DATA)) {
            ManualTokenModel data = intent.getParcelableExtra(EXTRA_MANUAL_TOKENIZE_DATA);
            //noinspection ConstantConditions
            walletClient.tokenizeManual(this, data);
        }
    }

    private void handleSetup(@NonNull Intent intent) {
        if (intent.hasExtra(EXTRA_SETUP)) {
            walletClient.createWallet(this);
        }
    }

    /**
     * Just store result to handle it later in onDestroy
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is only stored here. finish() then triggers onDestroy, which delivers it, so
        // listeners are called as the helper goes away.
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.resultData = data;

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardProvider = ServiceLocator.get(AbstractCardProvider.GooglePayCardProvider.class);
        if (cardProvider != null) {
            walletClient = cardProvider.getWalletClient();
        }
        logger = ServiceLocator.get(Logger.class);
        // A non-null bundle means the activity was recreated, and requests that were already
        // launched must not be sent again.
        processIntent(savedInstanceState != null);
    }

    /**
     * Handle result that was delegated in onActivityResult here
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on every destroy. If no onActivityResult arrived, requestCode keeps its
        // default 0, which matches no branch, so nothing is delivered.
        deliverResult();
    }

    void deliverResult() {
        if (cardProvider != null) {
            // Codes 1 and 3 read the original launch extras to find the account id for the
            // listener. Code 2 only forwards the result code to the wallet client.
            if (requestCode == 1) {
                TokenModel tokenModel = getIntent().getParcelableExtra(EXTRA_ADD_CARD_DATA);
                handleAddCardResult(resultCode, resultData, tokenModel.getExternalAccountId());
            } else if (requestCode == 3) {
                ManualTokenModel tokenModel = getIntent().getParcelableExtra(EXTRA_MANUAL_TOKENIZE_DATA);
                handleAddCardResult(resultCode, resultData, tokenModel.getExternalAccountId());
            } else if (requestCode == 2) {
                walletClient.onActivityResult(resultCode);
            }
        }
    }

    void processIntent(boolean wasActivityRecreated) {
        if (cardProvider != null && walletClient != null) {
            Intent intent = getIntent();

            // Don't repeat the requests when the activity is recreated
            if (!wasActivityRecreated) {
                // Each handler checks its own extra, so one intent normally triggers one action.
                // If several extras are present, they all run in this order.
                handleIntentSender(intent);
                startAddCard(intent);
                handleSetup(intent);
                handleManualTokenize(intent);
            }
        } else {
            // Without a card provider and wallet client nothing can run, so the helper closes at
            // once. No request code was stored, so onDestroy delivers nothing.
            finish();
        }
    }
}

/*
 * Runs a two-phase push provisioning flow inside a dialog that shows an animated progress image.
 * On first creation, onViewCreated reads the active wallet id, then asks the client for a
 * session-creation intent and launches it. That result reaches the hosting activity, which must
 * implement PushProvisionSessionCallback, as onSessionCreated or onComplete. The host then calls
 * completePushProvisionSession, which uses the stored server session id to get and launch a second
 * intent whose result is parsed into a PushProvisionResult for onComplete. walletId and
 * serverSessionId are saved in the instance state, so a recreated fragment does not restart the
 * flow.
 */
package com.google.android.gms.tapandpay.issuer;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.tapandpay.zzah;
import com.google.android.gms.internal.tapandpay.zzak;
import com.google.android.gms.internal.tapandpay.zzau;
import com.google.android.gms.internal.tapandpay.zzax;
import com.google.android.gms.internal.tapandpay.zzh;
import com.google.android.gms.internal.tapandpay.zzk;
import com.google.android.gms.internal.tapandpay.zzs;
import com.google.android.gms.tapandpay.R;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tapandpay.zza;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.List;
import java.util.Objects;

public class PushProvisionSessionFragment extends DialogFragment {
  /**
   * The hosting activity, set at the end of onAttach; both launcher callbacks check it for null
   * before use.
   */
  private PushProvisionSessionCallback callback;
  /**
   * Both launchers are registered in onAttach, before the fragment is created, and each parses its
   * own intent's result.
   */
  private ActivityResultLauncher<IntentSenderRequest> createSessionLauncher;
  private ActivityResultLauncher<IntentSenderRequest> completeSessionLauncher;
  private CreatePushProvisionSessionRequest request;
  /**
   * Active wallet id from the first read; it is saved across recreation, and a non-null value
   * stops onViewCreated from starting the flow again.
   */
  private String walletId;
  /**
   * Session id from the creation result; completePushProvisionSession sends it, so it is only set
   * once that result arrives or state is restored.
   */
  private String serverSessionId;
  /**
   * Package-visible; onAttach only creates a client when this is still null, so an instance
   * already assigned is kept, and it must be a zzah for the casts below.
   */
  TapAndPayClient tapAndPayClient;

  @NonNull
  public static PushProvisionSessionFragment newInstance(
      @NonNull CreatePushProvisionSessionRequest request) {
    PushProvisionSessionFragment fragment = new PushProvisionSessionFragment();

    Bundle args = new Bundle();
    // The request travels in the arguments bundle so it survives recreation; onViewCreated throws
    // if it is missing.
    args.putParcelable("request", request);

    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);

    createSessionLauncher =
        registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            result -> {
              if (callback == null) {
                Log.e("PushProvisionSessFrag", "Unexpected error; callback was null.");
                return;
              }

              int resultCode = result.getResultCode();
              Intent data = result.getData();
              // Cancel maps to status code 13. OK with data reports the session. OK without data,
              // and any other code, fall through to default, which uses the raw result code as the
              // status code: an OK without data gives Status(-1, "Error creating session.").
              switch (resultCode) {
                case Activity.RESULT_CANCELED:
                  callback.onComplete(
                      new PushProvisionResult(
                          PushProvisionResult.TokenResult.NO_TOKEN,
                          PushProvisionResult.CardResult.NO_CARD,
                          null,
                          new ApiException(new Status(13, "Operation cancelled."))));
                  break;
                case Activity.RESULT_OK:
                  if (data != null) {
                    String sessionId = data.getStringExtra("extra_tokenization_session_id");
                    // requireNonNull throws if the OK result lacks the session id extra, so null
                    // is never stored.
                    serverSessionId = Objects.requireNonNull(sessionId);
                    callback.onSessionCreated(
                        new PushProvisionSessionContext(sessionId, Objects.requireNonNull(walletId)));
                    break;
                  }
                  // A successful result without data is reported as an error
                default:
                  callback.onComplete(
                      new PushProvisionResult(
                          PushProvisionResult.TokenResult.NO_TOKEN,
                          PushProvisionResult.CardResult.NO_CARD,
                          null,
                          new ApiException(new Status(resultCode, "Error creating session."))));
              }
            });

    completeSessionLauncher =
        registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            result -> {
              if (callback == null) {
                Log.e("PushProvisionSessFrag", "Unexpected error; callback was null.");
                return;
              }

              int resultCode = result.getResultCode();
              Intent data = result.getData();
              // A result without data fires no callback, so the host gets no onComplete for this
              // launch.
              if (data == null) {
                Log.e("PushProvisionSessFrag", "Unexpected error; result data was null.");
                return;
              }
              // Missing token or card extras default to 0.
              int tokenResult = data.getIntExtra("extra_token_result", 0);
              int cardResult = data.getIntExtra("extra_card_result", 0);
              List<Status> statusList = data.getParcelableArrayListExtra("extra_status_list");
              zzax<ApiException> statuses;
              // A missing status list yields an empty collection; otherwise each Status is wrapped
              // in an ApiException, in list order.
              if (statusList == null) {
                statuses = zzax.zzi();
              } else {
                zzau<ApiException> statusBuilder = new zzau<>();
                for (Status status : statusList) {
                  statusBuilder.zzb(new ApiException(status));
                }
                statuses = statusBuilder.zzc();
              }
              PushProvisionResult pushProvisionResult;
              // Only RESULT_OK carries an issuer token id, and it must be present; cancel and
              // every other code report null for it but keep the token result, card result and
              // statuses from the data.
              switch (resultCode) {
                case Activity.RESULT_OK:
                  String issuerTokenId = data.getStringExtra("extra_issuer_token_id");
                  pushProvisionResult =
                      new PushProvisionResult(
                          tokenResult,
                          cardResult,
                          Objects.requireNonNull(issuerTokenId),
                          /* statuses= */ statuses);
                  break;
                case Activity.RESULT_CANCELED:
                  pushProvisionResult =
                      new PushProvisionResult(tokenResult, cardResult, null, /* statuses= */ statuses);
                  break;
                default:
                  pushProvisionResult =
                      new PushProvisionResult(tokenResult, cardResult, null, /* statuses= */ statuses);
              }
              callback.onComplete(pushProvisionResult);
            });

    // The client is created once per fragment instance and kept across re-attachment.
    if (tapAndPayClient == null) {
      tapAndPayClient = new zzah(context);
    }

    // The host activity is the only callback source; a context that does not implement the
    // interface aborts the attach with a ClassCastException.
    if (!(context instanceof PushProvisionSessionCallback)) {
      throw new ClassCastException(
          context + " must implement PushProvisionSessionCallback");
    }
    callback = (PushProvisionSessionCallback) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TapAndPayTheme);
  }

  @Override
  @Nullable
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    return inflater.inflate(R.layout.tokenization_fragment, container, /* attachToRoot= */ false);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putString("wallet_id", walletId);
    outState.putString("server_session_id", serverSessionId);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ImageView progressImageView = view.findViewById(R.id.tp_progress);

    // The layout's progress image must hold an Animatable drawable or this cast throws; the
    // animation starts before the arguments are checked.
    Animatable progressImageDrawable = (Animatable) progressImageView.getDrawable();
    progressImageDrawable.start();

    if (getArguments() == null || getArguments().getParcelable("request") == null) {
      throw new IllegalStateException("Fragment must be initialized through newInstance()");
    }
    request = getArguments().getParcelable("request");

    if (savedInstanceState != null) {
      walletId = savedInstanceState.getString("wallet_id");
      serverSessionId = savedInstanceState.getString("server_session_id");
    }

    // Fetch the active wallet id first, then create the push provisioning session
    if (walletId == null && serverSessionId == null) {
      // Runs only on first creation; restored state holding a wallet or session id skips both
      // calls. tapAndPayClient must be a zzah or the cast throws.
      zzah client = (zzah) tapAndPayClient;
      // Method key 2103 reads the wallet id through zzs. The session request is issued only in its
      // success listener, so walletId is set before any creation result arrives.
      TaskApiCall.Builder<zzak, String> walletIdCall = TaskApiCall.builder();
      client
          .doRead(walletIdCall.run(new zzs(client)).setMethodKey(2103).build())
          .addOnSuccessListener(
              walletIdResult -> {
                walletId = walletIdResult;
                zzah sessionClient = (zzah) tapAndPayClient;
                // The request is handed to zzh with method key 2107 and feature zza.zzm, and the
                // returned PendingIntent is launched through createSessionLauncher.
                TaskApiCall.Builder<zzak, PendingIntent> createSessionCall = TaskApiCall.builder();
                sessionClient
                    .doRead(
                        createSessionCall
                            .run(new zzh(sessionClient, request))
                            .setFeatures(zza.zzm)
                            .setMethodKey(2107)
                            .build())
                    .addOnSuccessListener(
                        pendingIntent -> {
                          IntentSenderRequest result = new IntentSenderRequest.Builder(pendingIntent).build();
                          createSessionLauncher.launch(result);
                        })
                    .addOnFailureListener(
                        e -> {
                          // Either failing read reports NO_TOKEN and NO_CARD with the task's
                          // exception, and no intent is launched.
                          Log.e("PushProvisionSessFrag", "Error creating session", e);
                          callback.onComplete(
                              new PushProvisionResult(
                                  PushProvisionResult.TokenResult.NO_TOKEN,
                                  PushProvisionResult.CardResult.NO_CARD,
                                  null,
                                  (ApiException) e));
                        });
              })
          .addOnFailureListener(
              e -> {
                Log.e("PushProvisionSessFrag", "Error getting wallet id", e);
                callback.onComplete(
                    new PushProvisionResult(
                        PushProvisionResult.TokenResult.NO_TOKEN,
                        PushProvisionResult.CardResult.NO_CARD,
                        null,
                        (ApiException) e));
              });
    }
  }

  public void completePushProvisionSession() {
    // Must follow onSessionCreated: it sends the session id stored from the creation result or
    // restored state, and the returned intent starts completeSessionLauncher.
    zzah client = (zzah) tapAndPayClient;
    // Uses zzk with method key 2108 and the same feature, zza.zzm, as session creation.
    TaskApiCall.Builder<zzak, PendingIntent> completeSessionCall = TaskApiCall.builder();
    client
        .doRead(
            completeSessionCall
                .run(new zzk(client, serverSessionId))
                .setFeatures(zza.zzm)
                .setMethodKey(2108)
                .build())
        .addOnSuccessListener(
            pendingIntent -> {
              IntentSenderRequest result = new IntentSenderRequest.Builder(pendingIntent).build();
              // The outcome arrives in completeSessionLauncher's callback registered in onAttach,
              // which builds the final result.
              completeSessionLauncher.launch(result);
            })
        .addOnFailureListener(
            e -> {
              // A failed request reports NO_TOKEN and NO_CARD with the task's exception instead of
              // launching an intent.
              Log.e("PushProvisionSessFrag", "Error completing session", e);
              callback.onComplete(
                  new PushProvisionResult(
                      PushProvisionResult.TokenResult.NO_TOKEN,
                      PushProvisionResult.CardResult.NO_CARD,
                      null,
                      (ApiException) e));
            });
  }

  /**
   * Implemented by the hosting activity. onSessionCreated fires once the creation intent returns a
   * session id, and onComplete carries cancellations, errors and final results.
   */
  public interface PushProvisionSessionCallback {
    void onSessionCreated(@NonNull PushProvisionSessionContext sessionContext);

    void onComplete(@NonNull PushProvisionResult result);
  }
}

/*
 * Handles SMS Retriever broadcasts, pulls a six-character verification code out of the message and
 * hands it to the application through EmlApplication.publishCode. Only intents that carry extras
 * and the SMS_RETRIEVED action are handled; success parses the message, timeout logs an error and
 * any other status is ignored.
 */
package com.evvemex.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.evvemex.app.EmlApplication
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class VerificationCodeBroadcastReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Matches a colon, a space, exactly six digits or uppercase letters and a line end; e.g.
         * "Your code: 4K9Z2B\n" gives group 1 = 4K9Z2B.
         */
        private val codePattern = ": ([\\dA-Z]{6})\r?\n".toRegex()
    }

    override fun onReceive(context: Context, intent: Intent) {
        intent.extras?.takeIf { SmsRetriever.SMS_RETRIEVED_ACTION == intent.action }?.let { extras ->
            val status = extras[SmsRetriever.EXTRA_STATUS] as Status
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // A missing message or no match leaves code null, which only logs.
                    val code = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)?.run {
                        codePattern.find(this)?.groups?.get(1)?.value
                    }
                    code?.let {
                        Log.d("VerificationCode", "Retrieved code")
                        (context.applicationContext as EmlApplication).publishCode(it)
                    } ?: Log.d(
                        "VerificationCode",
                        "Failed to parse code from message"
                    )
                }
                CommonStatusCodes.TIMEOUT -> Log.e("VerificationCode", "Retriever Timed out")
                else -> {
                }
            }

            return
        }
    }
}

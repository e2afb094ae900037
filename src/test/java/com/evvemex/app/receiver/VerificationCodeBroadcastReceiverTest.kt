/*
 * Sends the SMS Retriever broadcast that follows a matching SMS, with a success status and a
 * message body. It checks that only the code ends up in the application's verificationCode. The
 * test relies on the receiver being reachable through the application's own registration, so it
 * just broadcasts and idles.
 */
package com.evvemex.app.receiver

import android.content.Intent
import android.os.Looper
import com.evvemex.app.EmlApplication
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VerificationCodeBroadcastReceiverTest {
    @Test
    fun retrievedSmsPublishesItsCode() {
        val app = RuntimeEnvironment.getApplication() as EmlApplication

        app.sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your wallet code: 4B7Q2Z\n")
        )
        // Robolectric delivers the broadcast on the main looper, so it must be idled before the
        // value is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The message prefix and the trailing newline are dropped, leaving the six-character code.
        assertEquals("4B7Q2Z", app.verificationCode.value)
    }
}

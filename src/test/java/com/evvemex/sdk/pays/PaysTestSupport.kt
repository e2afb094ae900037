package com.evvemex.sdk.pays

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.di2.AppModule
import com.evvemex.sdk.common.entity.AccountReference
import com.evvemex.sdk.common.exception.EmlApiException
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.observers.TestObserver
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.TimeUnit

const val USER = "+61400111222"
const val PASSWORD = "Wallet#2024"

fun card(eaid: String, processor: String = "au") = object : AccountReference {
    override fun getExternalAccountId() = eaid
    override fun getCompanyId() = "C100"
    override fun getMDESConfigId(): String? = null
    override fun getProcessor() = processor
}

fun <T> settle(observer: TestObserver<T>): TestObserver<T> {
    for (i in 0 until 1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS)) break
    }
    return observer
}

fun <T : Any> get(single: Single<T>): T = settle(single.test()).assertNoErrors().values()[0]

fun run(completable: Completable) {
    settle(completable.test()).assertComplete()
}

fun apiError(observer: TestObserver<*>): EmlApiException = settle(observer).errors()[0] as EmlApiException

/** Logs in through the gift-card SDK and hands its token to the pays SDK, as the app does. */
fun PaysSdk.login() {
    val giftCards = AppModule.provideGiftCardClient(RuntimeEnvironment.getApplication())
    get(giftCards.login(USER, PASSWORD, true))
    run(registerDevice(giftCards.authToken))
}

/** Idles the main looper until the condition holds or about five seconds pass. */
fun await(condition: () -> Boolean) {
    for (i in 0 until 500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
}

/** Creates the screen that the SDK asked this host to start. */
fun <A : Activity> Activity.started(type: Class<A>): ActivityController<A> =
    Robolectric.buildActivity(type, shadowOf(this).nextStartedActivity).setup()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun Activity.enter(id: Int, text: String) = findViewById<TextView>(id).setText(text)

fun Activity.next() = findViewById<TextView>(R.id.button_next).performClick()

/** From the phone step to the code step, as the user goes. */
fun PinActivity.requestCode() {
    await { text(R.id.button_next) == getString(R.string.pin_button_phone) }
    next()
    await { text(R.id.button_next) == getString(R.string.pin_button_code) }
}

package app.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.di2.AppModule
import app.dialog.Enroll3dsDialog
import com.evvemex.app.AppLaunch.idle
import com.evvemex.app.AppLaunch.launch
import com.evvemex.app.AppLaunch.screen
import com.evvemex.app.R
import com.evvemex.app.view.activity.MainActivity
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.giftcard.model.ProgramPolicyType
import com.evvemex.sdk.pays.get
import com.evvemex.sdk.pays.run
import com.evvemex.stub.StubServer
import com.evvemex.stub.StubServerRule
import org.junit.rules.ExternalResource
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Drives the app for the screens' tests: started as Android starts it, logged in through its login screen. */
object AppDriver {
    /** The local server and fake in-app updates for one test, which leaves no session behind. */
    class AppRule : ExternalResource() {
        private val stub = StubServerRule()
        val server: StubServer get() = stub.server

        override fun apply(base: Statement, description: Description): Statement =
            stub.apply(super.apply(base, description), description)

        override fun before() {
            System.setProperty(AppModule.FAKE_UPDATES_PROPERTY, "true")
        }

        override fun after() {
            client().logout()
            System.clearProperty(AppModule.FAKE_UPDATES_PROPERTY)
        }
    }

    const val AVA = "+61400111222"
    const val AVA_PASSWORD = "Wallet#2024"

    fun client(): GiftCardClient = AppModule.provideGiftCardClient(RuntimeEnvironment.getApplication())

    /** Waits in real time for io work and in the main looper's time for delayed posts. */
    fun waitUntil(condition: () -> Boolean) {
        for (i in 0 until 1500) {
            if (condition()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        throw AssertionError("Timed out")
    }

    /** Lets pending work finish when there is nothing to wait for. */
    fun settle() = repeat(60) {
        Thread.sleep(10)
        idle()
    }

    /**
     * Starts the app logged out and logs Ava in on the login screen. With [acceptPending] her pending policy is
     * accepted beforehand, so the login goes home; without, it goes to the policies to accept. With
     * [keepLoggedIn] the session outlives a restart.
     */
    fun startLoggedIn(acceptPending: Boolean = true, keepLoggedIn: Boolean = false): MainActivity {
        val client = client()
        if (acceptPending) {
            get(client.login(AVA, AVA_PASSWORD, false))
            run(client.acceptProgramPolicy(ProgramPolicyType.ALL, listOf(102)))
        }
        client.logout()
        val main = launch(Intent(Intent.ACTION_MAIN))
        main.type(R.id.unCcView, "+61")
        main.type(R.id.unPhoneView, "400111222")
        main.type(R.id.passwordView, AVA_PASSWORD)
        if (keepLoggedIn) main.click(R.id.keepLoggedInView)
        main.click(R.id.nextButton)
        main.waitFor<Fragment> { it !is LoginFragment }
        return main
    }

    fun MainActivity.open(link: String) = navigationManager.navigate("gmecProd://deep-link/$link")

    inline fun <reified T : Fragment> MainActivity.waitFor(crossinline test: (T) -> Boolean = { true }): T {
        waitUntil { (screen() as? T)?.let { it.isResumed && test(it) } == true }
        settle()
        return screen() as T
    }

    fun <T : View> MainActivity.view(id: Int): T = window.decorView.findViewById(id)

    fun MainActivity.click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    fun MainActivity.type(id: Int, text: String) {
        view<TextView>(id).text = text
        idle()
    }

    /** The alert the screen shows, once it is up. */
    fun Fragment.alert(): Enroll3dsDialog {
        waitUntil { childFragmentManager.fragments.any { it is Enroll3dsDialog && it.isResumed } }
        return childFragmentManager.fragments.filterIsInstance<Enroll3dsDialog>().last()
    }

    fun Enroll3dsDialog.text(): String = requireView().findViewById<TextView>(R.id.dialogMessageView).text.toString()

    fun Enroll3dsDialog.tap(id: Int) {
        requireView().findViewById<View>(id).performClick()
        idle()
    }

    fun MainActivity.back() {
        onBackPressed()
        idle()
    }
}

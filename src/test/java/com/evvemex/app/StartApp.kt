/*
 * Runs the app by hand inside a Robolectric test. It starts the local stub server and points the
 * app at it through system properties, with fake updates switched on. It then launches with an
 * optional link and lets the looper run for a while. Finally it prints the fragment class and
 * every visible non-blank text, and writes a PNG only in native graphics mode. The server is
 * stopped in the finally block even when launch or drawing throws.
 */
package com.evvemex.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.di2.AppModule
import com.evvemex.app.AppLaunch.idle
import com.evvemex.app.AppLaunch.launch
import com.evvemex.app.AppLaunch.screen
import com.evvemex.stub.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import java.io.File

/**
 * The start command (README): starts the local server, launches the app with the optional link in
 * -Deml.link and prints the screen it reaches. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // stub.port falls back to 0 when unset; url() then reports the address the server actually
        // listens on.
        val server = StubServer().start(Integer.getInteger("stub.port", 0))
        // Both properties are set before launch, so anything read during start-up sees the stub's
        // URL and the fake update source.
        System.setProperty("eml.api.url", server.url())
        System.setProperty(AppModule.FAKE_UPDATES_PROPERTY, "true")
        try {
            val link = System.getProperty("eml.link")
            val main = launch(if (link == null) Intent(Intent.ACTION_MAIN) else Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            // 100 rounds of a 20 ms sleep and a looper idle, roughly two seconds, let work that is
            // still pending after launch returns reach the screen.
            repeat(100) {
                Thread.sleep(20)
                idle()
            }
            println("Screen: ${main.screen()?.javaClass?.name}")
            val root = main.window.decorView
            texts(root).forEach { println("  $it") }
            // The screenshot step runs only in native graphics mode.
            if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
                // createBitmap needs a non-zero width and height, so the decor view must already
                // be laid out.
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                val file = File("target/screen.png")
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screenshot: ${file.absolutePath}")
            }
        } finally {
            server.stop()
        }
    }

    /**
     * Walks the tree depth-first in child order. A view that is not shown yields nothing and its
     * whole subtree is skipped, because isShown is false under any hidden ancestor.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}

package com.rennero.gocheck

import android.graphics.Bitmap
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the app under Robolectric, its host, with the server stand-ins on this machine.
 *
 *     mvn test -Dtest=Start                a first start: the registration screen
 *     mvn test -Dtest=Start -Dstart=home   behind the licence gate: the home screen, after login and the first sync
 *
 * Prints the screen's activity and visible texts and saves target/start.png. The SAM stand-in prints the OTPs it
 * sends.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    /**
     * Only -Dstart=home goes behind the gate; an absent or other value gives a first start.
     */
    @Test fun start() = Host(behindGate = System.getProperty("start") == "home").use { host ->
        val activity = host.launch()
        // Behind the gate, until the first sync's welcome dialog (the sync's progress dialog reads COMPLETED a moment before)
        host.settle(seconds = 15) { Host.showingDialog()?.findViewById<View>(com.rennero.gocheck.release.R.id.startButton) != null }
        val screen = activity.window.decorView
        println("Screen: ${activity.javaClass.simpleName}")
        Host.texts(screen).forEach { println("  $it") }
        Host.showingDialog()?.let { dialog ->
            println("Dialog:")
            Host.texts(dialog.window!!.decorView).forEach { println("  $it") }
        }
        screenshot(screen, File("target/start.png"))
    }

    private fun screenshot(view: View, file: File) {
        // Clamped to at least 1 because createBitmap throws on a zero width or height, as with a
        // view not yet laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}

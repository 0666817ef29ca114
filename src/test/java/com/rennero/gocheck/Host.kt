package com.rennero.gocheck

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.IPLocatorServer
import servers.SAMServer
import servers.WebReporterServer
import java.time.Duration
import java.util.Collections

/**
 * The host's part, as a device and a shop's network give it: the server stand-ins on this machine, the app's
 * server settings pointed at them, a device id, and (behind the licence gate) the preferences that confirming
 * a store writes. Then the app is started through its launcher, as the manifest names it.
 */
class Host(behindGate: Boolean) : AutoCloseable {
    /**
     * The servers start as the object is built. They are declared above init because init reads
     * their URLs.
     */
    val webReporter = WebReporterServer.start()
    val sam = SAMServer.start()
    val ipLocator = IPLocatorServer.start()
    val app = RuntimeEnvironment.getApplication()
    val prefs = PreferenceManager.getDefaultSharedPreferences(app)!!

    init {
        // A fixed ANDROID_ID, so every run presents the same device.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        // commit rather than apply, so the values are on disk before launch reads them.
        prefs.edit().putString("sam.url", sam.url).putString("ip.locator.url", ipLocator.url).commit()
        // Setting app_state to APP_OK along with these keys makes the app start at the main
        // screen.
        if (behindGate) {
            prefs.edit().putString("user.type", "live").putString("customer_id", "GC10001")
                .putString("shop.location", "MG Road, Bengaluru").putString("shop.name", "FreshMart")
                .putString("user.name", "freshmart").putString("default.web.reporter", webReporter.url)
                .putString("wr.url.type", "wr.internet").putString("app_state", "APP_OK").commit()
        }
    }

    /** The screens launched, destroyed at close: the app's subjects are static and outlive a test, their subscribers must not. */
    private val launched = mutableListOf<ActivityController<out Activity>>()

    /** Launches SplashActivity and follows the screens it opens; returns the one left showing. */
    fun launch(): Activity {
        var activity: Activity = Robolectric.buildActivity(
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className.let {
                Class.forName(it).asSubclass(Activity::class.java)
            }).also { launched += it }.setup().get()
        // A screen that finishes itself after starting another (as a splash does when routing) is
        // followed. The loop stops at the first screen that stays open or that starts nothing.
        while (activity.isFinishing) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className)
                .asSubclass(Activity::class.java), next).also { launched += it }.setup().get()
        }
        return activity
    }

    /** Runs the main thread while the app's background work comes back, until [done] or the time is up. */
    fun settle(seconds: Int = 10, done: () -> Boolean = { false }) {
        // Real time, not the looper's clock: work on other threads needs wall time to come back.
        // For example, 10 s gives an end 10000 ms from now.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // idle runs only the tasks already due and leaves the clock where it is, so delayed
            // posts wait.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    override fun close() {
        // Destroyed in reverse, last launched first.
        launched.asReversed().forEach { it.pause().stop().destroy() }
        // A destroyed page's late search work (its debounced first query) comes back while this test's looper is there
        settle(1)
        // The timed work left (a snackbar's timeout, which the library's app-wide snackbar queue waits on) runs out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        webReporter.stop()
        sam.stop()
        ipLocator.stop()
    }

    companion object {
        /** The texts a person sees: shown TextViews (buttons and fields included) of a view tree. */
        fun texts(view: View): List<String> = when {
            // isShown is false under any hidden ancestor, so hidden subtrees add nothing.
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            // The text wins. The hint is used only when the text is blank, and a view blank in
            // both gives nothing.
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() }
                ?: view.hint?.toString()?.takeIf { it.isNotBlank() })
            else -> emptyList()
        }

        /**
         * Only the most recent dialog is checked. An earlier one still showing is not seen.
         */
        fun showingDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

        /** Runs the main thread, its clock moving on, while the background work comes back, until [done]; fails when the time is up. */
        fun await(seconds: Int = 30, done: () -> Boolean) {
            val end = System.currentTimeMillis() + seconds * 1000
            while (!done()) {
                // done is checked before the deadline, so a condition that already holds returns
                // even when seconds is 0.
                check(System.currentTimeMillis() < end) { "Timed out" }
                // Unlike settle, this moves the clock 100 ms, so debounces and timeouts fire.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
        }

        /**
         * A touch on [elsewhere] takes the focus off [field]; the showing dialog then closes itself and gives the field
         * its focus back, with nothing thrown on another thread (kept here instead of ending the JVM through the app's
         * crash handler).
         */
        fun assertClosesItselfFocusing(field: View, elsewhere: View) {
            val thrown = thrownOffMainThread {
                // In touch mode requestFocus fails on a view that is not focusable in touch mode,
                // so that is switched on first. The check fails at once if the focus did not move.
                check(elsewhere.apply { isFocusableInTouchMode = true }.requestFocus() && !field.isFocused)
                await(6) { showingDialog() == null && field.isFocused }
            }
            check(thrown.isEmpty()) { "Thrown off the main thread: $thrown" }
        }

        /** What [block] leaves thrown off the main thread, kept instead of ending the JVM through the app's crash handler. */
        fun thrownOffMainThread(block: () -> Unit): List<Throwable> {
            // Synchronized because other threads add to it.
            val thrown = Collections.synchronizedList(mutableListOf<Throwable>())
            val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
            try {
                block()
            } finally {
                // Restored in finally, so a failing block does not leave the collector installed
                // for later tests.
                Thread.setDefaultUncaughtExceptionHandler(crashHandler)
            }
            return thrown
        }
    }
}

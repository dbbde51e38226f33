/*
 * Starts whichever activity the merged manifest lists as launcher, lets simulated time pass, then
 * starts the screen that the splash asked for, printing both class names. It asserts nothing, so
 * it fails only when a screen can't be found or created.
 */
package quabevex.starburstslotss

import android.app.Activity
import android.content.Intent
import android.os.Looper

import java.time.Duration

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start, not a test (its name keeps it out of `mvn test`): the host's part of a
 * launch. Robolectric resolves the activity that the manifest marks MAIN/LAUNCHER, runs it past
 * the splash and prints the screen that it lands on.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {

    @Test
    fun launch() {
        val context = RuntimeEnvironment.getApplication()
        // !! fails here when no activity carries the launcher category.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = start(launcher)
        println("Started: " + splash.javaClass.simpleName)
        // 1.5 s of simulated time for the splash to start its next screen. Without that start,
        // nextStartedActivity is null and start() fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val next = shadowOf(splash).nextStartedActivity
        val shown = start(next)
        println("Shown: " + shown.javaClass.simpleName)
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}

/*
 * Checks SplashActivity's routing under Robolectric: each launch starts the activity, runs
 * main-looper work due within 1.5 seconds and requires it to be finishing. Without the login flag
 * it must reach LoginActivity and store a non-empty FCM_TOKEN; with the flag, HomeActivity.
 */
package quabevex.starburstslotss

import quabevex.starburstslotss.Activity.HomeActivity
import quabevex.starburstslotss.Activity.LoginActivity
import quabevex.starburstslotss.Activity.SplashActivity

import android.os.Looper

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SplashTest : AppTest() {

    private fun launch(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(splash.isFinishing)
        return splash
    }

    @Test
    fun routesToLoginThenToHomeOnceLoggedIn() {
        // Emptied first, so the later non-empty check shows that the launch wrote a token.
        session.put("FCM_TOKEN", "")
        assertEquals(LoginActivity::class.java.name, startedClass(launch()))
        assertTrue(session.get("FCM_TOKEN", "").isNotEmpty())

        // the flag as LoginActivity writes it
        session.put(context.getString(R.string.is_login), true)
        assertEquals(HomeActivity::class.java.name, startedClass(launch()))
    }
}

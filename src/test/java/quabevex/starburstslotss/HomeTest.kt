/*
 * Robolectric tests of the home screen after a login: the user's name and the site, the pop-up
 * request, the pop-up's countdown and how it closes, logout, and back navigation. Each test builds
 * home through home(), which stores a login answer and queues a pop answer. The answer's pause and
 * seconds choose the case, and home() waits for that answer. Time moves only through idleFor,
 * which advances the main looper's clock, so the countdown is checked at exact seconds.
 */
package quabevex.starburstslotss

import quabevex.starburstslotss.Activity.HomeActivity
import quabevex.starburstslotss.Activity.LoginActivity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import java.time.Duration

import okhttp3.mockwebserver.MockResponse

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

class HomeTest : AppTest() {

    /**
     * The site in the pop answer; a click on the pop-up image must open it.
     */
    private val website = "https://promo.example/"
    /**
     * Kept so that a test can destroy the screen it built.
     */
    private lateinit var controller: ActivityController<HomeActivity>

    /** Home after a login, once its pop request (sent after the geo-IP lookup) is answered. */
    private fun home(pause: Int, seconds: Int = 75): HomeActivity {
        // Stored before the screen is built; the name that home shows comes from this answer.
        session.put(context.getString(R.string.user_data), LOGIN_OK)
        session.isLogin(true)
        answer("pop", """{"status_code":200,"message":"No promo today","data":{"website":"$website",
            "image_thumb":"${server.url("/promo.png")}","seconds":$seconds,"pause":$pause}}""")
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        // The pop request carries only the country, taken from the geo answer's country_name.
        assertEquals(mapOf("country" to "Germany"), form("pop"))
        awaitAnswer()
        return home
    }

    /**
     * Advances simulated time and runs every task that falls due within it.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * The latest dialog that Robolectric saw.
     */
    private fun popUp(): Dialog = ShadowDialog.getLatestDialog()

    private fun countdown() = popUp().findViewById<TextView>(R.id.timedisplay).text.toString()

    @Test
    fun homeShowsTheUserAndTheSiteAndAsksForThePopUp() {
        val home = home(pause = 1)
        assertEquals("Ann Lee", home.findViewById<TextView>(R.id.username).text.toString())
        // The web view loads the url string resource, not the site from the pop answer.
        assertEquals(context.getString(R.string.url), shadowOf(home.findViewById<WebView>(R.id.webviewbrowse)).lastLoadedUrl)
        // a pause other than 0 only tells the message
        assertEquals("No promo today", toast())
        // A second passes, enough for a pause-0 pop-up to appear, and still none is showing.
        idleFor(1000)
        assertFalse(popUp().isShowing)
    }

    @Test
    fun popUpCountsDownAndClosesAtTheEnd() {
        // Robolectric's simulated frames would otherwise move the clock between the timer's start and its first tick
        ShadowChoreographer.setFrameDelay(Duration.ZERO)
        home(pause = 0)
        idleFor(1000)
        assertTrue(popUp().isShowing)
        // 75 seconds is 1 min 15 s, shown as "01:15". Fifteen seconds later it reads "01:00", and
        // after 60 more it reaches zero and closes.
        assertEquals("01:15", countdown())
        idleFor(15_000)
        assertEquals("01:00", countdown())
        idleFor(60_000)
        assertFalse(popUp().isShowing)
    }

    @Test
    fun popUpClosesByItsIconAndOpensTheWebsiteOnTheImage() {
        val home = home(pause = 0)
        idleFor(1000)
        popUp().findViewById<ImageView>(R.id.ivClose).performClick()
        assertFalse(popUp().isShowing)
        // The text stays the same for two seconds, which shows that the close icon also stopped
        // the timer.
        val shown = countdown()
        idleFor(2000)
        assertEquals(shown, countdown())

        // showMessage opens the pop-up directly, here with an empty image and 30 seconds.
        home.showMessage(website, "", 30)
        popUp().findViewById<ImageView>(R.id.bdImage).performClick()
        // The image click starts ACTION_VIEW for the site and closes the pop-up.
        val opened = started(home)!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(website, opened.dataString)
        assertFalse(popUp().isShowing)
    }

    @Test
    fun leavingHomeStopsThePopUpAndItsTimer() {
        // left within the second before the pop-up
        val early = home(pause = 0)
        // Destroyed before the pop-up was due; the screen's own dialog field is checked because
        // the pop-up never became the latest dialog.
        controller.destroy()
        idleFor(1000)
        assertFalse(early.dialog!!.isShowing)

        // left while it counts down
        home(pause = 0)
        idleFor(1000)
        val shown = countdown()
        controller.destroy()
        idleFor(2000)
        assertFalse(popUp().isShowing)
        assertEquals(shown, countdown())
    }

    @Test
    fun aGeoIpErrorStatusIsToldAndAsksForNoPopUp() {
        // The geo-IP lookup gets an error status this time.
        answers["/geo/json/"] = MockResponse().setResponseCode(429)
        session.put(context.getString(R.string.user_data), LOGIN_OK)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertTrue(toast().contains("429"))
        // Only the geo-IP lookup reached the server, so no pop request follows an error status.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun logoutAsksThenEndsTheSession() {
        val home = home(pause = 1)
        // Consumes the pop message so that the next toast() waits for the logout one.
        toast()
        answer("user-logout", """{"status_code":200,"message":"Logged out"}""")
        val logout = home.findViewById<ImageView>(R.id.ivLogout)

        logout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Runs whatever the click posted before the session is checked; the negative button leaves
        // the login in place.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(session.isLogin())

        logout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Logout sends an empty form.
        assertEquals(emptyMap<String, String>(), form("user-logout"))
        awaitAnswer()
        assertEquals("Logged out", toast())
        assertFalse(session.isLogin())
        assertEquals(LoginActivity::class.java.name, startedClass(home))
    }

    @Test
    fun backStepsThroughTheWebViewThenLeaves() {
        val home = home(pause = 1)
        val webView = shadowOf(home.findViewById<WebView>(R.id.webviewbrowse))
        // Fakes web history; with it, back steps the page back and the screen stays open.
        webView.setCanGoBack(true)
        home.onBackPressed()
        assertEquals(1, webView.goBackInvocations)
        assertFalse(home.isFinishing)
        webView.setCanGoBack(false)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }
}

/*
 * Shared Robolectric harness for the screen tests. Before each test it starts a local server,
 * points both base URLs at it and stores a device token; after the test it shuts the server down.
 * Tests queue answers by path, then drive a screen. They read back the request's form fields, the
 * toasts, the dialogs and the started screens, idling the main looper while OkHttp works on its
 * own threads.
 */
package quabevex.starburstslotss

import quabevex.starburstslotss.CustomClass.SessionManager
import quabevex.starburstslotss.restapi.ApiInitialize

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Looper

import com.androidfung.geoip.ServicesManager

import java.net.URLDecoder
import java.util.concurrent.TimeUnit

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The backend and the geo-IP endpoint are one MockWebServer, reached through the two base-URL
 * settings; it answers each path with what the test put in answers.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val server = MockWebServer()
    /**
     * Keyed by request path including any query; a path with no entry gets a 404. Entries last the
     * whole test, so one answer serves every repeated request.
     */
    val answers = HashMap<String, MockResponse>()
    val context: Context get() = RuntimeEnvironment.getApplication()
    val session by lazy { SessionManager(context) }

    @Before
    fun startServer() {
        answers["/geo/json/"] = MockResponse().setBody("""{"country_name":"Germany","city":"Berlin"}""")
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answers[request.path] ?: MockResponse().setResponseCode(404)
        }
        server.start()
        // Each start takes a new port, so this URL differs from the one cached in ApiInitialize
        // and its Retrofit is rebuilt for every test.
        ApiInitialize.MAIN_URL_API = server.url("/api/").toString()
        ServicesManager.BASE_URL = server.url("/geo/").toString()
        // The form checks expect this token as device_token.
        session.put("FCM_TOKEN", "device-token")
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * answer("user-login", ...) serves "/api/user-login"; the status defaults to 200.
     */
    fun answer(path: String, body: String, code: Int = 200) {
        answers["/api/$path"] = MockResponse().setResponseCode(code).setBody(body)
    }

    /** The form fields of the next request to the API's path; the main looper runs meanwhile, as a request may follow an answer. */
    fun form(path: String): Map<String, String> {
        var request: RecordedRequest? = null
        // Requests to other paths, such as the geo-IP lookup, are taken and dropped; after five
        // seconds without a match, idleUntil fails.
        idleUntil { server.takeRequest(10, TimeUnit.MILLISECONDS)?.takeIf { it.path == "/api/$path" }?.also { request = it } != null }
        return request!!.body.readUtf8().split("&").filter { it.isNotEmpty() }.associate {
            val (name, value) = it.split("=")
            name to URLDecoder.decode(value, "UTF-8")
        }
    }

    /** Idles the main looper until done holds: answers come back from OkHttp's threads. */
    fun idleUntil(done: () -> Boolean) {
        // Five-second deadline; check then throws with "timed out".
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // The sleep leaves time for OkHttp's threads to post their results to the looper.
            Thread.sleep(10)
        }
    }

    /** Waits until ApiRequest's progress dialog has closed: the answer has reached the activity. */
    fun awaitAnswer() = idleUntil { (ShadowDialog.getLatestDialog() as? ProgressDialog)?.isShowing == false }

    /** The latest toast's text, awaited; the toasts are cleared for the next check. */
    fun toast(): String {
        idleUntil { ShadowToast.getLatestToast() != null }
        // Resetting makes the next call wait for a new toast instead of returning this one.
        return ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() }
    }

    /**
     * Takes the next started intent off Robolectric's queue, so each started screen is read once;
     * null when none was started.
     */
    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun startedClass(activity: Activity): String? = started(activity)?.component?.className

    companion object {
        /**
         * A login stores this text verbatim, so tests compare the stored value with it.
         * is_register 3 is the branch that opens home.
         */
        const val LOGIN_OK = """{"status_code":200,"message":"Welcome","is_register":3,
            "data":{"id":1,"name":"Ann Lee","email":"ann@example.com","login_type":0,"token":"abc"}}"""
    }
}

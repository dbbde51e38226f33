/*
 * Robolectric tests of the login screen against the local server. They cover email login and its
 * stored session, the order of the input messages, and Facebook and Google sign-in through each
 * is_register answer. They also cover sign-up and the three ways a request can fail. The social
 * sign-in screens never run; signInResult hands the screen the extras that one would return. Each
 * test, and each loop pass, builds a fresh screen, while the stored preferences persist across
 * passes within a test.
 */
package quabevex.starburstslotss

import quabevex.starburstslotss.Activity.HomeActivity
import quabevex.starburstslotss.Activity.LoginActivity
import quabevex.starburstslotss.Activity.RegisterActivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.EditText
import android.widget.TextView

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {

    private fun login(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * An empty password string leaves that field blank, as the input checks need.
     */
    private fun LoginActivity.fill(email: String, password: String) {
        findViewById<EditText>(R.id.edtUsernameEmail).setText(email)
        findViewById<EditText>(R.id.edtUserPassword).setText(password)
    }

    private fun LoginActivity.click(id: Int) = findViewById<TextView>(id).performClick()

    /** The social login screen (the host's part) answers the sign-in request with these extras. */
    private fun LoginActivity.signInResult(extras: Intent) {
        // Takes the pending startActivityForResult intent and answers it with RESULT_OK, so
        // onActivityResult receives the matching request code.
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, extras)
    }

    @Test
    fun emailLoginStoresTheSessionAndOpensHome() {
        answer("user-login", LOGIN_OK)
        val login = login()
        login.fill("ann@example.com", "secret")
        login.click(R.id.btnLogin)

        // login_type 0 marks an email login, whose login_key is the email; device_token is the
        // token stored in startServer.
        assertEquals(mapOf("email" to "ann@example.com", "password" to "secret", "login_type" to "0",
            "login_key" to "ann@example.com", "device_token" to "device-token"), form("user-login"))
        awaitAnswer()
        assertEquals(HomeActivity::class.java.name, startedClass(login))
        assertEquals(LOGIN_OK, session.get(context.getString(R.string.user_data), ""))
        assertEquals("ann@example.com", session.get(context.getString(R.string.user_email), ""))
        assertEquals("secret", session.get(context.getString(R.string.user_password), ""))
        assertTrue(session.isLogin())
    }

    @Test
    fun eachInvalidInputHasItsMessage() {
        val login = login()
        // Empty email first, then its format: a domain without a dot fails Patterns.EMAIL_ADDRESS.
        // The password comes last.
        login.click(R.id.btnLogin)
        assertEquals(context.getString(R.string.toast_email), toast())
        login.fill("ann@example", "")
        login.click(R.id.btnLogin)
        assertEquals(context.getString(R.string.error_valid_email), toast())
        login.fill("ann@example.com", "")
        login.click(R.id.btnLogin)
        assertEquals(context.getString(R.string.toast_password), toast())
        // No request reaches the server, not even a geo-IP lookup.
        assertEquals(0, server.requestCount)
    }

    /** A social sign-in with its result, then the login request and the is_register branches 3, 2 and 1. */
    private fun socialLoginFollowsIsRegister(button: Int, result: Intent, sent: Map<String, String>, taken: String,
                                             stored: Pair<String, String>) {
        // Order 3, 2, 1, with a fresh screen each time; answer() replaces the previous is_register
        // answer under the same path.
        for (isRegister in listOf(3, 2, 1)) {
            answer("user-login", """{"status_code":200,"message":"ok","is_register":$isRegister}""")
            val login = login()
            login.click(button)
            login.signInResult(result)

            assertEquals(sent, form("user-login"))
            awaitAnswer()
            when (isRegister) {
                // 3 logs in and opens home; 2 only tells the message; 1 opens Register with the
                // profile key stored for it.
                3 -> {
                    assertEquals(HomeActivity::class.java.name, startedClass(login))
                    assertTrue(session.isLogin())
                }
                2 -> assertEquals(taken, toast())
                1 -> {
                    assertEquals(RegisterActivity::class.java.name, startedClass(login))
                    assertEquals(stored.second, session.get(stored.first, ""))
                }
            }
        }
    }

    @Test
    fun facebookLoginFollowsIsRegister() = socialLoginFollowsIsRegister(R.id.tvLoginWithFacebook,
        Intent().putExtra("id", "fb-7").putExtra("name", "Ann Lee").putExtra("email", "ann@example.com")
            .putExtra("first_name", "Ann").putExtra("last_name", "Lee"),
        mapOf("email" to "ann@example.com", "login_type" to "1", "login_key" to "fb-7", "device_token" to "device-token"),
        "Facebook Id already registered with other email", "facebook_key" to "fb-7")

    @Test
    fun googleLoginFollowsIsRegister() = socialLoginFollowsIsRegister(R.id.tvLoginWithGoogle,
        Intent().putExtra("email", "ann@example.com").putExtra("displayName", "Ann Lee"),
        mapOf("email" to "ann@example.com", "login_type" to "2", "login_key" to "ann@example.com",
            "device_token" to "device-token"),
        "Email Id already registered with other email", "google_personName" to "Ann Lee")

    @Test
    fun signUpClearsTheSocialKeysAndOpensRegister() {
        session.put("facebook_key", "fb-7")
        session.put("google_email", "ann@example.com")
        val login = login()
        login.click(R.id.tvSignUp)

        assertEquals(RegisterActivity::class.java.name, startedClass(login))
        assertTrue(login.isFinishing)
        // The cleared keys read back as "" rather than the default "x": they are overwritten with
        // empty strings, not removed.
        assertEquals("", session.get("facebook_key", "x"))
        assertEquals("", session.get("google_email", "x"))
    }

    @Test
    fun errorStatusFailedConnectionAndOfflineEachShowAMessage() {
        val login = login()
        login.fill("ann@example.com", "wrong")
        answer("user-login", """{"status_code":401,"message":"Wrong password"}""", 401)
        login.click(R.id.btnLogin)
        // For a 401 the error body's message is shown.
        assertEquals("Wrong password", toast())

        // The server drops the connection after reading the request, so the call fails with an
        // IOException and shows toast_no_internet.
        answers["/api/user-login"] = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
        login.click(R.id.btnLogin)
        assertEquals(context.getString(R.string.toast_no_internet), toast())

        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val requests = server.requestCount
        login.click(R.id.btnLogin)
        assertEquals(context.getString(R.string.toast_no_internet), toast())
        // Without an active network, isNetWork shows the same message. The unchanged request count
        // shows nothing was sent, which tells this case from the dropped connection.
        assertEquals(requests, server.requestCount)
        assertFalse(login.isFinishing)
    }
}

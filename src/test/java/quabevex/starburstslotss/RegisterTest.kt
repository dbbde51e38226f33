/*
 * Robolectric tests of the registration screen. They cover the email form and what it sends, the
 * order of the input messages in email and social mode, and the prefilled Facebook and Google
 * forms. They also cover the date of birth and its age, the terms and privacy links, and the way
 * back to login. register() waits until the geo-IP answer has set the country, since the form
 * sends it. The tests then set fields directly and call onDateSet in place of the picker. Form
 * checks count server requests, where 1 means only the geo-IP lookup ran.
 */
package quabevex.starburstslotss

import quabevex.starburstslotss.Activity.LoginActivity
import quabevex.starburstslotss.Activity.RegisterActivity
import quabevex.starburstslotss.Activity.TermAndConditionActivity

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import java.util.Calendar

import okhttp3.mockwebserver.MockResponse

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class RegisterTest : AppTest() {

    /** Register, once its geo-IP lookup has given the country. */
    private fun register(): RegisterActivity {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // A private field read by reflection, so renaming countryId breaks this wait; the value is
        // the country_name of the default geo answer.
        val country = RegisterActivity::class.java.getDeclaredField("countryId").apply { isAccessible = true }
        idleUntil { country.get(register) == "Germany" }
        return register
    }

    private fun RegisterActivity.text(id: Int, value: String) = findViewById<EditText>(id).setText(value)

    private fun RegisterActivity.click(id: Int) {
        findViewById<View>(id).performClick()
    }

    /** The date of birth as the picker gives it, years and days before today. */
    private fun RegisterActivity.bornAgo(years: Int, days: Int = 0) {
        // bornAgo(30) is today's date thirty years back; a negative days value moves the date
        // later, so bornAgo(18, -10) falls ten days short of 18.
        val date = Calendar.getInstance().apply { add(Calendar.YEAR, -years); add(Calendar.DAY_OF_MONTH, -days) }
        // Calendar.MONTH is zero-based, as onDateSet receives it from a date picker; no picker is
        // passed.
        onDateSet(null, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
    }

    private fun RegisterActivity.tapLink(id: Int) {
        val text = findViewById<TextView>(id).text as Spanned
        // single() fails unless the text holds exactly one ClickableSpan.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(findViewById(id))
    }

    /** Each step, then Register, shows its message; none sends the form (the one request is the geo-IP lookup). */
    private fun RegisterActivity.assertMessages(steps: List<Pair<() -> Unit, Int>>) {
        for ((step, message) in steps) {
            step()
            click(R.id.btnRegister)
            assertEquals(context.getString(message), toast())
        }
        assertEquals(1, server.requestCount)
    }

    @Test
    fun registerByEmailSendsTheCountryAndOpensLogin() {
        answer("create-user", """{"status_code":200,"message":"Registered"}""")
        val register = register()
        register.text(R.id.edtUsernameFirstName, "Ann Lee")
        register.text(R.id.edtUsernameEmail, "ann@example.com")
        register.bornAgo(30)
        // The age field shows the picked date, and the form sends that text as age.
        val age = register.findViewById<TextView>(R.id.edtUsernameAge).text.toString()
        register.text(R.id.edtUsernamePassword, "secret")
        register.text(R.id.edtUsernameConformPassword, "secret")
        register.click(R.id.cbTermCondition)
        register.click(R.id.cbPrivacyPolict)
        register.click(R.id.btnRegister)

        // An email registration: login_type 0, login_key the email, phone_number empty and the
        // country from the geo-IP answer.
        assertEquals(mapOf("full_name" to "Ann Lee", "email" to "ann@example.com", "password" to "secret",
            "login_key" to "ann@example.com", "login_type" to "0", "device_token" to "device-token",
            "country" to "Germany", "phone_number" to "", "age" to age), form("create-user"))
        awaitAnswer()
        assertEquals("Registered", toast())
        // Success stores the email and password for login and opens the login screen.
        assertEquals("ann@example.com", session.get(context.getString(R.string.user_email), ""))
        assertEquals("secret", session.get(context.getString(R.string.user_password), ""))
        assertEquals(LoginActivity::class.java.name, startedClass(register))
    }

    @Test
    fun aGeoIpErrorStatusIsTold() {
        answers["/geo/json/"] = MockResponse().setResponseCode(500)
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // The toast carries the status code, and the screen stays open.
        assertTrue(toast().contains("500"))
        assertFalse(register.isFinishing)
    }

    @Test
    fun eachInvalidInputHasItsMessage() {
        val register = register()
        // Each step fixes the previous complaint. The order is name, email, date of birth, at
        // least 18, password, confirmation, email format, matching passwords, terms, privacy. The
        // bad email set in step three is reported only once both passwords are filled.
        val steps = listOf<Pair<() -> Unit, Int>>(
            {} to R.string.error_name,
            { register.text(R.id.edtUsernameFirstName, "Ann Lee") } to R.string.error_email,
            { register.text(R.id.edtUsernameEmail, "ann@example") } to R.string.error_age,
            { register.bornAgo(17) } to R.string.error_valid_age,
            { register.bornAgo(30) } to R.string.error_pwd,
            { register.text(R.id.edtUsernamePassword, "secret") } to R.string.error_confirm_pwd,
            { register.text(R.id.edtUsernameConformPassword, "other") } to R.string.error_valid_email,
            { register.text(R.id.edtUsernameEmail, "ann@example.com") } to R.string.error_pwd_diff,
            { register.text(R.id.edtUsernameConformPassword, "secret") } to R.string.error_term,
            { register.click(R.id.cbTermCondition) } to R.string.error_privacy)
        register.assertMessages(steps)
    }

    @Test
    fun registerAfterFacebookOrGoogleIsPrefilledAndSocial() {
        answer("create-user", """{"status_code":200,"message":"Registered"}""")
        // The Facebook profile is stored before the screen is built, so it opens prefilled.
        session.put("facebook_key", "fb-7")
        session.put("facebook_name", "Ann Lee")
        session.put("facebook_email", "ann@example.com")
        session.put("facebook_frist_name", "Ann")
        session.put("facebook_last_name", "Lee")
        val facebook = register()
        assertEquals("Ann Lee", facebook.findViewById<EditText>(R.id.edtUsernameFirstName).text.toString())
        assertFalse(facebook.findViewById<EditText>(R.id.edtUsernameEmail).isEnabled)
        // Social mode hides both password fields, and no password is sent.
        assertEquals(View.GONE, facebook.findViewById<EditText>(R.id.edtUsernamePassword).visibility)
        assertEquals(View.GONE, facebook.findViewById<EditText>(R.id.edtUsernameConformPassword).visibility)
        facebook.bornAgo(30)
        facebook.click(R.id.cbTermCondition)
        facebook.click(R.id.cbPrivacyPolict)
        facebook.click(R.id.btnRegister)
        val sent = form("create-user")
        // Facebook: login_key is the Facebook id and login_type is 1.
        assertEquals(listOf("ann@example.com", "fb-7", "1", "Germany"), listOf(sent["email"], sent["login_key"], sent["login_type"], sent["country"]))
        assertFalse(sent.containsKey("password"))
        awaitAnswer()
        assertEquals(LoginActivity::class.java.name, startedClass(facebook))

        // An empty facebook_key no longer selects Facebook, so the Google profile fills the form.
        session.put("facebook_key", "")
        session.put("google_email", "bob@example.com")
        session.put("google_personName", "Bob")
        val google = register()
        assertFalse(google.findViewById<EditText>(R.id.edtUsernameEmail).isEnabled)
        google.bornAgo(30)
        google.click(R.id.cbTermCondition)
        google.click(R.id.cbPrivacyPolict)
        google.click(R.id.btnRegister)
        val googleSent = form("create-user")
        // Google: full_name comes from google_personName, login_key is the email and login_type is
        // 2.
        assertEquals(listOf("Bob", "bob@example.com", "2"), listOf(googleSent["full_name"], googleSent["login_key"], googleSent["login_type"]))
    }

    @Test
    fun eachInvalidSocialInputHasItsMessage() {
        session.put("google_email", "ann@example.com")
        session.put("google_personName", "Ann Lee")
        val register = register()
        // The social order checks the email format right after the email and has no password
        // steps, unlike email mode.
        val steps = listOf<Pair<() -> Unit, Int>>(
            { register.text(R.id.edtUsernameFirstName, "") } to R.string.error_name,
            { register.text(R.id.edtUsernameFirstName, "Ann Lee"); register.text(R.id.edtUsernameEmail, "") } to R.string.error_email,
            { register.text(R.id.edtUsernameEmail, "ann@example") } to R.string.error_valid_email,
            { register.text(R.id.edtUsernameEmail, "ann@example.com") } to R.string.error_age,
            { register.bornAgo(17) } to R.string.error_valid_age,
            { register.bornAgo(30) } to R.string.error_term,
            { register.click(R.id.cbTermCondition) } to R.string.error_privacy)
        register.assertMessages(steps)
    }

    @Test
    fun dateOfBirthIsPickedShownAndCountedInYears() {
        val register = register()
        register.click(R.id.edtUsernameAge)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("01-01-1980", register.findViewById<TextView>(R.id.edtUsernameAge).text.toString())
        // A 1 January birthday has always passed by today, so the age is simply the difference of
        // years.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1980, register.age)

        // 18 years old for the last ten days, and ten days short of it
        register.bornAgo(18, 10)
        assertEquals(18, register.age)
        // The birthday is still ten days away, so the year difference of 18 drops to 17.
        register.bornAgo(18, -10)
        assertEquals(17, register.age)
    }

    @Test
    fun termsLinkOpensTheBundledPageAndBackReturns() {
        val register = register()
        // The terms link starts the terms screen and finishes register.
        register.tapLink(R.id.tvTermCondition)
        val terms = started(register)!!
        assertEquals(TermAndConditionActivity::class.java.name, terms.component!!.className)
        assertTrue(register.isFinishing)

        val page = Robolectric.buildActivity(TermAndConditionActivity::class.java, terms).setup().get()
        val webView = page.findViewById<WebView>(R.id.webview)
        // The page loads the bundled information.html asset, which the next line checks for a
        // heading.
        assertEquals("file:///android_asset/information.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(context.assets.open("information.html").reader().readText().contains("<h1>"))
        // Back from the page starts register again and finishes the page.
        page.onBackPressed()
        assertEquals(RegisterActivity::class.java.name, startedClass(page))
        assertTrue(page.isFinishing)
    }

    @Test
    fun privacyLinkOpensThePolicy() {
        val register = register()
        register.tapLink(R.id.tvPrivacyPolicy)
        val intent = started(register)!!
        // The privacy link opens the policy page with ACTION_VIEW, outside the app.
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://app-vendor.example/privacy-policy/", intent.dataString)
    }

    @Test
    fun signInAndBackClearTheSocialKeysAndOpenLogin() {
        session.put("google_email", "ann@example.com")
        val register = register()
        // Sign in clears the social keys to "" and opens login.
        register.click(R.id.tvSignIn)
        assertEquals(LoginActivity::class.java.name, startedClass(register))
        assertEquals("", session.get("google_email", "x"))

        session.put("facebook_key", "fb-7")
        val back = register()
        // Back does the same as sign in, and also finishes register.
        back.onBackPressed()
        assertEquals(LoginActivity::class.java.name, startedClass(back))
        assertTrue(back.isFinishing)
        assertEquals("", session.get("facebook_key", "x"))
    }
}

/*
 * Runs a sign-up screen that registers a user either with a password or with a social account
 * whose details an earlier screen left in sessionManager. onCreate builds the screen, starts an
 * asynchronous country lookup and picks the mode: a stored facebook_key or google_email prefills
 * the form and hides the password fields. Tapping register validates the form for that mode and
 * sends one request through ApiRequest tagged SIMPLE_REGISTER. The reply arrives in
 * getApiResponse, which on a matching status code stores the credentials and opens LoginActivity.
 * A birth date picked in the spinner dialog comes back through onDateSet, which turns it into the
 * age that both validators check.
 */
package quabevex.starburstslotss.Activity

import quabevex.starburstslotss.CustomClass.FACEBOOK_LOGIN
import quabevex.starburstslotss.CustomClass.GET_COUNTRY
import quabevex.starburstslotss.CustomClass.MESSAGE
import quabevex.starburstslotss.CustomClass.RegularTextview
import quabevex.starburstslotss.CustomClass.SIMPLE_REGISTER
import quabevex.starburstslotss.CustomClass.STATUS_CODE
import quabevex.starburstslotss.CustomClass.Validator
import quabevex.starburstslotss.CustomClass.LoggE
import quabevex.starburstslotss.CustomClass.Toast
import quabevex.starburstslotss.CustomClass.getValue
import quabevex.starburstslotss.CustomClass.hideSoftKeyboard
import quabevex.starburstslotss.CustomClass.isNetWork
import quabevex.starburstslotss.R
import quabevex.starburstslotss.restapi.ApiInitialize
import quabevex.starburstslotss.restapi.ApiRequest

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.annotation.VisibleForTesting
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast as AndroidToast

import com.androidfung.geoip.ServicesManager
import com.androidfung.geoip.model.GeoIpResponseModel
import com.garrolor.restapi.ApiResponseInterface
import com.garrolor.restapi.ApiResponseManager
import com.basgeekball.awesomevalidation.AwesomeValidation
import com.basgeekball.awesomevalidation.ValidationStyle
import com.google.firebase.iid.FirebaseInstanceId
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_register.*

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The activity is its own click listener, API response callback and date-set callback, so `this`
 * is handed to buttonClick, ApiRequest and the date picker builder.
 */
class RegisterActivity : BaseActivity(), View.OnClickListener, ApiResponseInterface, DatePickerDialog.OnDateSetListener {
    /**
     * Age in whole years from the last picked birth date. It stays 0 until a date is picked, and
     * getAge also returns 0 when parsing fails; both validators pass it to Validator.validAge as
     * text.
     */
    var age: Int = 0
    /**
     * Called by the spinner dialog that showDate opens. monthOfYear is zero-based, as
     * GregorianCalendar expects, so it is passed straight through.
     */
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val dateControl = findViewById<RegularTextview>(R.id.edtUsernameAge)
        val cal = GregorianCalendar(year, monthOfYear, dayOfMonth)
        dateControl.text = simpleDateFormat!!.format(cal.time)
        // The date is formatted again as dd-MM-yyyy and getAge parses it back with the same
        // pattern, so the shown text and the computed age always come from the same date.
        val ages = simpleDateFormat!!.format(cal.time)
        age = getAge(ages)
        Log.e("Register", "select  Date==>" + age)

    }

    private var awesomeValidation: AwesomeValidation? = null

    /**
     * Assigned in onCreate before the age field gets its click listener, so the `!!` in onDateSet
     * cannot meet null when the picker is reached that way.
     */
    var simpleDateFormat: SimpleDateFormat? = null
    /**
     * Views are matched by identity with the result of findViewById, so only the two views wired
     * in buttonClick reach either branch.
     */
    override fun onClick(v: View?) {

        if (v == findViewById<Button>(R.id.btnRegister)) {
            // The mode is chosen by which session value onCreate loaded: facebook_id is checked
            // first, then google_email. Only when both are empty does the password path run.
            if (!TextUtils.isEmpty(facebook_id)) {

                // Validation runs before the network check, so input errors are shown even when
                // offline, and the request is sent only if both pass.
                if (isValidSocialInput() && isNetWork(this)) {

                    val service = ApiInitialize.initialize(ApiInitialize.MAIN_URL_API)
                    // The social request sends the name, the email field, the social id and the
                    // literal "1", then the FCM token from sessionManager, countryId, an empty
                    // string and the age field's value.
                    ApiRequest(this,
                            service.socialRegisterSimple(edtUsernameFirstName.text.toString(), edtUsernameEmail.text.toString(), facebook_id, "1", sessionManager.get("FCM_TOKEN", ""), countryId, "", edtUsernameAge.getValue()),
                            SIMPLE_REGISTER, true, this)

                }

            } else if (!TextUtils.isEmpty(google_email)) {

                if (isValidSocialInput() && isNetWork(this)) {

                    val service = ApiInitialize.initialize(ApiInitialize.MAIN_URL_API)
                    // Same request as the Facebook branch, but it sends the Google email as the id
                    // and "2" as the literal.
                    ApiRequest(this,
                            service.socialRegisterSimple(edtUsernameFirstName.text.toString(), edtUsernameEmail.text.toString(), google_email, "2", sessionManager.get("FCM_TOKEN", ""), countryId, "", edtUsernameAge.getValue()),
                            SIMPLE_REGISTER, true, this)

                }

            } else {

                // No social session value was loaded, so the full form with passwords is validated
                // before simpleRegister sends it.
                if (isValidInput() && isNetWork(this)) {
                    simpleRegister()
                }

            }

        } else if (v == findViewById<RegularTextview>(R.id.tvSignIn)) {

            // All seven social keys are blanked before leaving. When this screen is opened again,
            // onCreate reads facebook_key and google_email, so blanking them makes it open in
            // password mode.
            sessionManager.put("facebook_name", "")
            sessionManager.put("facebook_key", "")
            sessionManager.put("facebook_email", "")
            sessionManager.put("facebook_frist_name", "")
            sessionManager.put("facebook_last_name", "")
            sessionManager.put("google_email", "")
            sessionManager.put("google_personName", "")
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }


    }

    /**
     * Loaded from sessionManager in onCreate; a non-empty value selects the Facebook path in
     * onClick.
     */
    private var facebook_id: String = ""

    var ageValue: Int = 18
    var ageNumericVal: Int = ageValue
    var regexStr: String = "^[0-18]$"
    var regexStr1: String = "\\d{18}"
    private var refreshedToken: String? = null
    private var checkcontry: String? = null

    /**
     * Country sent with every register request. onCreate sets it to "US" if empty, and the geo-IP
     * callback later replaces it with the name the lookup returns.
     */
    private var countryId: String = ""
    private var google_email: String = ""

    private val countryList = ArrayList<String>()

    /**
     * Sends a country-list request; its response comes back through getApiResponse tagged
     * GET_COUNTRY.
     */
    private fun getCountry() {


        val service = ApiInitialize.initialize(ApiInitialize.MAIN_URL_API)
        ApiRequest(this,
                service.countryList(),
                GET_COUNTRY, true, this)

    }


    /**
     * Context.getColor(int), used for the span colours below, needs API level 23.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any synthetic view property is read, because those properties look
        // their views up in this layout.
        setContentView(R.layout.activity_register)
        hideSoftKeyboard(this)
        buttonClick()
        simpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        // The lookup is queued here, but its callback runs later on the main thread. The "US"
        // default set near the end of onCreate is therefore in place first and is overwritten only
        // by a successful response.
        getCountryipAddress()

        edtUsernameEmail.isEnabled = true
        awesomeValidation = AwesomeValidation(ValidationStyle.BASIC)
        val termandcondition = SpannableString(getString(R.string.term_condition))
        // Tapping the linked part opens TermAndConditionActivity and finishes this screen, so
        // anything typed here is lost.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    startActivity(Intent(this@RegisterActivity, TermAndConditionActivity::class.java))
                    finish()
                } catch (e: ActivityNotFoundException) {
                    AndroidToast.makeText(this@RegisterActivity, "No application can handle this request. Please install a webbrowser", AndroidToast.LENGTH_LONG).show()
                    e.printStackTrace()
                }

            }
        }
        // The link and the colour start at a fixed offset and run to the end of the string. The
        // offset must not exceed the string's length in every translation, or setSpan throws.
        termandcondition.setSpan(clickableSpan, 15, termandcondition.length, 0)
        termandcondition.setSpan(ForegroundColorSpan(getColor(R.color.Red)), 15, termandcondition.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


        tvTermCondition.text = termandcondition
        tvTermCondition.movementMethod = LinkMovementMethod.getInstance()
        tvTermCondition.isSelected = true
        // Taps on the label toggle the checkbox, so the label acts as part of the checkbox. The
        // clickable span is handled separately by LinkMovementMethod.
        tvTermCondition.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (cbTermCondition.isChecked) {
                    cbTermCondition.isChecked = false
                } else {
                    cbTermCondition.isChecked = true
                }


            }

        })

        val privacy_policy = SpannableString(getString(R.string.privacy_policy))
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app-vendor.example/privacy-policy/"))
                    startActivity(myIntent)
                } catch (e: ActivityNotFoundException) {
                    AndroidToast.makeText(this@RegisterActivity, "No application can handle this request. Please install a webbrowser", AndroidToast.LENGTH_LONG).show()
                    e.printStackTrace()
                }

            }
        }
        // The clickable part runs from offset 39 to the end, while the colour on the next line
        // stops at offset 53. Both offsets must fit within the localized string.
        privacy_policy.setSpan(clickableSpan1, 39, privacy_policy.length, 0)
        privacy_policy.setSpan(ForegroundColorSpan(getColor(R.color.Red)), 39, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


        tvPrivacyPolicy.text = privacy_policy
        tvPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()
        tvPrivacyPolicy.isSelected = true
        tvPrivacyPolicy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (cbPrivacyPolict.isChecked) {
                    cbPrivacyPolict.isChecked = false
                } else {
                    cbPrivacyPolict.isChecked = true
                }


            }

        })



        // These two session values decide the mode for the rest of the screen's life, since
        // onClick reads the fields and not the session.
        facebook_id = sessionManager.get("facebook_key", "")
        LoggE("Registertion", "Registertion==>" + facebook_id)
        google_email = sessionManager.get("google_email", "")
        LoggE("Registertion", "Registertion google_email==>" + google_email)
        // Any exception from the token call is caught, so onCreate carries on. The register
        // requests read the token from sessionManager, not from this field.
        try {
            refreshedToken = FirebaseInstanceId.getInstance().getToken()
            Log.e("Login", "Login Refreshed token: " + refreshedToken!!)
        } catch (e: Exception) {
            e.printStackTrace()
            LoggE("Login", "Loggggg" + Unit)
        }


        // Facebook data takes priority, matching the branch order in onClick.
        if (!facebook_id.isEmpty()) {
            getFacebookLoginData()
        } else if (!google_email.isEmpty()) {
            getGooglePlusData()
        }

        if (countryId.isEmpty()) {
            countryId = "US"
        }

        // The picker always opens at the same fixed default date, not at a previously chosen date.
        findViewById<RegularTextview>(R.id.edtUsernameAge).setOnClickListener {
            showDate(1980, Calendar.JANUARY, 1, R.style.DatePickerSpinner)
        }

    }

    /**
     * The builder gets `this` as its callback, so the chosen date arrives in onDateSet.
     */
    @VisibleForTesting
    fun showDate(year: Int, monthOfYear: Int, dayOfMonth: Int, spinnerTheme: Int) {
        SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback(this)
                .spinnerTheme(spinnerTheme)
                .defaultDate(year, monthOfYear, dayOfMonth)
                .build()
                .show()
    }


    private fun getFacebookLoginData() {

        val facebookId = sessionManager.get("facebook_key", "")
        val facebookName = sessionManager.get("facebook_name", "")
        val facebookEmail = sessionManager.get("facebook_email", "")
        val facebookFirstName = sessionManager.get("facebook_frist_name", "")
        val facebookLastName = sessionManager.get("facebook_last_name", "")

        Log.e(TAG, "sessionmanager value id==  " + facebookId)
        Log.e(TAG, "sessionmanager value name==  " + facebookName)
        Log.e(TAG, "sessionmanager value email==  " + facebookEmail)
        Log.e(TAG, "sessionmanager firt name==  " + facebookFirstName)
        Log.e(TAG, "sessionmanager last name==  " + facebookLastName)

        // The form is prefilled only if id, name and email are all present. Otherwise the three
        // fields are cleared, but facebook_id stays set, so onClick still takes the social path.
        if (!TextUtils.isEmpty(facebookId) && !TextUtils.isEmpty(facebookName) && !TextUtils.isEmpty(facebookEmail)) {

            // The first-name field gets first and last name joined by a space, and the last name
            // also goes into its own field.
            edtUsernameFirstName.setText(facebookFirstName + " " + facebookLastName)
            edtUsernameLastName.setText(facebookLastName)
            edtUsernameEmail.setText(facebookEmail)
            // Email is locked to the social account's address. The password fields are hidden
            // because isValidSocialInput never checks them.
            edtUsernameEmail.isEnabled = false


            hidePassword()


        } else {
            edtUsernameFirstName.setText("")
            edtUsernameLastName.setText("")
            edtUsernameEmail.setText("")

        }

    }

    fun getGooglePlusData() {

        val email = sessionManager.get("google_email", "")

        val personName = sessionManager.get("google_personName", "")

        Log.e("Register", "Google name$personName")

        Log.e("Login", "Google email$email")

        // Needs both email and name. As with Facebook, the fields are cleared on failure, but
        // google_email still selects the social path in onClick.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(personName)) {
            edtUsernameFirstName.setText(personName)
            edtUsernameEmail.setText(email)
            edtUsernameEmail.isEnabled = false


            hidePassword()

        } else {
            edtUsernameFirstName.setText("")
            edtUsernameLastName.setText("")
            edtUsernameEmail.setText("")

        }

    }


    /**
     * Uses GONE, not INVISIBLE, so the hidden fields also give up their space in the layout.
     */
    fun hidePassword() {
        edtUsernamePassword.visibility = View.GONE
        edtUsernameConformPassword.visibility = View.GONE

    }


    /**
     * super.onBackPressed finishes this activity; LoginActivity is then started explicitly after
     * the social keys are blanked, as tvSignIn does.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        sessionManager.put("facebook_name", "")
        sessionManager.put("facebook_key", "")
        sessionManager.put("facebook_email", "")
        sessionManager.put("facebook_frist_name", "")
        sessionManager.put("facebook_last_name", "")
        sessionManager.put("google_email", "")
        sessionManager.put("google_personName", "")
        startActivity(Intent(this, LoginActivity::class.java))
        finish()

    }

    /**
     * Only these two views use the activity's onClick; other views have their own listeners set in
     * onCreate.
     */
    private fun buttonClick() {
        findViewById<Button>(R.id.btnRegister).setOnClickListener(this)
        findViewById<RegularTextview>(R.id.tvSignIn).setOnClickListener(this)
    }

    private fun simpleRegister() {


        val service = ApiInitialize.initialize(ApiInitialize.MAIN_URL_API)
        // The email field is sent in two argument positions, and the literal "0" takes the place
        // of the social "1" or "2".
        ApiRequest(this,
                service.registerSimple(edtUsernameFirstName.text.toString(), edtUsernameEmail.text.toString(), edtUsernamePassword.text.toString(), edtUsernameEmail.text.toString(), "0", sessionManager.get("FCM_TOKEN", ""), countryId, "", edtUsernameAge.getValue()),
                SIMPLE_REGISTER, true, this
        )


    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing a snackbar on the related
     * field. A blank name is checked first, so an empty form reports only the name.
     */
    private fun isValidInput(): Boolean {

        if (!TextUtils.isEmpty(edtUsernameFirstName.text.toString())) {
            if (TextUtils.isEmpty(edtUsernameEmail.text.toString().trim())) {
                showSnackBar(edtUsernameEmail, getString(R.string.error_email))
                return false
            }
            if (TextUtils.isEmpty(edtUsernameAge.text.toString())) {
                showSnackBar(edtUsernameAge, getString(R.string.error_age))
                return false
            }

            // age is taken from the field rather than from the text, so it reflects the last date
            // picked through onDateSet.
            if (!Validator.validAge(age.toString())) {
                showSnackBar(edtUsernameAge, getString(R.string.error_valid_age))
                return false
            }

            if (TextUtils.isEmpty(edtUsernamePassword.text.toString())) {
                showSnackBar(edtUsernamePassword, getString(R.string.error_pwd))
                return false
            }

            if (TextUtils.isEmpty(edtUsernameConformPassword.text.toString())) {
                showSnackBar(edtUsernameConformPassword, getString(R.string.error_confirm_pwd))
                return false
            }

            // Email format is checked only after both password fields are non-empty, so a bad
            // email with a blank password reports the password first.
            if (!Validator.validateEmail(edtUsernameEmail.text.toString().trim())) {
                showSnackBar(edtUsernameEmail, getString(R.string.error_valid_email))

                return false
            }


            if (edtUsernameConformPassword.text.toString() != edtUsernamePassword.text.toString()) {
                showSnackBar(edtUsernameConformPassword, getString(R.string.error_pwd_diff))

                return false
            }

            if (!cbTermCondition.isChecked) {
                // The terms and privacy errors are anchored to the confirm-password field, not to
                // the checkboxes.
                showSnackBar(edtUsernameConformPassword, getString(R.string.error_term))
                return false
            }
            if (!cbPrivacyPolict.isChecked) {
                showSnackBar(edtUsernameConformPassword, getString(R.string.error_privacy))

                return false
            }

            return true
        } else {
            showSnackBar(edtUsernameFirstName, getString(R.string.error_name))
        }

        return false
    }

    private fun va(): Boolean {
        return true
    }

    /**
     * Same order as isValidInput with the password checks removed, except that email format is
     * checked right after email presence. In social mode those errors anchor to the hidden
     * confirm-password field.
     */
    private fun isValidSocialInput(): Boolean {

        if (!TextUtils.isEmpty(edtUsernameFirstName.text.toString())) {
            if (TextUtils.isEmpty(edtUsernameEmail.text.toString().trim())) {
                showSnackBar(edtUsernameEmail, getString(R.string.error_email))
                return false
            }
            if (!Validator.validateEmail(edtUsernameEmail.text.toString().trim())) {
                showSnackBar(edtUsernameEmail, getString(R.string.error_valid_email))

                return false
            }

            if (TextUtils.isEmpty(edtUsernameAge.text.toString())) {
                showSnackBar(edtUsernameAge, getString(R.string.error_age))
                return false
            }

            if (!Validator.validAge(age.toString())) {
                showSnackBar(edtUsernameAge, getString(R.string.error_valid_age))
                return false
            }

            if (!cbTermCondition.isChecked) {
                showSnackBar(edtUsernameConformPassword, getString(R.string.error_term))
                return false
            }
            if (!cbPrivacyPolict.isChecked) {
                showSnackBar(edtUsernameConformPassword, getString(R.string.error_privacy))

                return false
            }


            return true
        } else {
            showSnackBar(edtUsernameFirstName, getString(R.string.error_name))
        }

        return false
    }

    /**
     * Handles replies from ApiRequest by the type tag given when sending. A status other than
     * STATUS_CODE leaves the user on this screen with no message shown here.
     */
    override fun getApiResponse(apiResponseManager: ApiResponseManager<*>) {

        val type = apiResponseManager.getType()
        if (type == SIMPLE_REGISTER) {
            // The body is read once with string(), which consumes the stream, and then parsed as
            // JSON. getString on MESSAGE throws if that key is missing.
            val jsonObject = JSONObject((apiResponseManager.getResponse() as ResponseBody).string())
            if (jsonObject.optInt("status_code") == STATUS_CODE) {
                LoggE(TAG, "User registered------------>")
                Toast(jsonObject.getString(MESSAGE), true, this)
                sessionManager.put(getString(R.string.user_email), edtUsernameEmail.text.toString())
                // In social mode the password field is hidden and not validated, so whatever it
                // holds, usually empty, is stored.
                sessionManager.put(getString(R.string.user_password), edtUsernamePassword.text.toString())
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
        } else if (type == FACEBOOK_LOGIN) {
            val jsonObject = JSONObject((apiResponseManager.getResponse() as ResponseBody).string())
            if (jsonObject.optInt("status_code") == STATUS_CODE) {
                LoggE(TAG, "User registered------------>")

                // Only this branch blanks the social keys. The SIMPLE_REGISTER branch leaves them
                // set, although onClick's social paths send that tag.
                sessionManager.put("facebook_name", "")
                sessionManager.put("facebook_key", "")
                sessionManager.put("facebook_email", "")
                sessionManager.put("facebook_frist_name", "")
                sessionManager.put("facebook_last_name", "")
                sessionManager.put("google_email", "")
                sessionManager.put("google_personName", "")

                Toast(jsonObject.getString(MESSAGE), true, this)
                sessionManager.put(getString(R.string.user_email), edtUsernameEmail.text.toString())
                sessionManager.put(getString(R.string.user_password), edtUsernamePassword.text.toString())
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
        }

    }


    /**
     * Queues an asynchronous geo-IP request; the result only updates countryId and is not awaited
     * before register can be tapped.
     */
    fun getCountryipAddress() {

        var ipApiService = ServicesManager.getGeoIpService()


        ipApiService.getGeoIp().enqueue(object : Callback<GeoIpResponseModel> {
            override fun onResponse(
                    call: Call<GeoIpResponseModel>,
                    response: Response<GeoIpResponseModel>
            ) {

                var geoIpResponse = response.body()
                // Retrofit gives no body for a non-2xx response; it is handled as a failure.
                if (geoIpResponse == null) return onFailure(call, HttpException(response))
                var country = geoIpResponse.getCountryName()

                // Runs on the main thread after onCreate, so it overwrites the "US" default. A
                // request sent before this callback runs carries the default.
                countryId = country
                Log.e("RegisterTion", "Country Name===>" + country)

            }

            override fun onFailure(call: Call<GeoIpResponseModel>, t: Throwable) {
                // Failure shows the throwable's text and leaves countryId unchanged.
                AndroidToast.makeText(getApplicationContext(), t.toString(), AndroidToast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Parses a dd-MM-yyyy string and returns whole years to today, or 0 if it does not parse. For
     * example, a birth date 30 calendar years back whose day of the year has not yet come gives 30
     * − 1 = 29.
     */
    private fun getAge(dobString: String): Int {

        var date: Date? = null
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        try {
            date = sdf.parse(dobString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if (date == null) return 0

        val dob = Calendar.getInstance()
        val today = Calendar.getInstance()

        dob.time = date

        val year = dob.get(Calendar.YEAR)
        val month = dob.get(Calendar.MONTH)
        val day = dob.get(Calendar.DAY_OF_MONTH)

        // Sets the calendar back to the fields it already holds, so the values read below are
        // unchanged.
        dob.set(year, month, day)

        var age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)

        // Only the year difference and the day-of-year comparison are used; month and day are not
        // compared directly.
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--
        }

        return age
    }

}

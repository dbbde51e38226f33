/*
 * Runs the sign-in screen, which offers an email and password form plus Facebook and Google
 * sign-in. Each path ends in a backend call made through ApiRequest, and the answer comes back to
 * getApiResponse tagged LOGIN, FACEBOOK_LOGIN or GOOGLE_LOGIN. Facebook profile data arrives
 * through the overridden getFacebookData. Google results arrive through onActivityResult, or on
 * every onStart through a silent sign-in that can start the backend call without a tap. Social
 * profile fields are cached in sessionManager under string keys, and a successful reply stores the
 * raw JSON, sets is_login and replaces this screen with HomeActivity.
 */
package quabevex.starburstslotss.Activity

import quabevex.starburstslotss.R
import quabevex.starburstslotss.CustomClass.Validator
import quabevex.starburstslotss.CustomClass.FACEBOOK_LOGIN
import quabevex.starburstslotss.CustomClass.GOOGLE_LOGIN
import quabevex.starburstslotss.CustomClass.LOGIN
import quabevex.starburstslotss.CustomClass.STATUS_CODE
import quabevex.starburstslotss.CustomClass.LoggE
import quabevex.starburstslotss.CustomClass.getValue
import quabevex.starburstslotss.CustomClass.hideSoftKeyboard
import quabevex.starburstslotss.CustomClass.isNetWork
import quabevex.starburstslotss.restapi.ApiInitialize
import quabevex.starburstslotss.restapi.ApiRequest

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.garrolor.restapi.ApiResponseInterface
import com.garrolor.restapi.ApiResponseManager
import com.facebook.GraphResponse
import com.facebook.internal.ImageRequest
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status

import kotlinx.android.synthetic.main.activity_login.*

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

class LoginActivity : BaseActivity(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, ApiResponseInterface {

    /**
     * Built in onCreate and tied to this activity's lifecycle by enableAutoManage. signIn, onStart
     * and the GOOGLE_LOGIN branch all dereference it, so it must be set before onStart runs.
     */
    private var mGoogleApiClient: GoogleApiClient? = null
    private var mProgressDialog: ProgressDialog? = null
    private var refreshedToken: String? = null
    /**
     * Holds the Facebook picture URI built in getFacebookData, with ".jpg" appended, before it is
     * stored under facebook_profile_uri.
     */
    private var profilePics: String? = ""
    /**
     * Filled from sessionManager in getFacebookData so that the FACEBOOK_LOGIN reply handler can
     * write the same id and email back when it saves the session.
     */
    private var facebook_id: String = ""
    private var facebook_email_user: String = ""
    /**
     * Tells the four views registered in buttonClick apart by comparing the clicked view with each
     * synthetic view reference.
     */
    override fun onClick(v: View?) {
        if (v == btnLogin) {
            // isValidInput runs first, so its snack bar shows even when offline. The request
            // passes "0" where the social calls pass "1" and "2", sends the email field in two
            // slots, and attaches the stored FCM_TOKEN, which is empty when none was saved.
            if (isValidInput() && isNetWork(this)) {
                val login: Call<*> = ApiInitialize.initialize(ApiInitialize.MAIN_URL_API).userLogin(edtUsernameEmail.getValue(), edtUserPassword.getValue(), "0", edtUsernameEmail.getValue(),sessionManager.get("FCM_TOKEN",""))
                // The reply is delivered to getApiResponse with type LOGIN, because this activity
                // is passed as the response callback.
                ApiRequest(this, login, LOGIN, true, this);
            }
        } else if (v == tvSignUp) {
            // Blanks every cached Facebook and Google profile value before opening registration,
            // so no earlier social sign-in's values stay in the session.
            sessionManager.put("facebook_name", "")
            sessionManager.put("facebook_key", "")
            sessionManager.put("facebook_email", "")
            sessionManager.put("facebook_frist_name", "")
            sessionManager.put("facebook_last_name", "")
            startActivity(Intent(this, RegisterActivity::class.java))
            sessionManager.put("google_email", "")
            sessionManager.put("google_personName", "")
            // finish removes this screen, so going back from registration does not return here.
            finish()
        } else if (v == tvLoginWithFacebook) {
            // The Google keys below are cleared even when the network check fails and no Facebook
            // connection is attempted.
            if (isNetWork(this)) {
                connectWithFaceBook()
            }
            sessionManager.put("google_email", "")
            sessionManager.put("google_personName", "")
        } else if (v == tvLoginWithGoogle) {
            // Mirrors the Facebook branch: Facebook keys are cleared before signIn opens the
            // Google chooser, whose result returns through onActivityResult.
            sessionManager.put("facebook_name", "")
            sessionManager.put("facebook_key", "")
            sessionManager.put("facebook_email", "")
            sessionManager.put("facebook_frist_name", "")
            sessionManager.put("facebook_last_name", "")
            if (isNetWork(this)) {
                signIn()
            }
        }
    }

    /**
     * Google sign-in is configured before hideSoftKeyboard, loginSocial and buttonClick run, and
     * the lifecycle calls onStart right after, which needs mGoogleApiClient.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        sessionManager.get("FCM_TOKEN","")
        Log.e("token","tokennnnn===>"+sessionManager.get("FCM_TOKEN",""));



        // Configure sign-in to request the user's ID, email address, and basic
// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()

// Build a GoogleApiClient with access to the Google Sign-In API and the
// options specified by gso.
        mGoogleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()


        hideSoftKeyboard(this)
        loginSocial(this)
        buttonClick()



        // refreshedToken is only read here for logging; the requests read FCM_TOKEN from
        // sessionManager directly.
        try {
            refreshedToken = sessionManager.get("FCM_TOKEN","")
            Log.e("Login", "Login Refreshed token: " + refreshedToken!!)
        } catch (e: Exception) {
            e.printStackTrace()
            LoggE("Login", "Loggggg" + Unit)
        }

    }

    /**
     * Registers this activity as the one click listener for all four views; onClick tells them
     * apart.
     */
    fun buttonClick() {

        btnLogin.setOnClickListener(this)
        tvSignUp.setOnClickListener(this)
        tvLoginWithGoogle.setOnClickListener(this)
        tvLoginWithFacebook.setOnClickListener(this)

    }

    /**
     * Request code matched in onActivityResult to pick out the Google sign-in result from other
     * activity results.
     */
    private val RC_SIGN_IN = 7
    private fun signIn() {
        val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    private fun isValidInput(): Boolean {
        if (!TextUtils.isEmpty(edtUsernameEmail.text.toString().trim { it <= ' ' })) {
            if (!Validator.validateEmail(edtUsernameEmail.text.toString().trim { it <= ' ' })) {
                showSnackBar(edtUsernameEmail, getString(R.string.error_valid_email))
                return false
            } else if (TextUtils.isEmpty(edtUserPassword.text.toString())) {
                showSnackBar(edtUserPassword, getString(R.string.toast_password))
                return false
            }
        } else {
            showSnackBar(edtUsernameEmail, getString(R.string.toast_email))
            return false
        }
        return true
    }



    /**
     * Reads the Graph JSON with optString, so missing fields become empty strings instead of
     * throwing. The Facebook fields and a picture URI are saved to sessionManager, then read back
     * into facebook_email_user and facebook_id for the backend call.
     */
    override fun getFacebookData(response: GraphResponse) {
        super.getFacebookData(response)

        val jsnObj = response.getJSONObject()
        val email = jsnObj.optString("email")
        LoggE("email==>", email)

        val faceBookId = jsnObj.optString("id")
        LoggE("faceBookId==>", faceBookId)

        val name = jsnObj.optString("first_name")
        LoggE("name==>", name)

        val last_name = jsnObj.optString("name")
        LoggE("Last name==>", last_name)

        val number = jsnObj.optString("user_mobile_phone")
        LoggE("number==>", number)

        val age = jsnObj.optString("user_birthday")
        LoggE("Age", "Age Get facebook" + age)
        LoggE(TAG, "==> FACEBOOK  Login")

        LoggE(TAG, "=>Facebook Profile Uri ==>" + ImageRequest.getProfilePictureUri(jsnObj.optString("id"), 100, 100).toString())
        // The picture URI is built from the Facebook id at 100 by 100, and ".jpg" is appended to
        // its string form.
        profilePics = ImageRequest.getProfilePictureUri(jsnObj.optString("id"), 100, 100).toString() + ".jpg"
        sessionManager.put("facebook_key", jsnObj.optString("id"))
        sessionManager.put("facebook_name", jsnObj.optString("name"))
        sessionManager.put("facebook_email", jsnObj.optString("email"))
        sessionManager.put("facebook_frist_name", jsnObj.optString("first_name"))
        sessionManager.put("facebook_last_name", jsnObj.optString("last_name"))
        sessionManager.put("facebook_profile_uri", profilePics)

        facebook_email_user = sessionManager.get("facebook_email","")
        Log.e(TAG, "Create facebook email----->" + facebook_email_user)
        facebook_id = sessionManager.get("facebook_key","")
        Log.e(TAG, "Create facebook id" + facebook_id)


        if (facebook_email_user != null)
        {
            if (isNetWork(this))
            {
                // Sends "1" with the email and Facebook id; the email sent is empty when Facebook
                // returned none. The reply comes back as FACEBOOK_LOGIN.
                ApiRequest(this, ApiInitialize.initialize(ApiInitialize.MAIN_URL_API).socialUserLogin(facebook_email_user, "1", facebook_id,sessionManager.get("FCM_TOKEN","")), FACEBOOK_LOGIN, true, this);
            }
        }
        else
        {
            Log.e(TAG,"Email null")
        }

    }


    /**
     * Handles both tapped and silent Google sign-ins, and does nothing when isSuccess is false. On
     * success the name and email are stored and sent with "2", the email filling both the address
     * and id slots, and the reply comes back as GOOGLE_LOGIN.
     */
    private fun handleSignInResult(result: GoogleSignInResult) {
        Log.e("main2Activity", "handleSignInResult:" + result.isSuccess())
        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            val acct = result.getSignInAccount()
            Log.e("main2Activity", "display name: " + acct!!.getDisplayName()!!)

            val personName = acct.getDisplayName()
            val email = acct.getEmail()

            Log.e("main2Activity", "Name: " + personName + ", email: " + email + ", Image: " + "")
            Log.e("Login", "Google name" + personName)
            Log.e("Login", "Google email" + email)
            sessionManager.put("google_email", email!!)
            sessionManager.put("google_personName", personName!!)

            if (isNetWork(this)) {
                val login: Call<*> = ApiInitialize.initialize(ApiInitialize.MAIN_URL_API).socialUserLogin(email, "2", email,sessionManager.get("FCM_TOKEN",""))
                ApiRequest(this, login, GOOGLE_LOGIN, true, this);
            }
        }
    }

    /**
     * Tries a silent Google sign-in each time the screen starts. A cached result is handled at
     * once, otherwise the callback handles it later, so a returning Google user can reach the
     * backend without tapping anything.
     */
    override fun onStart() {
        super.onStart()
        val opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient)
        if (opr.isDone()) {


            Log.d("main2Activity", "Got cached sign-in")
            val result = opr.get()
            handleSignInResult(result)
        } else {
            // If the user has not previously signed in on this device or the sign-in has expired,
            // this asynchronous branch will attempt to sign in the user silently.  Cross-device
            // single sign-on will occur in this branch.

            opr.setResultCallback(object : ResultCallback<GoogleSignInResult> {
                override fun onResult(googleSignInResult: GoogleSignInResult) {
                    handleSignInResult(googleSignInResult)
                }
            })
        }


    }

    /**
     * Only logs; enableAutoManage reports unresolved Google API connection failures here.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.d("main2Activity", "onConnectionFailed:" + connectionResult)

    }

    /**
     * Only RC_SIGN_IN results are handled. getSignInResultFromIntent turns the returned data,
     * including a cancelled sign-in, into a result that handleSignInResult checks with isSuccess.
     */
    override fun onActivityResult( requestCode:Int, resultCode: Int,data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            handleSignInResult(result)
        }
    }


    /**
     * Dispatches on the type given to ApiRequest. Each branch reads the body as a string once,
     * parses it, and acts only when status_code equals STATUS_CODE; otherwise the screen stays as
     * it is.
     */
    override fun getApiResponse(apiResponseManager: ApiResponseManager<*>) {
        val type = apiResponseManager.getType()
        if (type == LOGIN) {
            val model = apiResponseManager.getResponse() as ResponseBody
            val responseValue = model.string()
            LoggE(TAG, "response LOGIN:-" + responseValue)
            val userLogin = JSONObject(responseValue)
            val status = userLogin.optInt("status_code")
            if (status == STATUS_CODE) {
                // The typed email and password are saved alongside the raw response and the
                // is_login flag before HomeActivity replaces this screen.
                sessionManager.put(getString(R.string.user_data), responseValue)
                sessionManager.put(getString(R.string.user_email), edtUsernameEmail.text.toString())
                sessionManager.put(getString(R.string.user_password), edtUserPassword.text.toString())
                sessionManager.put(getString(R.string.is_login), true)
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
        } else if (type == FACEBOOK_LOGIN) {
            val model = apiResponseManager.getResponse() as ResponseBody
            val responseValue = model.string()
            LoggE(TAG, "response LOGIN:-" + responseValue)
            val userLogin = JSONObject(responseValue)
            val status = userLogin.optInt("status_code")
            if (status == STATUS_CODE) {
                // is_register picks the outcome: 3 saves the session and goes home, 2 shows a
                // snack bar and stays, and 1 opens RegisterActivity. Any other value does nothing.
                if (userLogin.optInt("is_register") == 3) {
                    sessionManager.put(getString(R.string.user_data), responseValue)
                    // facebook_id and facebook_email_user were captured in getFacebookData, so
                    // these writes restore the values that call stored.
                    sessionManager.put("facebook_key", facebook_id)
                    sessionManager.put("facebook_email", facebook_email_user)
                    sessionManager.put(getString(R.string.is_login), true)
                    startActivity(Intent(this, HomeActivity::class.java))
                    finish();
                } else if (userLogin.optInt("is_register") == 2) {
                    Log.e(TAG, "Facebook is regidter==> 2")
                    showSnackBar(edtUsernameEmail, "Facebook Id already registered with other email")
                } else if (userLogin.optInt("is_register") == 1) {
                    Log.e(TAG, "Facebook is regidter==> 1")
                    startActivity(Intent(this, RegisterActivity::class.java))
                    finish()
                }
            }

        } else if (type == GOOGLE_LOGIN) {
            // The reply is only read after Google sign-out completes, so each Google login leaves
            // no signed-in Google account behind. When the client is not connected, the reply is
            // never read.
            if (mGoogleApiClient!!.isConnected())
            {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(object :ResultCallback<Status> {
                    override fun onResult(status: Status) {

                        LoggE("Login","Google Logout")
                        // The body is read inside the sign-out callback. this@LoginActivity is
                        // used below because plain this refers to the callback object here.
                        val model = apiResponseManager.getResponse() as ResponseBody
                        val responseValue = model.string()
                        LoggE(TAG, "response LOGIN:-" + responseValue)
                        val userLogin = JSONObject(responseValue)
                        val statusCode = userLogin.optInt("status_code")
                        if (statusCode == STATUS_CODE) {
                            // Same is_register handling as the Facebook branch, except that no
                            // Facebook keys are written when the value is 3.
                            if (userLogin.optInt("is_register") == 3) {
                                sessionManager.put(getString(R.string.user_data), responseValue)

                                sessionManager.put(getString(R.string.is_login), true)
                                startActivity(Intent(this@LoginActivity, HomeActivity::class.java))
                                finish();
                            } else if (userLogin.optInt("is_register") == 2) {
                                Log.e(TAG, "Facebook is regidter==> 2")
                                showSnackBar(edtUsernameEmail, "Email Id already registered with other email")
                            } else if (userLogin.optInt("is_register") == 1) {
                                Log.e(TAG, "Facebook is regidter==> 1")
                                startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
                                finish()
                            }
                        }

                    }

                })
            }
        }

    }




    /**
     * Back closes this screen; finish is called after the default back handling in the base class.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


}

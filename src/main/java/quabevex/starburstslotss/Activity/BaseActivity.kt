/*
 * Gives every screen a SessionManager created in onCreate, a long-toast helper, the stored login
 * answer read back through Gson, and the Facebook login wiring. loginSocial must run before
 * connectWithFaceBook. It creates the CallbackManager and registers the callback, and
 * onActivityResult forwards results only once that manager exists. A successful login reaches
 * getFacebookData, which subclasses override; a cancelled one is only logged.
 */
package quabevex.starburstslotss.Activity

import quabevex.starburstslotss.CustomClass.LoggE
import quabevex.starburstslotss.CustomClass.SessionManager
import quabevex.starburstslotss.CustomClass.Toast
import quabevex.starburstslotss.Model.LoginModel
import quabevex.starburstslotss.R

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.google.gson.Gson

/**
 * Base of the app's screens: the stored session, the user's messages, the stored login answer and
 * the Facebook login, whose result comes back through onActivityResult.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * simpleName of the runtime class, so the logs carry the concrete screen's name rather than
     * this base's.
     */
    val TAG: String = javaClass.simpleName
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var sessionManager: SessionManager
    private var callbackManager: CallbackManager? = null
    private var socialActivity: Activity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionManager = SessionManager(this)
    }

    /**
     * Shows a long toast; the view serves only for its context.
     */
    fun showSnackBar(view: View, message: String) {
        Toast(message, true, view.context)
    }

    /** The login answer that LoginActivity stored, or null before a login. */
    fun getUserModel(): LoginModel? =
        Gson().fromJson(sessionManager.get(getString(R.string.user_data), ""), LoginModel::class.java)

    fun loginSocial(activity: Activity) {
        // Each call replaces the CallbackManager and registers the callback again.
        socialActivity = activity
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<GraphResponse> {
            override fun onSuccess(result: GraphResponse) {
                getFacebookData(result)
            }

            override fun onCancel() {
                LoggE(TAG, "Facebook login cancelled")
            }
        })
    }

    fun connectWithFaceBook() {
        // socialActivity is this screen until loginSocial sets it.
        LoginManager.getInstance().logInWithReadPermissions(socialActivity, listOf("public_profile", "email"))
    }

    open fun getFacebookData(response: GraphResponse) {
        LoggE(TAG, "Facebook profile: " + response.getJSONObject())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }
}

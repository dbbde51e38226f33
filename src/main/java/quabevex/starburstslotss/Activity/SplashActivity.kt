package quabevex.starburstslotss.Activity

import quabevex.starburstslotss.CustomClass.isNetWork
import quabevex.starburstslotss.R

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class SplashActivity : BaseActivity() {
    internal val SPLASH_TIME_OUT: Int = 1500
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        generateFCMToken()
        var locale : String = resources.configuration.locale.displayCountry
        Log.e("splash","Country===>"+locale)

        printHashKey(this)


        // After SPLASH_TIME_OUT (1500 ms) this opens Home for a logged-in session and Login
        // otherwise. finish() drops the splash from the back stack so Back cannot return to it.
        // Leaving the splash earlier (Back, rotation) removes the pending step in onDestroy.
        handler.postDelayed(Runnable {
            var bIsLogIn = sessionManager.isLogin()
            if(bIsLogIn){
                startActivity(Intent(this@SplashActivity,HomeActivity::class.java))
                finish()

            }
            // Opposite of the check above, so exactly one activity is started.
            if(!bIsLogIn){
                startActivity(Intent(this@SplashActivity,LoginActivity::class.java))
                finish()
            }

        }, SPLASH_TIME_OUT.toLong())
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun printHashKey(pContext: Context) {
        try {
            val info = packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES
            )
            for (signature in info.signatures) {
                // Each signing certificate is hashed with SHA and logged Base64-encoded.
                // Base64.DEFAULT adds a trailing newline.
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                val hashKey = String(Base64.encode(md.digest(), Base64.DEFAULT))
                Log.e("splash", "printHashKey() Hash Key: $hashKey")
            }
        } catch (e: NoSuchAlgorithmException) {
            Log.e("splash", "printHashKey()", e)
        } catch (e: Exception) {
            Log.e("splash", "printHashKey()", e)
        }

    }

    // The token is delivered asynchronously, so the returned value is usually still empty.
    private fun generateFCMToken(): String {
        var deviceToken: String = ""
        // Offline, no request is made and any stored FCM_TOKEN is left unchanged.
        if (isNetWork(this)) {
            var instanceId = FirebaseInstanceId.getInstance()
            instanceId.instanceId.addOnCompleteListener(object : OnCompleteListener<InstanceIdResult>{
                override fun onComplete(task: Task<InstanceIdResult>) {
                    if (!task.isSuccessful) {
                        Log.e(TAG,"Fcm token  not generated.")
                    } else {
                        val result: InstanceIdResult? = task.result
                        // If the result or its token is null, toString() gives the text "null",
                        // and that text is what gets stored.
                        deviceToken = result?.token.toString()
                        Log.e(TAG,"Fcm token = $deviceToken")
                        sessionManager.put("FCM_TOKEN",deviceToken)
                    }
                }
            } )
        }
        return deviceToken
    }

}

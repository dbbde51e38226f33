/*
 * Home screen that shows the stored user's name, opens a URL from resources in a WebView when the
 * device is online, and asks a geo-IP service for the device's country. The geo-IP callback stores
 * the country in countryId and only then starts the POP request, so that request always carries
 * the looked-up name. POP and LOGOUT responses both arrive in getApiResponse, which branches on
 * the request type. A POP response can open a reusable dialog with an image, a link and a
 * countdown, and countDownTimer is kept so that closing, clicking or destroying can stop it.
 */
package quabevex.starburstslotss.Activity

import quabevex.starburstslotss.CustomClass.LOGOUT
import quabevex.starburstslotss.CustomClass.LoggE
import quabevex.starburstslotss.CustomClass.MESSAGE
import quabevex.starburstslotss.CustomClass.MyBrowser
import quabevex.starburstslotss.CustomClass.POP
import quabevex.starburstslotss.CustomClass.RegularTextview
import quabevex.starburstslotss.CustomClass.STATUS_CODE
import quabevex.starburstslotss.CustomClass.Toast
import quabevex.starburstslotss.CustomClass.Util
import quabevex.starburstslotss.CustomClass.hideSoftKeyboard
import quabevex.starburstslotss.CustomClass.isNetWork
import quabevex.starburstslotss.Model.AddModel
import quabevex.starburstslotss.R
import quabevex.starburstslotss.restapi.ApiInitialize
import quabevex.starburstslotss.restapi.ApiRequest

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v4.widget.CircularProgressDrawable
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.androidfung.geoip.ServicesManager
import com.androidfung.geoip.model.GeoIpResponseModel
import com.appsflyer.AppsFlyerLib
import com.garrolor.restapi.ApiResponseInterface
import com.garrolor.restapi.ApiResponseManager
import com.bumptech.glide.Glide

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class HomeActivity : BaseActivity(), ApiResponseInterface {

    /**
     * The back button uses this view's history; it is null until onCreate assigns it.
     */
    private var wvSocialViews: WebView? = null
    private var countryId: String = ""
    /**
     * Set only in the POP branch of getApiResponse, before any read, so showMessage's delayed call
     * sees a filled value.
     */
    lateinit var addModel : AddModel
    /**
     * Created once in onCreate and reused by every showMessage call, which replaces its content
     * each time.
     */
    var dialog: Dialog? = null

    /**
     * Holds the countdown of the dialog now showing; it is null until the first showMessage.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        dialog = Dialog(this,R.style.DialogCustomTheme)
        // Starts the asynchronous country lookup first; its callback later starts the POP request.
        getCountryipAddress()

        wvSocialViews = findViewById(R.id.webviewbrowse)

        hideSoftKeyboard(this@HomeActivity)

        AppsFlyerLib.getInstance().setCustomerUserId("myId")

        // The non-null assertion throws if no user model is stored, so this screen expects a
        // logged-in session.
        Log.e("Home Activity", "User Name" + getUserModel()!!.data.name)
        findViewById<TextView>(R.id.username).text = getUserModel()!!.data.name




        // Without a connection the WebView is never set up or loaded, and only a toast is shown.
        if (Util.isInternetAvailable(this)) {
            wvSocialViews!!.settings.loadsImagesAutomatically = true
            wvSocialViews!!.settings.setAppCacheEnabled(true)
            wvSocialViews!!.settings.setAppCacheMaxSize(10 * 1024 * 1024) // 10MB
            wvSocialViews!!.settings.setAppCachePath(applicationContext.cacheDir.absolutePath);
            wvSocialViews!!.settings.allowFileAccess = true
            wvSocialViews!!.settings.setAppCacheEnabled(true)
            wvSocialViews!!.clearCache(false);
            wvSocialViews!!.buildDrawingCache(true)

            if (!Util.isInternetAvailable(this)) {
                wvSocialViews!!.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            }

            wvSocialViews!!.canGoBack();
            wvSocialViews!!.canGoForward();
            wvSocialViews!!.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY;
            wvSocialViews!!.settings.javaScriptEnabled = true
            wvSocialViews!!.webViewClient = MyBrowser(this)
            wvSocialViews!!.loadUrl(getString(R.string.url))
            wvSocialViews!!.settings.builtInZoomControls = true
            wvSocialViews!!.settings.displayZoomControls = false
            wvSocialViews!!.settings.setSupportZoom(false)
            wvSocialViews!!.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            wvSocialViews!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // API 21 and above draw the WebView on a hardware layer; older versions use a software
            // layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wvSocialViews!!.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                wvSocialViews!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            );
            AppsFlyerLib.getInstance().startTracking(this.application,
                "YOUR_APPSFLYER_DEV_KEY"
            )

        } else {
            android.widget.Toast.makeText(this, resources.getString(R.string.toast_no_internet), android.widget.Toast.LENGTH_SHORT)
                .show()
        }

        // The logout icon only opens a confirmation; the request is sent from the Yes button.
        val ivLogout = findViewById<ImageView>(R.id.ivLogout)
        ivLogout.setOnClickListener {

            openAlertDialog()
        }

        // The geo-IP result is delivered later through its callback, so countryId is normally
        // still empty here and gets "US" until the callback replaces it.
        if (countryId.isEmpty()){
            countryId = "US"
        }




    }

    /**
     * Does nothing when offline. The activity is passed as the response interface, so the result
     * comes back to getApiResponse tagged POP.
     */
    fun popApiCalling() {
        if (isNetWork(this)) {
            val call = ApiInitialize.initialize(ApiInitialize.MAIN_URL_API).pop(countryId)
            ApiRequest(this, call, POP, true, this)
        }


    }

    /**
     * Only a successful lookup writes countryId and starts popApiCalling; a failure just shows the
     * error in a toast.
     */
    fun getCountryipAddress() {

        val ipApiService = ServicesManager.getGeoIpService()
        val geoIpResponseCall = ipApiService.geoIp
        geoIpResponseCall.enqueue(object : Callback<GeoIpResponseModel> {
            override fun onResponse(
                call: Call<GeoIpResponseModel>,
                response: Response<GeoIpResponseModel>
            ) {
                // Retrofit gives no body for a non-2xx response; it is handled as a failure.
                if (response.body() == null) return onFailure(call, HttpException(response))
                // A country name, not a code, is what gets sent with the POP request.
                val country = response.body()!!.countryName

                countryId = country
                popApiCalling()

                Log.e("RegisterTion", "Country Name===>" + country)
            }

            override fun onFailure(call: Call<GeoIpResponseModel>, t: Throwable) {
                android.widget.Toast.makeText(applicationContext, t.toString(), android.widget.Toast.LENGTH_SHORT)
                .show()
            }
        })
    }

    /**
     * Steps back through WebView pages first and closes the activity only when no history is left.
     */
    override fun onBackPressed() {
        if (wvSocialViews!!.canGoBack())
        {
            wvSocialViews!!.goBack()
        }
        else {
            finish()
        }
    }

    /**
     * Yes sends the logout request, which is handled later in getApiResponse under LOGOUT; No just
     * cancels the dialog.
     */
    private fun openAlertDialog() {
        val logOutAlertDialog = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
        logOutAlertDialog.setMessage(getString(R.string.are_you_log_out))
        logOutAlertDialog.setPositiveButton(
            R.string.dialog_yes,
            DialogInterface.OnClickListener { dialog, which ->
                val call = ApiInitialize.initialize(ApiInitialize.MAIN_URL_API).logout()
                // Inside this lambda, this still refers to the activity, which serves as both
                // context and response interface.
                ApiRequest(this, call, LOGOUT, true, this)
            })
        logOutAlertDialog.setNegativeButton(
            R.string.dialog_no,
            DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
        logOutAlertDialog.show()
    }

    /**
     * Each branch casts the response to the type its request produces: a raw body for LOGOUT and
     * an AddModel for POP.
     */
    override fun getApiResponse(apiResponseManager: ApiResponseManager<*>) {
        if (apiResponseManager.type == LOGOUT) {
            val responseBody = apiResponseManager.response as ResponseBody
            // string() consumes the body, so it can be read only once.
            val stringBody = responseBody.string()
            val `object` = JSONObject(stringBody)
            // optInt gives 0 when the key is missing, so a missing status is treated like any
            // other mismatch and nothing happens.
            val statusCode = `object`.optInt("status_code")
            if (statusCode == STATUS_CODE) {
                Toast(`object`.optString(MESSAGE), true, this)
                sessionManager.isLogin(false)
                val intent = Intent(this, LoginActivity::class.java)
                // The login screen starts in a new task and this activity finishes, so back does
                // not return to the home screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }
        }else if(apiResponseManager.type == POP) {
            addModel = apiResponseManager.response as AddModel
            LoggE("HomeActivity", "Add Response==>" + addModel)
            if (addModel.status_code == STATUS_CODE) {
                // A pause value of 0 shows the dialog after a delay; any other value shows the
                // server message instead. A status that does not match shows nothing.
                if (addModel.data.pause == 0) {
                    val handler = Handler()
                    handler.postDelayed({
                        // The delayed task can run after the activity is gone, and showing a
                        // dialog then would need a window that no longer exists.
                        if (!isDestroyed) showMessage(addModel.data.website,addModel.data.image_thumb,addModel.data.seconds)
                    }, 1000)
                }else{
                    Toast(addModel.message, true, this)
                }
            }
        }

    }

    /**
     * Each call rebuilds the shared dialog and starts a new timer of the given number of seconds,
     * and the timer closes the dialog when it runs out.
     */
    fun showMessage(url: String, image: String, timer: Long) {
        dialog!!.setContentView(R.layout.item_newconnection_check_dialog)
        // The dialog cannot be dismissed with back or an outside touch; only the close icon, the
        // image or the timer ends it.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.window.setBackgroundDrawableResource(android.R.color.transparent)
        dialog!!.window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
        val close = dialog!!.findViewById(R.id.ivClose) as ImageView
        val addImage = dialog!!.findViewById(R.id.bdImage) as ImageView
        val displaytime = dialog!!.findViewById(R.id.timedisplay) as RegularTextview

        dialog!!.show()
        // Cancelling first stops ticks from updating a dialog that is no longer shown.
        close.setOnClickListener { v -> countDownTimer?.cancel(); dialog!!.dismiss() }

        // A spinning placeholder in the accent color stays visible until the image from the URL
        // loads.
        val circularProgressDrawable = CircularProgressDrawable(this)
        circularProgressDrawable.strokeWidth = 3f
        circularProgressDrawable.centerRadius = 25f
        circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent))
        circularProgressDrawable.start()
        Glide.with(this@HomeActivity).load(image).placeholder(circularProgressDrawable).into(addImage)
        addImage.setOnClickListener {
            try {
                // If no installed app can view the URL, the exception below is caught, a toast
                // explains it, and the dialog and timer keep running.
                val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(myIntent)
                countDownTimer?.cancel()
                dialog!!.dismiss()

                //close the Dialog when it redirects
            } catch (e: ActivityNotFoundException) {
                android.widget.Toast.makeText(
                    this,
                    "No application can handle this request. Please install a webbrowser",
                    android.widget.Toast.LENGTH_LONG
                ).show()
                e.printStackTrace()
            }
        }

        // The server value is in seconds and CountDownTimer takes milliseconds. For example, 15
        // becomes 15000.
        // Ticks every 1000 ms. For example, millisUntilFinished = 75000 gives 75000 / 60000 = 1
        // minute and 75000 % 60000 / 1000 = 15 seconds, shown as "01:15".
        countDownTimer = object : CountDownTimer(timer * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = String.format(
                    "%02d:%02d",
                    millisUntilFinished / 60000,
                    millisUntilFinished % 60000 / 1000
                )

                Log.e("timer","timer==>"+time)

                // Shows the same minutes and seconds text that was logged above.
                displaytime.text = String.format(
                    "%02d:%02d",
                    millisUntilFinished / 60000,
                    millisUntilFinished % 60000 / 1000
                )
            }

            // When the countdown reaches zero, the dialog closes even if the user never pressed
            // close.
            override fun onFinish() {
                dialog!!.dismiss()
            }
        }.start()
    }

    override fun onDestroy() {
        // The timer and dialog are stopped before the activity goes away, so no tick or dismiss
        // touches a window that has already been removed.
        countDownTimer?.cancel()
        dialog?.dismiss()
        super.onDestroy()
    }

}

/*
 * Shows the bundled information.html page from the app assets in the screen's WebView. When Util
 * reports an internet connection, the WebView is first configured (JavaScript, app cache, zoom,
 * layer type) and the window is hardware-accelerated; offline, a toast is shown and the same page
 * loads with default settings. Pressing Back opens RegisterActivity and closes this screen.
 */
package quabevex.starburstslotss.Activity

import quabevex.starburstslotss.CustomClass.MyBrowser
import quabevex.starburstslotss.CustomClass.Util
import quabevex.starburstslotss.R

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.widget.Toast

import kotlinx.android.synthetic.main.activity_term_and_condition.*

class TermAndConditionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_term_and_condition)
        // All WebView setup happens only when online. Offline, the toast below is shown and the
        // bundled page is loaded into the unconfigured WebView.
        if (Util.isInternetAvailable(this)) {

            webview.getSettings().setLoadsImagesAutomatically(true)
            webview.getSettings().setAppCacheEnabled(true)
            // App cache limit: 10 * 1024 * 1024 = 10,485,760 bytes.
            webview.getSettings().setAppCacheMaxSize(10 * 1024 * 1024)
            webview.getSettings().setAppCachePath(applicationContext.cacheDir.absolutePath)
            webview.getSettings().setAllowFileAccess(true)
            webview.getSettings().setAppCacheEnabled(true)
            webview.clearCache(false)
            webview.buildDrawingCache(true)
            if (!Util.isInternetAvailable(this)) {
                webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
            }
            webview.canGoBack()
            webview.canGoForward()
            webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
            webview.getSettings().setJavaScriptEnabled(true)
            webview.setWebViewClient(MyBrowser(this))

            webview.loadUrl("file:///android_asset/information.html")
            // Built-in zoom controls are enabled with their on-screen buttons hidden, but
            // setSupportZoom(false) turns zoom support off.
            webview.getSettings().setBuiltInZoomControls(true)
            webview.getSettings().setDisplayZoomControls(false)
            webview.getSettings().setSupportZoom(false)
            webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH)
            // LOAD_NO_CACHE is the cache mode left in effect for this branch, so the WebView does
            // not use cached copies.
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)

            // Lollipop is API 21: newer devices render the WebView in a hardware layer, older ones
            // in a software layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            } else {
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        } else {
            Toast.makeText(this, resources.getString(R.string.toast_no_internet), Toast.LENGTH_SHORT).show()
            webview.loadUrl("file:///android_asset/information.html")
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back always leads to RegisterActivity; finish() ends this screen so it is not left
        // beneath it.
        startActivity(Intent(this, RegisterActivity::class.java))
        finish()
    }
}

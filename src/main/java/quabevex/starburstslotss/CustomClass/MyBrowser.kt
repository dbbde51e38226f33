/*
 * Loads every link that the web view follows in that same view and returns true, so no other app
 * opens it.
 */
package quabevex.starburstslotss.CustomClass

import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewClient

/** Keeps the pages that the user opens inside the activity's web view. */
class MyBrowser(activity: Activity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }
}

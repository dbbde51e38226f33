/*
 * Top-level helpers that the screens call directly: the network check that tells the user,
 * keyboard hiding, error logging, toasts and trimmed text.
 */
package quabevex.starburstslotss.CustomClass

import quabevex.starburstslotss.R

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.WindowManager
import android.widget.TextView

/** True when a network is connected; otherwise tells the user so and gives false. */
fun isNetWork(context: Context): Boolean {
    if (Util.isInternetAvailable(context)) {
        return true
    }
    // The toast is long, so callers only need to stop when false comes back.
    Toast(context.getString(R.string.toast_no_internet), true, context)
    return false
}

fun hideSoftKeyboard(activity: Activity) {
    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
}

fun LoggE(tag: String, message: String) {
    Log.e(tag, message)
}

/**
 * isLong picks LENGTH_LONG, otherwise LENGTH_SHORT, and the toast is shown at once.
 */
fun Toast(message: String, isLong: Boolean, context: Context) {
    android.widget.Toast.makeText(context, message,
        if (isLong) android.widget.Toast.LENGTH_LONG else android.widget.Toast.LENGTH_SHORT).show()
}

/** The view's text, trimmed. */
fun TextView.getValue(): String = text.toString().trim()

/*
 * Keeps strings and flags in one private preferences file named after the package, under keys that
 * are mostly string resources. Each put writes with apply().
 */
package quabevex.starburstslotss.CustomClass

import quabevex.starburstslotss.R

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored settings: the login answer, the session flag, the FCM token and the social
 * sign-in profile, kept in the app's private SharedPreferences.
 */
class SessionManager(private val context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun put(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    /**
     * A missing key, or one put as null, gives default. A stored empty string comes back as it is.
     */
    fun get(key: String, default: String): String = preferences.getString(key, default) ?: default

    // The same key that LoginActivity marks with put(getString(R.string.is_login), true).
    fun isLogin(): Boolean = preferences.getBoolean(context.getString(R.string.is_login), false)

    /**
     * Writes the flag that isLogin() reads.
     */
    fun isLogin(isLogin: Boolean) {
        put(context.getString(R.string.is_login), isLogin)
    }
}

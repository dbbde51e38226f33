/*
 * Asks ConnectivityManager for the active network; none, or one that isn't connected, gives false.
 */
package quabevex.starburstslotss.CustomClass

import android.content.Context
import android.net.ConnectivityManager

object Util {

    fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}

/*
 * Constructing it sends the call at once. The optional progress dialog opens first, and every
 * outcome closes it before anything else. Only a successful status reaches the listener, with the
 * body and type; an error status or a failure only shows a toast.
 */
package quabevex.starburstslotss.restapi

import quabevex.starburstslotss.CustomClass.Toast
import quabevex.starburstslotss.R

import android.app.Activity
import android.app.ProgressDialog

import com.garrolor.restapi.ApiResponseInterface
import com.garrolor.restapi.ApiResponseManager
import com.garrolor.restapi.ErrorUtils

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends one request and hands its answer, tagged with type, to the listener on the main thread.
 * An error status shows the message of the error body; a failed connection shows that the network
 * can't be reached.
 */
class ApiRequest(
    private val activity: Activity,
    call: Call<*>,
    private val type: Int,
    showProgress: Boolean,
    private val listener: ApiResponseInterface
) {
    /**
     * Declared before init, so the dialog exists before the call is enqueued; it is null when
     * showProgress is false.
     */
    private val progressDialog: ProgressDialog? = if (showProgress) ProgressDialog.show(activity, null, null) else null

    init {
        @Suppress("UNCHECKED_CAST")
        (call as Call<Any>).enqueue(object : Callback<Any> {
            // runOnUiThread keeps the dialog, the toast and the listener on the main thread,
            // whichever thread delivers the callback.
            override fun onResponse(call: Call<Any>, response: Response<Any>) = activity.runOnUiThread {
                progressDialog?.dismiss()
                if (response.isSuccessful) {
                    listener.getApiResponse(ApiResponseManager(response.body(), type))
                } else {
                    // Falls back to the HTTP reason phrase when the parsed body has no message.
                    Toast(ErrorUtils.parseError(response).message ?: response.message(), true, activity)
                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) = activity.runOnUiThread {
                progressDialog?.dismiss()
                // An IOException, such as a dropped connection, shows toast_no_internet.
                val message = if (t is IOException) activity.getString(R.string.toast_no_internet) else t.toString()
                Toast(message, true, activity)
            }
        })
    }
}

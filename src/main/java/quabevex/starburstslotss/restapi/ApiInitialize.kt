/*
 * Builds Retrofit clients with a Gson converter and keeps only the last one; both initialize
 * overloads share that one cached client.
 */
package quabevex.starburstslotss.restapi

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiInitialize {

    /** The backend's base URL, a setting: tests and tries point it at a server on this machine. */
    var MAIN_URL_API = "https://app-vendor.example/api/"

    private var retrofit: Retrofit? = null

    /** The one Retrofit, rebuilt only when the base URL changes. */
    fun initialize(): Retrofit = retrofit(MAIN_URL_API)

    fun initialize(url: String): ApiInterface = retrofit(url).create(ApiInterface::class.java)

    /**
     * Matches by base URL text, and only one client is kept. Asking for A, then B, then A again
     * builds three times.
     */
    private fun retrofit(url: String): Retrofit {
        val current = retrofit
        if (current != null && current.baseUrl().toString() == url) {
            return current
        }
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .also { retrofit = it }
    }
}

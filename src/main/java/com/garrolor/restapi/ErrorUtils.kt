/*
 * Turns a failed response's error body into an ApiError, using a fresh default ApiError if reading
 * or parsing the body throws IOException.
 */
package com.garrolor.restapi

import quabevex.starburstslotss.restapi.ApiInitialize
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response

object ErrorUtils {

    fun parseError(response: Response<*>): ApiError {
        // The converter comes from the Retrofit instance that ApiInitialize.initialize() returns,
        // with no annotations passed.
        val converter: Converter<ResponseBody, ApiError> = ApiInitialize.initialize().responseBodyConverter(ApiError::class.java, arrayOfNulls<Annotation>(0))

        var error: ApiError

        try {
            error = converter.convert(response.errorBody())
        } catch (e: IOException) {
            // An IOException yields an ApiError made with its no-argument constructor instead of
            // being thrown.
            error = ApiError()
        }

        return error
    }

}

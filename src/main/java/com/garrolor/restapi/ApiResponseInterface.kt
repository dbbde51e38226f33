/*
 * Gets each answer's ApiResponseManager; getType() tells which request it answers.
 */
package com.garrolor.restapi

/** Receives each answer of ApiRequest, on the main thread. */
interface ApiResponseInterface {
    fun getApiResponse(apiResponseManager: ApiResponseManager<*>)
}

package com.garrolor.restapi

/** The API's error body: the same envelope as its other answers. */
class ApiError(
    var status_code: Int = 0,
    var message: String? = null
)

/*
 * The request tags are distinct, so a when on getType() picks one branch. STATUS_CODE is the
 * success value of status_code.
 */
package quabevex.starburstslotss.CustomClass

// Request types, handed back with each answer in ApiResponseManager.
const val LOGIN = 1
const val FACEBOOK_LOGIN = 2
const val GOOGLE_LOGIN = 3
const val SIMPLE_REGISTER = 4
const val GET_COUNTRY = 5
const val POP = 6
const val LOGOUT = 7

// The answers' status_code on success, and the key of their message.
const val STATUS_CODE = 200
const val MESSAGE = "message"

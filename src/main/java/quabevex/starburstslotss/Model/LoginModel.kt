/*
 * Wraps one Data record with a status code and message.
 */
package quabevex.starburstslotss.Model

data class LoginModel(
    val status_code: Int,
    val message: String,
    val data: Data
)

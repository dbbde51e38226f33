/*
 * Wraps one Adds record together with a status code and message.
 */
package quabevex.starburstslotss.Model

data class AddModel(
    val status_code: Int,
    val message: String,
    val data: Adds
)

/*
 * Immutable record; login_type is typed Any, so readers must check its type before use.
 */
package quabevex.starburstslotss.Model

data class Data(
    val id: Int,
    val name: String,
    val email: String,
    val user_type: String,
    val device_token: String,
    val login_type: Any,
    val token: String
)

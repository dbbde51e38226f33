/*
 * Immutable record; created_at and updated_at stay raw strings, and seconds is a Long.
 */
package quabevex.starburstslotss.Model

data class Adds(
val id: Int,
val website: String,
val image: String,
val image_thumb: String,
val country: String,
val type: String,
val seconds: Long,
val created_at: String,
val updated_at: String,
val show_user: Int,
val pause: Int
)

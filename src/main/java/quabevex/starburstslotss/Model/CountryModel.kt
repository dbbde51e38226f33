/*
 * Wraps a list of Datas entries with a status code and message.
 */
package quabevex.starburstslotss.Model

data class CountryModel(
    val status_code: Int,
    val message: String,
    val data: List<Datas>
)

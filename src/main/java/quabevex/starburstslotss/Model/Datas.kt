/*
 * Minimal immutable pair of an integer id and a name string.
 */
package quabevex.starburstslotss.Model

data class Datas(
    val id: Int,
    val name: String

)

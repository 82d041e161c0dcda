/*
 * Holds one card; arabic and points are optional, and the rest are required.
 */
package id.soldemex.content

data class Dalil(
    val id: String,
    val kind: DalilKind,
    val title: String,
    val arabic: String? = null,
    val body: String,
    val source: String,
    val points: List<String> = emptyList(),
)

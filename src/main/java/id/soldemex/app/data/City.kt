/*
 * Immutable city record holding an id, name, latitude, longitude and time zone id.
 */
package id.soldemex.app.data

data class City(
    val id: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val timeZone: String
)

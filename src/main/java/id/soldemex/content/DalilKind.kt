/*
 * Tags each card with a kind and carries its Indonesian display label.
 */
package id.soldemex.content

enum class DalilKind(
    val label: String,
) {
    QURAN("Al-Qur'an"),
    HADITH("Hadits"),
    SCHOLAR("Ulama"),
    CONTEXT("Catatan"),
}

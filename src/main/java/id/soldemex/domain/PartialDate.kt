/*
 * Holds a year with optional month and day, validated on construction, with precision derived from
 * the parts given.
 */
package id.soldemex.domain

/** Tanggal parsial — bulan dan tanggal boleh kosong sesuai kedalaman ingatan user. */
data class PartialDate(
    val year: Int,
    val month: Int? = null,
    val day: Int? = null,
    val precision: DatePrecision =
        when {
            /**
             * A caller may pass any precision, such as ESTIMATED, instead of this default.
             */
            day != null -> DatePrecision.DAY
            month != null -> DatePrecision.MONTH
            else -> DatePrecision.YEAR
        },
) {
    init {
        require(year in 1900..2200) { "tahun di luar rentang wajar: $year" }
        month?.let { require(it in 1..12) { "bulan harus 1..12, dapat: $it" } }
        day?.let {
            // A day needs a month, so PartialDate(2000, day = 5) throws.
            require(month != null && it in 1..31) { "tanggal butuh bulan dan harus 1..31, dapat: $it" }
        }
    }
}

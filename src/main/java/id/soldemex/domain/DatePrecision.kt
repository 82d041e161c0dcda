package id.soldemex.domain

/** Seberapa lengkap tanggal yang dapat diandalkan. */
enum class DatePrecision {
    /**
     * PartialDate never infers ESTIMATED; it must be passed explicitly.
     */
    DAY,       // tanggal lengkap
    MONTH,     // bulan + tahun, tanggal tidak ada
    YEAR,      // tahun saja
    ESTIMATED, // perkiraan
}

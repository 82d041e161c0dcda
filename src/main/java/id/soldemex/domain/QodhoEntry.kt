package id.soldemex.domain

import java.time.LocalDate

/**
 * Catatan qodho untuk sebuah [window] pada [prayerDate], dengan penanda sunnah sebelum
 * ([beforeFardh]) dan sesudah ([afterFardh]) fardh, masing-masing 0 atau 1.
 */
data class QodhoEntry(
    val prayerDate: LocalDate,
    val window: PrayerWindow,
    val beforeFardh: Int = 0,
    val afterFardh: Int = 0,
) {
    /**
     * Each flag is 0 or 1, so count is always 0..2. Any other value throws
     * IllegalArgumentException at construction.
     */
    init {
        require(beforeFardh in 0..1) { "beforeFardh harus 0 atau 1" }
        require(afterFardh in 0..1) { "afterFardh harus 0 atau 1" }
    }
    /** Jumlah [beforeFardh] + [afterFardh]. */
    val count: Int get() = beforeFardh + afterFardh
}

package id.soldemex.domain

import java.time.LocalDate

/** Semua masukan yang dibutuhkan mesin. */
data class EstimateInput(
    val gender: Gender,
    val baligh: PartialDate,
    /** titik mulai hitung eksplisit; boleh null. */
    val startPraying: PartialDate? = null,
    val today: LocalDate,
    val birthYear: Int? = null,
    val haidDays: Int = 7,
    val cycleDays: Int = 28,
    val birthCount: Int = 0,
    val nifasDays: Int = 40,
    /** override manual hari bebas; null berarti tidak di-override. */
    val exemptOverride: Int? = null,
    val gapDays: Long = 0L,
    val firstDayPrayerOffset: Int = 0,
    val conservativeYearStart: Boolean = false,
)

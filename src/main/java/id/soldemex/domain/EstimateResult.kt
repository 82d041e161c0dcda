/*
 * Carries one estimate's resolved dates, day counts per category, owed days and prayers, and
 * warnings.
 */
package id.soldemex.domain

import java.time.LocalDate

data class EstimateResult(
    val balighDate: LocalDate,
    val startDate: LocalDate,
    val rawDays: Long,
    val haidDays: Long,
    val nifasDays: Long,
    val exemptDays: Long,
    val gapDays: Long,
    val owedDays: Long,
    val owedPrayers: Long,
    val uncertaintyDays: Long,
    val firstDayPrayerOffset: Int,
    val warnings: List<EstimateWarning>,
) {
    /**
     * True only when owedDays is exactly zero.
     */
    val isExemptAll: Boolean get() = owedDays == 0L
}

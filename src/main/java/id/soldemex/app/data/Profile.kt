/*
 * Holds the single stored user profile and turns it into the input for QodhoCalculator. The baligh
 * fields always become a PartialDate with the stored precision. The start-of-praying date is built
 * only when startYear is set and is null otherwise. The defaults for haid, cycle, birth count and
 * nifas match the column defaults of the profile table.
 */
package id.soldemex.app.data

import id.soldemex.domain.DatePrecision
import id.soldemex.domain.EstimateInput
import id.soldemex.domain.EstimateResult
import id.soldemex.domain.Gender
import id.soldemex.domain.PartialDate
import id.soldemex.domain.QodhoCalculator
import java.time.LocalDate

/**
 * Profil pengguna (tabel `profile`, id selalu 1).
 */
data class Profile(
    val name: String,
    val gender: Gender,
    val balighYear: Int,
    val balighMonth: Int?,
    val balighDay: Int?,
    val precision: DatePrecision,
    val birthYear: Int?,
    val startYear: Int?,
    val startMonth: Int?,
    val startDay: Int?,
    val cityId: String,
    val haidDays: Int = 7,
    val cycleDays: Int = 28,
    val birthCount: Int = 0,
    val nifasDays: Int = 40,
) {
    /**
     * today defaults to the current system date, and passing a fixed date makes the result
     * repeatable. startMonth and startDay are used only when startYear is non-null, so they are
     * ignored when it is null.
     */
    fun estimate(today: LocalDate = LocalDate.now()): EstimateResult = QodhoCalculator.estimate(
        EstimateInput(
            gender = gender,
            baligh = PartialDate(balighYear, balighMonth, balighDay, precision),
            startPraying = startYear?.let { PartialDate(it, startMonth, startDay) },
            today = today,
            birthYear = birthYear,
            haidDays = haidDays,
            cycleDays = cycleDays,
            birthCount = birthCount,
            nifasDays = nifasDays,
        ),
    )
}

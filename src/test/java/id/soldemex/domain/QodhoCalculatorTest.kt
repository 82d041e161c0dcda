/*
 * Checks QodhoCalculator.estimate against a fixed today: the day range from baligh to the start of
 * praying, validation that reports every error at once, how each DatePrecision resolves to a date
 * with its uncertainty, the female exemptions, and the overrides, gaps and first-day offset.
 */
package id.soldemex.domain

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class QodhoCalculatorTest {
    /**
     * A fixed today keeps future-date checks and open-ended ranges stable.
     */
    private val today = LocalDate.of(2026, 12, 16)

    private fun male(baligh: PartialDate, start: PartialDate?, conservative: Boolean = false, birthYear: Int? = null) =
        QodhoCalculator.estimate(EstimateInput(Gender.MALE, baligh, start, today, birthYear, conservativeYearStart = conservative))

    @Test
    fun countsFivePrayersForEveryDayFromBalighToStart() {
        // The range counts from baligh inclusive to the start date exclusive. Ten years from
        // 2010-03-15 give 3653 days (three leap days); less the 74 days from 2020-01-01 to
        // 2020-03-15, that leaves 3579, and ×5 = 17895.
        val result = male(PartialDate(2010, 3, 15), PartialDate(2020, 1, 1))
        assertEquals(3579L, result.rawDays)
        assertEquals(3579L, result.owedDays)
        assertEquals(5 * 3579L, result.owedPrayers)
        assertEquals(emptyList<EstimateWarning>(), result.warnings)
        // With no start date the range runs to today.
        assertEquals(today, male(PartialDate(2010, 3, 15), null).startDate)
    }

    @Test
    fun reportsEveryValidationErrorAtOnce() {
        val input = EstimateInput(
            Gender.FEMALE, PartialDate(2010, precision = DatePrecision.ESTIMATED), today = today,
            haidDays = 16, cycleDays = 20, birthCount = -1, nifasDays = 61, gapDays = -1, firstDayPrayerOffset = 5,
        )
        // One exception carries all seven problems, not just the first one found.
        assertEquals(7, assertThrows(QodhoValidationException::class.java) { QodhoCalculator.estimate(input) }.errors.size)
        val dates = assertThrows(QodhoValidationException::class.java) { male(PartialDate(2100), PartialDate(2099)) }
        // Both date errors are reported together, in this order.
        assertEquals(
            listOf("Tanggal baligh tidak boleh di masa depan", "Tanggal mulai shalat tidak boleh sebelum tanggal baligh"),
            dates.errors,
        )
        // 31 April does not exist, so the date is rejected.
        assertThrows(QodhoValidationException::class.java) { male(PartialDate(2010, 4, 31), null) }
    }

    @Test
    fun resolvesEachPrecisionWithItsUncertainty() {
        val day = PartialDate(2020, 1, 1)
        val month = male(PartialDate(2010, 3), day)
        // A month-only date resolves to the first of the month, with 15 days of uncertainty.
        assertEquals(LocalDate.of(2010, 3, 1) to 15L, month.balighDate to month.uncertaintyDays)
        val year = male(PartialDate(2010), PartialDate(2019))
        assertEquals(LocalDate.of(2010, 7, 1) to 366L, year.balighDate to year.uncertaintyDays)
        assertTrue(EstimateWarning.COARSE_YEAR_INPUT in year.warnings)
        val conservative = male(PartialDate(2010), day, conservative = true)
        // With conservativeYearStart, a year-only date moves from 1 July to 1 January, and the
        // uncertainty drops from 366 to 182.
        assertEquals(LocalDate.of(2010, 1, 1) to 182L, conservative.balighDate to conservative.uncertaintyDays)
        val estimated = male(PartialDate(1995, precision = DatePrecision.ESTIMATED), day, birthYear = 1995)
        assertEquals(LocalDate.of(1995, 7, 1).plusDays(5316) to 365L, estimated.balighDate to estimated.uncertaintyDays)
        assertTrue(EstimateWarning.BALIGH_ESTIMATED in estimated.warnings)
        val female = QodhoCalculator.estimate(
            EstimateInput(Gender.FEMALE, PartialDate(2000, precision = DatePrecision.ESTIMATED), day, today, birthYear = 2000),
        )
        assertEquals(LocalDate.of(2000, 7, 1).plusDays(3189), female.balighDate)
    }

    @Test
    fun femaleExemptsNifasAndTheHaidShareOfTheRest() {
        val input = EstimateInput(
            Gender.FEMALE, PartialDate(2010, 1, 1), PartialDate(2018, 3, 20), today,
            haidDays = 6, cycleDays = 28, birthCount = 2, nifasDays = 40,
        )
        val result = QodhoCalculator.estimate(input)
        // 2010-01-01 to 2018-03-20 is 3000 days, and two births of 40 nifas days exempt 80.
        assertEquals(3000L, result.rawDays)
        assertEquals(80L, result.nifasDays)
        assertEquals(626L, result.haidDays) // 2920 × 6 / 28 = 625.7
        // 3000 − 80 − 626 = 2294 owed days.
        assertEquals(3000L - 80 - 626, result.owedDays)
        // A 3-day range whose haid share rounds up past half is flagged.
        val short = QodhoCalculator.estimate(input.copy(startPraying = PartialDate(2010, 1, 4), haidDays = 15, cycleDays = 30, birthCount = 0))
        assertTrue(EstimateWarning.HAID_EXCEEDS_HALF in short.warnings)
    }

    @Test
    fun overrideGapsAndFirstDayOffsetAdjustTheDebt() {
        val input = EstimateInput(Gender.MALE, PartialDate(2020, 1, 1), PartialDate(2020, 1, 11), today)
        // An override of 99 is capped at the 10-day range, which makes every day exempt.
        val overridden = QodhoCalculator.estimate(input.copy(exemptOverride = 99))
        assertEquals(10L, overridden.exemptDays)
        assertTrue(overridden.isExemptAll)
        assertTrue(EstimateWarning.EXEMPT_OVERRIDDEN in overridden.warnings)
        assertEquals(0L, QodhoCalculator.estimate(input.copy(exemptOverride = -3)).exemptDays)
        // Gaps are taken off the 10 days: 3 leaves 7, and 30 stops at 0 instead of going negative.
        assertEquals(7L, QodhoCalculator.estimate(input.copy(gapDays = 3)).owedDays)
        assertEquals(0L, QodhoCalculator.estimate(input.copy(gapDays = 30)).owedDays)
        val offset = QodhoCalculator.estimate(input.copy(firstDayPrayerOffset = 2))
        // 10 days × 5 − 2 = 48.
        assertEquals(48L, offset.owedPrayers)
        assertTrue(EstimateWarning.PARTIAL_FIRST_DAY in offset.warnings)
        // The offset counts only for a day-exact baligh date.
        val monthOnly = QodhoCalculator.estimate(input.copy(baligh = PartialDate(2020, 1), firstDayPrayerOffset = 2))
        assertEquals(0 to 50L, monthOnly.firstDayPrayerOffset to monthOnly.owedPrayers)
        val empty = QodhoCalculator.estimate(input.copy(startPraying = PartialDate(2020, 1, 1)))
        // A start equal to baligh gives an empty range, and that warning is the only one.
        assertEquals(listOf(EstimateWarning.EMPTY_RANGE), empty.warnings)
    }
}

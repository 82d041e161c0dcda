/*
 * Checks the rules beneath the home screen's counts: which prayer comes next in TartibQueue given
 * the first-day offset, the remaining count per prayer, days to finish at ten a day, Progress
 * clamping, and the value checks of QodhoEntry and PartialDate.
 */
package id.soldemex.domain

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

/** TartibQueue, Progress, QodhoEntry and PartialDate: the rules the home screen's counts rest on. */
class QueueAndProgressTest {
    /**
     * 3 days × 5 − 3 offset = 12 owed prayers.
     */
    private val result = QodhoCalculator.estimate(
        EstimateInput(Gender.MALE, PartialDate(2020, 1, 1), PartialDate(2020, 1, 4), LocalDate.of(2026, 12, 16), firstDayPrayerOffset = 3),
    )

    @Test
    fun tartibQueueKeepsThePrayerOrderFromTheFirstDayOffset() {
        assertEquals(12L, result.owedPrayers)
        // The offset of 3 skips Fajr, Dhuhr and Asr, so the queue opens at MAGHRIB. Likewise
        // prayerAt(4, 3) gives (4 + 3) mod 5 = 2, which is ASR.
        assertEquals(PrayerWindow.MAGHRIB, TartibQueue.nextPrayer(result, 0))
        assertEquals(PrayerWindow.ASR, TartibQueue.prayerAt(4, 3))
        assertNull(TartibQueue.nextPrayer(result, 12))
        // After 5 paid, positions 5..11 with offset 3 map to indices 3, 4, 0, 1, 2, 3, 4, giving
        // two each of Maghrib and Isha.
        assertEquals(
            mapOf(PrayerWindow.FAJR to 1L, PrayerWindow.DHUHR to 1L, PrayerWindow.ASR to 1L, PrayerWindow.MAGHRIB to 2L, PrayerWindow.ISHA to 2L),
            TartibQueue.remainingByType(result, 5),
        )
        assertEquals(10, TartibQueue.maxPerDay())
        // etaDays rounds up: 23 at 10 a day takes 3 days, and 0 takes 0.
        assertEquals(3L to 0L, TartibQueue.etaDays(23, 10) to TartibQueue.etaDays(0, 10))
        assertThrows(IllegalArgumentException::class.java) { TartibQueue.prayerAt(-1, 0) }
    }

    @Test
    fun progressClampsAndTruncates() {
        // 99.9 is truncated to 99, not rounded up to 100.
        assertEquals(99, Progress(1000, 999).percent)
        // Paying more than owed clamps remaining to 0 and fraction to 1.0.
        assertEquals(0L to 1.0, Progress(10, 12).remaining to Progress(10, 12).fraction)
        // With nothing owed, the fraction counts as complete.
        assertEquals(1.0, Progress(0, 0).fraction, 0.0)
    }

    @Test
    fun entriesAndPartialDatesRejectImpossibleValues() {
        assertEquals(2, QodhoEntry(LocalDate.of(2026, 1, 1), PrayerWindow.ASR, 1, 1).count)
        assertThrows(IllegalArgumentException::class.java) { QodhoEntry(LocalDate.of(2026, 1, 1), PrayerWindow.ASR, 2) }
        assertEquals(DatePrecision.MONTH, PartialDate(2010, 3).precision)
        // A day without a month is rejected.
        assertThrows(IllegalArgumentException::class.java) { PartialDate(2010, day = 5) }
        assertThrows(IllegalArgumentException::class.java) { PartialDate(1899) }
    }
}

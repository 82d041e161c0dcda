/*
 * Checks PrayerTimesProvider for Jakarta on one fixed date. It checks the six times to the minute,
 * the five prayer windows that slots builds from them, and which window currentWindow reports for
 * a given time, including times that fall in no window.
 */
package id.soldemex.app.prayertimes

import id.soldemex.app.data.Cities
import id.soldemex.domain.PrayerWindow
import java.time.LocalDate
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PrayerTimesProviderTest {
    /**
     * A fixed date keeps the expected minutes stable.
     */
    private val jakarta = PrayerTimesProvider.forDate(Cities.byId("jkt"), LocalDate.of(2026, 12, 16))

    @Test
    fun jakartaTimesFollowKemenagAnglesInTheCitysZone() {
        // Truncated to whole minutes, so second-level differences cannot fail the check.
        val minutes = with(jakarta) { listOf(fajr, sunrise, dhuhr, asr, maghrib, isha) }.map { it.truncatedTo(ChronoUnit.MINUTES) }
        assertEquals(
            listOf(LocalTime.of(4, 8), LocalTime.of(5, 34), LocalTime.of(11, 48), LocalTime.of(15, 15), LocalTime.of(18, 3), LocalTime.of(19, 19)),
            minutes,
        )
    }

    @Test
    fun windowsRunFromEachPrayerToTheNext() {
        val slots = PrayerTimesProvider.slots(jakarta)
        assertEquals(listOf(PrayerWindow.FAJR, PrayerWindow.DHUHR, PrayerWindow.ASR, PrayerWindow.MAGHRIB, PrayerWindow.ISHA), slots.map { it.window })
        // The Fajr window ends at sunrise, not at Dhuhr; Dhuhr ends at Asr.
        assertEquals(jakarta.sunrise to jakarta.asr, slots[0].end to slots[1].end)
        assertEquals(LocalTime.MAX, slots[4].end)
        assertEquals(PrayerWindow.FAJR, PrayerTimesProvider.currentWindow(jakarta, jakarta.fajr))
        assertEquals(PrayerWindow.ASR, PrayerTimesProvider.currentWindow(jakarta, jakarta.asr))
        assertEquals(PrayerWindow.ISHA, PrayerTimesProvider.currentWindow(jakarta, LocalTime.of(23, 59)))
        // 09:00 falls between sunrise and Dhuhr, and 03:00 before Fajr, so neither lies in any
        // window.
        assertNull(PrayerTimesProvider.currentWindow(jakarta, LocalTime.of(9, 0)))
        assertNull(PrayerTimesProvider.currentWindow(jakarta, LocalTime.of(3, 0)))
    }
}

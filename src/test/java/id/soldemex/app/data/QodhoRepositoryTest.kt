/*
 * Checks QodhoRepository against Robolectric's application context: a profile round trip,
 * replacing the stored profile, day entries per prayer window with two counters each, the totals
 * summed over all days, and resetAll. Each test builds its own repository and writes its own rows
 * before reading them.
 */
package id.soldemex.app.data

import id.soldemex.domain.DatePrecision
import id.soldemex.domain.Gender
import id.soldemex.domain.PrayerWindow
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QodhoRepositoryTest {
    private val repository = QodhoRepository(RuntimeEnvironment.getApplication())
    private val day = LocalDate.of(2026, 12, 16)

    @Test
    fun profileRoundTripKeepsEmptyFieldsEmptyAndReplacesTheRow() {
        // YEAR precision with null month, day and start fields. The equality check proves the
        // nulls come back as null, not as zeros.
        val profile = Profile("Siti", Gender.FEMALE, 2005, null, null, DatePrecision.YEAR, null, null, null, null, "mks", 6, 30, 2, 45)
        repository.saveProfile(profile)
        assertEquals(profile, repository.loadProfile())
        repository.saveProfile(profile.copy(name = "Aisyah"))
        assertEquals("Aisyah", repository.loadProfile()!!.name)
    }

    @Test
    fun entriesAreClampedReplacedAndSummed() {
        // 3 and -1 come back as 1 and 0, so each counter is held to 0..1.
        repository.setEntry(day, PrayerWindow.ASR, 3, -1)
        assertEquals(1 to 0, repository.dayEntries(day)[PrayerWindow.ASR])
        repository.setEntry(day, PrayerWindow.ASR, 1, 1)
        repository.setEntry(day, PrayerWindow.FAJR, 0, 1)
        // The entry for the day before is left out of dayEntries(day) but counted in the totals.
        // The total is 2 (ASR) + 1 (FAJR) + 1 (yesterday's ASR) = 4, with ASR at 3.
        repository.setEntry(day.minusDays(1), PrayerWindow.ASR, 1, 0)
        assertEquals(mapOf(PrayerWindow.ASR to (1 to 1), PrayerWindow.FAJR to (0 to 1)), repository.dayEntries(day))
        assertEquals(4L, repository.paidTotal())
        assertEquals(mapOf(PrayerWindow.ASR to 3L, PrayerWindow.FAJR to 1L), repository.paidByWindow())
    }

    @Test
    fun resetAllClearsProfileAndPayments() {
        repository.saveProfile(Profile("Ahmad", Gender.MALE, 2010, 3, 15, DatePrecision.DAY, 1995, 2020, 1, 1, "jkt"))
        repository.setEntry(day, PrayerWindow.ISHA, 1, 1)
        repository.resetAll()
        assertNull(repository.loadProfile())
        assertEquals(0L to emptyMap<PrayerWindow, Long>(), repository.paidTotal() to repository.paidByWindow())
    }
}

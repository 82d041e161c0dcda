/*
 * Drives MainActivity under Robolectric end to end, finding widgets through ScreenDriver by their
 * visible texts, and checks both what the screen shows and what QodhoRepository stores. The tests
 * share two things: the repository over the application context, and the default time zone, which
 * setClockTo changes so the clock reads a chosen hour. Tests that need home seed a profile before
 * launch(), so the activity opens past the landing screen. Counts are compared with the texts the
 * screen formats from ahmad.estimate().
 */
package id.soldemex.app

import id.soldemex.app.data.Cities
import id.soldemex.app.data.Profile
import id.soldemex.app.data.QodhoRepository
import id.soldemex.app.prayertimes.PrayerTimesProvider
import id.soldemex.content.DalilContent
import id.soldemex.domain.DatePrecision
import id.soldemex.domain.Gender
import id.soldemex.domain.PrayerWindow
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's jobs, each driven from MainActivity as a user would. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Captured when the test instance is built, before any setClockTo, so restoreZone puts back
     * the zone the test started with.
     */
    private val zone = TimeZone.getDefault()
    /**
     * The same values that fillAhmad types in. The blank "Tahun lahir" leaves birthYear null, so
     * onboarding must produce exactly this Profile apart from the city.
     */
    private val ahmad = Profile("Ahmad", Gender.MALE, 2010, 3, 15, DatePrecision.DAY, null, 2020, 1, 1, "jkt")
    private val repository by lazy { QodhoRepository(RuntimeEnvironment.getApplication()) }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * setup() takes the activity through its start-up lifecycle before it is wrapped for driving.
     */
    private fun launch() = ScreenDriver(Robolectric.buildActivity(MainActivity::class.java).setup().get())

    /** Home for a saved [ahmad], with the clock at [time]. */
    private fun homeAt(time: LocalTime): ScreenDriver {
        // The clock is set before launch(), so the home screen reads the chosen hour from the
        // start.
        setClockTo(time)
        repository.saveProfile(ahmad)
        return launch()
    }

    /**
     * Relies on the form's default DAY precision, which is what shows the month and day fields
     * typed into here.
     */
    private fun ScreenDriver.fillAhmad(city: String) {
        type("Nama", "Ahmad")
        type("Tahun baligh", "2010")
        type("Bulan baligh", "3")
        type("Tanggal baligh", "15")
        type("Tahun mulai shalat", "2020")
        type("Bulan mulai shalat", "1")
        type("Tanggal mulai shalat", "1")
        click(city)
        click("Simpan")
    }

    /**
     * Builds the expected paid line; %,d groups digits the same way for the total owed and the
     * paid count.
     */
    private fun paidLine(paid: Int) = "dari %,d shalat · sudah %,d".format(ahmad.estimate().owedPrayers, paid)

    @Test
    fun landingShowsEvidenceAndStartsOnboarding() {
        val screen = launch()
        assertTrue(screen.texts().containsAll(listOf(DalilContent.intro, DalilContent.cards.first().title)))
        screen.click("Mulai hitung qodho")
        assertTrue("Simpan" in screen.texts())
    }

    @Test
    fun onboardingSavesProfileAndShowsHome() {
        val screen = launch()
        screen.click("Mulai hitung qodho")
        screen.fillAhmad("Bandung")
        // Picking Bandung must store the id "bdg"; every other field must match ahmad.
        assertEquals(ahmad.copy(cityId = "bdg"), repository.loadProfile())
        val texts = screen.texts()
        assertTrue("Assalamu'alaikum, Ahmad" in texts)
        assertTrue("Bandung · metode Kemenag" in texts)
        assertTrue("%,d".format(ahmad.estimate().owedPrayers) in texts)
    }

    @Test
    fun onboardingShowsBadInputAndSavesNothing() {
        val screen = launch()
        screen.click("Mulai hitung qodho")
        screen.click("Simpan")
        // The first save fails at the parse stage, so these messages come before any calculator
        // check.
        assertTrue(screen.texts().containsAll(listOf("Nama wajib diisi", "Tahun baligh harus berupa angka")))
        screen.type("Nama", "Ahmad")
        screen.type("Tahun baligh", "2010")
        screen.type("Bulan baligh", "13")
        screen.type("Tanggal baligh", "1")
        screen.click("Simpan")
        // Month 13 parses as a number, so this message comes from the estimate check, not from
        // parsing.
        assertTrue("bulan harus 1..12, dapat: 13" in screen.texts())
        screen.type("Bulan baligh", "3")
        // Month 3 makes the baligh date valid. A start year of 2005 falls before the 2010 baligh,
        // so the calculator's date-order error now appears.
        screen.type("Tahun mulai shalat", "2005")
        screen.click("Simpan")
        assertTrue("Tanggal mulai shalat tidak boleh sebelum tanggal baligh" in screen.texts())
        // None of the three failed saves stored a profile.
        assertNull(repository.loadProfile())
    }

    @Test
    fun profileIsMendedAndChangedFromHome() {
        // Saved directly, bypassing the form's checks: a start year before baligh, for the home
        // screen to offer "Perbaiki profil".
        repository.saveProfile(ahmad.copy(startYear = 2005))
        val screen = launch()
        screen.click("Perbaiki profil")
        screen.fillAhmad("Medan")
        assertTrue("Medan · metode Kemenag" in screen.texts())
        // A second path back into the form, which must overwrite the stored city.
        screen.click("Ubah level baligh, kalender, atau kota")
        screen.fillAhmad("Surabaya")
        assertTrue("Surabaya · metode Kemenag" in screen.texts())
        assertEquals("sby", repository.loadProfile()!!.cityId)
    }

    @Test
    fun homeShowsTotalsFinishDateAndPrayerTimes() {
        repository.saveProfile(ahmad)
        val texts = launch().texts()
        val owed = ahmad.estimate().owedPrayers
        val today = LocalDate.now()
        assertTrue("%,d".format(owed) in texts)
        assertTrue(paidLine(0) in texts)
        // (owed + 9) / 10 divides by ten and rounds up, ten being the daily maximum. For example,
        // 23 owed prayers take 3 days.
        val finish = today.plusDays((owed + 9) / 10).format(DateTimeFormatter.ofPattern("d MMMM yyyy"))
        assertTrue(texts.any { finish in it })
        val hhmm = DateTimeFormatter.ofPattern("HH:mm")
        PrayerTimesProvider.slots(PrayerTimesProvider.forDate(Cities.byId("jkt"), today)).forEach {
            // The Isha slot ends at LocalTime.MAX, so its row shows "subuh" instead of a time.
            val end = if (it.window == PrayerWindow.ISHA) "subuh" else it.end.format(hhmm)
            assertTrue("${it.start.format(hhmm)} – $end" in texts)
        }
    }

    @Test
    fun recordCountsInTheRunningWindowUpToTwo() {
        // 13:30 is chosen to fall in the Dhuhr window, which the stored entries are then read back
        // from.
        val screen = homeAt(LocalTime.of(13, 30))
        screen.click("+1")
        assertEquals(1 to 0, repository.dayEntries(LocalDate.now())[PrayerWindow.DHUHR])
        assertTrue(paidLine(1) in screen.texts())
        // After one payment only one more fits in the window's cap of two, so "+2" is disabled.
        assertFalse(screen.enabled("+2"))
        screen.click("+1")
        assertEquals(1 to 1, repository.dayEntries(LocalDate.now())[PrayerWindow.DHUHR])
        assertTrue(paidLine(2) in screen.texts())
        // With the window at 1 to 1 it is full, so "+1" is disabled too.
        assertFalse(screen.enabled("+1"))
    }

    @Test
    fun recordBeforeSubuhGoesToLastNightsIsya() {
        // 02:00 is before Fajr, so the payment is booked to yesterday's Isha, not to today.
        val screen = homeAt(LocalTime.of(2, 0))
        screen.click("+2")
        assertEquals(1 to 1, repository.dayEntries(LocalDate.now().minusDays(1))[PrayerWindow.ISHA])
        assertTrue(paidLine(2) in screen.texts())
    }

    @Test
    fun undoRemovesTheLastPaymentOfToday() {
        val screen = homeAt(LocalTime.of(13, 30))
        screen.click("+2")
        // Undo removes one of the two recorded, leaving 1 to 0.
        screen.click("Batalkan yang terakhir dicatat")
        assertEquals(1 to 0, repository.dayEntries(LocalDate.now())[PrayerWindow.DHUHR])
        assertTrue(paidLine(1) in screen.texts())
    }

    @Test
    fun restartShowsSavedProfileAndPayments() {
        // A fresh activity must read the profile and the payment back from storage.
        homeAt(LocalTime.of(13, 30)).click("+1")
        val texts = launch().texts()
        assertTrue("Assalamu'alaikum, Ahmad" in texts)
        assertTrue(paidLine(1) in texts)
    }
}

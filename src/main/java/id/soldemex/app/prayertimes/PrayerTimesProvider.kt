package id.soldemex.app.prayertimes

import com.batoulapps.adhan.CalculationParameters
import com.batoulapps.adhan.Coordinates
import com.batoulapps.adhan.PrayerTimes
import com.batoulapps.adhan.data.DateComponents
import id.soldemex.app.data.City
import id.soldemex.domain.PrayerWindow
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date

/**
 * Computes prayer times for a city's coordinates. Thin wrapper over the adhan-java engine:
 * produces the six fixed times, normalizes them to the city's local clock, and derives the
 * windows the rest of the app reasons in.
 *
 * Method: KEMENAG angles — fajr 20°, isha 18°.
 */
object PrayerTimesProvider {

    // CalculationParameters(fajrAngle, ishaAngle): fajr 20°, isha 18°.
    private val kemenag = CalculationParameters(20.0, 18.0)

    /** Prayer times for [date] at [city], returned in [city]'s [City.timeZone] (local clock). */
    fun forDate(city: City, date: LocalDate): DayTimes {
        // The day is given as plain year, month and day fields, so the calendar date passed in is
        // used without converting it through any time zone.
        val prayers = PrayerTimes(
            Coordinates(city.latitude, city.longitude),
            DateComponents(date.year, date.monthValue, date.dayOfMonth),
            kemenag,
        )
        // ZoneId.of throws if City.timeZone is not a valid zone ID.
        val zone = ZoneId.of(city.timeZone)
        // Converts each engine instant to the wall clock of the city's own zone, not the device's.
        // The date is dropped, so a time that lands on the neighbouring day keeps only its clock
        // reading.
        fun Date.local(): LocalTime = toInstant().atZone(zone).toLocalTime()
        return DayTimes(
            fajr = prayers.fajr.local(),
            sunrise = prayers.sunrise.local(),
            dhuhr = prayers.dhuhr.local(),
            asr = prayers.asr.local(),
            maghrib = prayers.maghrib.local(),
            isha = prayers.isha.local(),
        )
    }

    /**
     * The five prayer windows, in chronological order. Sunrise carries no window: Fajr's window
     * runs only [fajr, sunrise); the time until Dhuhr belongs to no window. Isha's window runs to
     * the end of the day.
     */
    fun slots(times: DayTimes): List<WindowSlot> = listOf(
        WindowSlot(PrayerWindow.FAJR, times.fajr, times.sunrise),
        WindowSlot(PrayerWindow.DHUHR, times.dhuhr, times.asr),
        WindowSlot(PrayerWindow.ASR, times.asr, times.maghrib),
        WindowSlot(PrayerWindow.MAGHRIB, times.maghrib, times.isha),
        WindowSlot(PrayerWindow.ISHA, times.isha, LocalTime.MAX),
    )

    /** The window containing [now], or null if [now] lies in no window (e.g. between sunrise and Dhuhr). */
    fun currentWindow(times: DayTimes, now: LocalTime = LocalTime.now()): PrayerWindow? =
        slots(times).firstOrNull { !now.isBefore(it.start) && now.isBefore(it.end) }?.window
}

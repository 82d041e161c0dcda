package id.soldemex.app.prayertimes

import java.time.LocalTime

/** The six prayer start times for one day, in local clock time (the city's zone). */
data class DayTimes(
    val fajr: LocalTime,
    val sunrise: LocalTime,
    val dhuhr: LocalTime,
    val asr: LocalTime,
    val maghrib: LocalTime,
    val isha: LocalTime,
)

package id.soldemex.app.prayertimes

import id.soldemex.domain.PrayerWindow
import java.time.LocalTime

/** One prayer window and its [start, end) bounds on a given day. */
data class WindowSlot(val window: PrayerWindow, val start: LocalTime, val end: LocalTime)

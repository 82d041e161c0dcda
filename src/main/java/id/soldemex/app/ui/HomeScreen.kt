/*
 * Renders the home screen of an owed-prayer tracker: the total still owed, a card for the prayer
 * window running now with buttons to record payments, and one row per prayer window. A clock state
 * refreshed every 20 seconds supplies today's date and the current time. The `paid` state, read
 * from `QodhoRepository`, is the key for the remembered day entries and per-window totals, so
 * every write must end by reassigning `paid` for the screen to re-read them. Owed counts come from
 * `profile.estimate`, and `PrayerTimesProvider` slots decide which window is active. If the
 * estimate fails, only a prompt to fix the profile is shown.
 */
package id.soldemex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import id.soldemex.app.data.Cities
import id.soldemex.app.data.Profile
import id.soldemex.app.data.QodhoRepository
import id.soldemex.app.prayertimes.PrayerTimesProvider
import id.soldemex.app.prayertimes.WindowSlot
import id.soldemex.domain.EstimateResult
import id.soldemex.domain.PrayerWindow
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.ceil
import kotlinx.coroutines.delay

/**
 * Shared "HH:mm" formatter for the header clock, the main card's time range and each row's start
 * and end.
 */
private val timeFormat = DateTimeFormatter.ofPattern("HH:mm")

/**
 * Fixed order of the five windows; each window's index here is compared with
 * `firstDayPrayerOffset`, so reordering changes which windows owe one day less.
 */
private val WINDOW_ORDER = listOf(
    PrayerWindow.FAJR, PrayerWindow.DHUHR, PrayerWindow.ASR, PrayerWindow.MAGHRIB, PrayerWindow.ISHA,
)

/**
 * Gives the on-screen name of each window. Because this `when` is an expression with no `else`, a
 * new `PrayerWindow` value will not compile until it gets a label here.
 */
private fun label(window: PrayerWindow) = when (window) {
    PrayerWindow.FAJR -> "Subuh"
    PrayerWindow.DHUHR -> "Dzuhur"
    PrayerWindow.ASR -> "Ashar"
    PrayerWindow.MAGHRIB -> "Maghrib"
    PrayerWindow.ISHA -> "Isya"
}

/**
 * Holds the clock, the paid total and the derived owed and remaining counts, and keeps `record`
 * and `undoLast` as local functions that write through `repository`.
 */
@Composable
fun HomeScreen(
    profile: Profile,
    repository: QodhoRepository,
    onEditProfile: () -> Unit,
) {
    // jam sekarang, di-refresh tiap 20 detik
    var nowDateTime by remember { mutableStateOf(LocalDateTime.now()) }
    // Keyed on `Unit`, so it starts once per composition and is cancelled when the screen leaves;
    // the clock shown can lag real time by up to 20 seconds.
    LaunchedEffect(Unit) {
        while (true) {
            nowDateTime = LocalDateTime.now()
            delay(20_000)
        }
    }
    // Date and time come from one snapshot so they always agree, and a new date re-keys the
    // remembered values below.
    val today = nowDateTime.toLocalDate()
    val now = nowDateTime.toLocalTime()

    val city = Cities.byId(profile.cityId)

    // paid dipegang sebagai state; tiap berubah, entries & paidPerType dibaca ulang dari repository
    var paid by remember { mutableStateOf(repository.paidTotal()) }
    // Re-read when `paid` changes or the date rolls over; it holds only today's entries, each a
    // pair of (before, after) counts per window.
    val entries = remember(paid, today) { repository.dayEntries(today) }
    // Keyed only on `paid`, so writes that leave the paid total unchanged do not refresh these
    // per-window totals.
    val paidPerType = remember(paid) { repository.paidByWindow() }

    // estimasi & waktu shalat bisa gagal dihitung; kegagalan jadi null
    val estimate: EstimateResult? = remember(profile, today) {
        // Any exception from the estimate becomes null, which shows the fallback prompt below
        // instead of the dashboard.
        runCatching { profile.estimate(today) }.getOrNull()
    }
    // Keyed on the city id rather than the whole city object; a failure gives null and therefore
    // an empty slot list.
    val times = remember(city.id, today) {
        runCatching { PrayerTimesProvider.forDate(city, today) }.getOrNull()
    }
    // With no slots there is no active slot and `beforeFajr` is false, so `targetWindow` ends up
    // null.
    val slots: List<WindowSlot> = times?.let { PrayerTimesProvider.slots(it) } ?: emptyList()

    // Returns before any count is derived, because everything below reads fields of a non-null
    // `estimate`.
    if (estimate == null) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(20.dp),
        ) {
            Text("Data profil belum valid.", style = MaterialTheme.typography.bodyLarge)
            TextButton(onClick = onEditProfile) { Text("Perbaiki profil") }
        }
        return
    }

    // Example: with `owedDays` 100 and `firstDayPrayerOffset` 2, FAJR and DHUHR (indexes 0 and 1)
    // owe 99 and ASR through ISHA owe 100. With `owedDays` 0 the minus one is clamped, so every
    // window owes 0.
    val owedPerType: Map<PrayerWindow, Long> = WINDOW_ORDER.mapIndexed { i, window ->
        val covers = i >= estimate.firstDayPrayerOffset
        // waktu sebelum offset hari pertama berutang satu hari lebih sedikit
        window to if (covers) estimate.owedDays else (estimate.owedDays - 1).coerceAtLeast(0)
    }.toMap()

    // Windows missing from either map count as 0, and paying more than is owed gives 0 rather than
    // a negative count.
    fun remainingOf(window: PrayerWindow): Long =
        ((owedPerType[window] ?: 0L) - (paidPerType[window] ?: 0L)).coerceAtLeast(0)

    val remainingTotal = WINDOW_ORDER.sumOf { remainingOf(it) }
    // Assumes 10 payments a day: 25 remaining gives ceil(2.5) = 3 days, and 0 remaining gives 0.
    val etaDays = if (remainingTotal == 0L) 0L else ceil(remainingTotal / 10.0).toLong()
    // A slot counts as active from its start up to, but not including, its end.
    val activeSlot = slots.firstOrNull { !now.isBefore(it.start) && now.isBefore(it.end) }
    // True only when slots exist and the time is before the first slot's start.
    val beforeFajr = slots.isNotEmpty() && now.isBefore(slots.first().start)

    // window target untuk kartu utama; sebelum Subuh jatuh ke Isya semalam
    val targetWindow = activeSlot?.window ?: if (beforeFajr) PrayerWindow.ISHA else null
    val targetDate = when {
        activeSlot != null -> today // di dalam jam window seperti biasa
        beforeFajr -> today.minusDays(1) // Isya semalam dicatat ke tanggal kemarin
        else -> today
    }
    // Only today's entries are looked up, so when the target is yesterday's Isha this count stays
    // 0 and `record` reads yesterday's entry itself.
    val todayEntry = if (targetDate == today && targetWindow != null) entries[targetWindow] else null
    val targetTodayCount = (todayEntry?.first ?: 0) + (todayEntry?.second ?: 0)

    // Fills the "before" half first, then "after", each at most 1. From (0,0), `record(2)` gives
    // (1,1); from (1,0), `record(1)` gives (1,1); repeats beyond the empty halves change nothing.
    fun record(count: Int) {
        val window = targetWindow ?: return
        // Does nothing when there is no target or the window has nothing left to pay.
        if (remainingOf(window) <= 0) return
        val entry = if (targetDate == today) {
            entries[window] ?: (0 to 0)
        } else {
            // Yesterday's entry is read straight from the repository because `entries` holds only
            // today.
            repository.dayEntries(targetDate)[window] ?: (0 to 0)
        }
        var before = entry.first
        var after = entry.second
        repeat(count) {
            if (before == 0) before = 1 else if (after == 0) after = 1 // urutan susulan: sebelum diisi dulu, baru sesudah
        }
        repository.setEntry(targetDate, window, before, after)
        // Reassigning `paid` is what invalidates the remembered `entries` and `paidPerType`, so
        // the new entry appears.
        paid = repository.paidTotal()
    }

    // Works only on today's entries, even when the main card targets yesterday's Isha.
    fun undoLast() {
        // yang dibatalkan: window dengan urutan paling akhir (ordinal terbesar) yang punya catatan hari ini
        val last = entries.entries
            .filter { (_, pair) -> pair.first + pair.second > 0 }
            .maxByOrNull { (window, _) -> window.ordinal } ?: return
        val (before, after) = last.value
        // (1,1) becomes (1,0), while (1,0) and (0,1) both become (0,0), so each call removes one
        // payment.
        if (after == 1) repository.setEntry(today, last.key, before, 0) else repository.setEntry(today, last.key, 0, 0)
        paid = repository.paidTotal()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
    ) {
        Spacer(Modifier.height(20.dp))

        // header
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text("Assalamu'alaikum, ${profile.name}", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            Text("${now.format(timeFormat)} sekarang", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
        }
        Spacer(Modifier.height(6.dp))
        Text("Sisa qodho", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
        // "%,d" groups digits with the separator of the device's default locale.
        Text("%,d".format(remainingTotal), style = MaterialTheme.typography.headlineLarge)
        Text(
            "dari %,d shalat · sudah %,d".format(estimate.owedPrayers, paid),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )

        Spacer(Modifier.height(14.dp))
        // Clamped to the 0–1 range, and shown as full when nothing was owed at all.
        LinearProgressIndicator(
            progress = { if (estimate.owedPrayers > 0) (paid.toFloat() / estimate.owedPrayers).coerceIn(0f, 1f) else 1f },
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(8.dp))
        // `etaDays` is counted from today's date, not from when payments began.
        Text(
            if (remainingTotal == 0L) "Alhamdulillah, sudah lunas."
            else "Dengan 10 qodho sehari, selesai sekitar ${today.plusDays(etaDays).format(DateTimeFormatter.ofPattern("d MMMM yyyy"))} kalau istiqamah.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )

        // The main card below targets the active window, or yesterday's Isha before the first
        // slot.
        Spacer(Modifier.height(18.dp))

        // kartu utama: window aktif atau di luar waktu shalat
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            color = MaterialTheme.colorScheme.primaryContainer,
        ) {
            Column(Modifier.padding(18.dp)) {
                Text(
                    if (activeSlot != null) "WINDOW SEKARANG" else "DI LUAR WAKTU SHALAT",
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.labelSmall,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    targetWindow?.let { label(it) } ?: "—",
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.headlineLarge,
                )
                if (targetWindow != null) {
                    val slot = slots.firstOrNull { it.window == targetWindow }
                    val timeText = slot?.let { "${it.start.format(timeFormat)}–${it.end.format(timeFormat)}" } ?: ""
                    Spacer(Modifier.height(2.dp))
                    Text(
                        "$timeText · sisa ${label(targetWindow)} %,d".format(remainingOf(targetWindow)),
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Spacer(Modifier.height(14.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // At most two payments per window per day (one before, one after). So +1
                        // needs fewer than two recorded, and +2 needs none recorded and at least
                        // two remaining.
                        Button(onClick = { record(1) }, enabled = targetTodayCount < 2 && remainingOf(targetWindow) > 0) { Text("+1") }
                        Button(onClick = { record(2) }, enabled = targetTodayCount == 0 && remainingOf(targetWindow) >= 2) { Text("+2") }
                    }
                    // Shown whenever any of today's windows has a record, regardless of which
                    // window is targeted.
                    if (entries.values.any { (before, after) -> before + after > 0 }) {
                        TextButton(onClick = { undoLast() }, contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp)) { Text("Batalkan yang terakhir dicatat") }
                    }
                } else {
                    Spacer(Modifier.height(4.dp))
                    Text("Saat ini tidak ada window yang berjalan.", color = MaterialTheme.colorScheme.onPrimaryContainer, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }

        Spacer(Modifier.height(20.dp))

        Text("Sisa per waktu", style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(4.dp))
        Text("${city.name} · metode Kemenag", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(10.dp))

        // An empty list here means the prayer-time calculation failed or returned no slots.
        if (slots.isEmpty()) {
            Text("Waktu shalat tidak bisa dihitung untuk kota ini.", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        } else {
            // Rows follow the provider's slot order, not `WINDOW_ORDER`; only the slot matching
            // the active window is highlighted.
            slots.forEach { slot ->
                val pair = entries[slot.window]
                val todayCount = (pair?.first ?: 0) + (pair?.second ?: 0)
                WindowRow(slot, remaining = remainingOf(slot.window), todayCount = todayCount, active = slot.window == activeSlot?.window)
            }
        }

        Spacer(Modifier.height(18.dp))
        Text(
            "Tiap waktu hanya untuk qodho shalat itu sendiri: di waktu Maghrib hanya bisa membayar qodho Maghrib, maksimal 2 (satu sebelum, satu sesudah shalat fardhu). Kalau window terlewat, qodhonya tetap tersisa dan dilanjutkan besok di window yang sama.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(10.dp))
        TextButton(onClick = onEditProfile) { Text("Ubah level baligh, kalender, atau kota") }
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Draws one window's row: name and time range on the left, remaining count and today's count on
 * the right. The active row gets the container background and side padding.
 */
@Composable
private fun WindowRow(
    slot: WindowSlot,
    remaining: Long,
    todayCount: Int,
    active: Boolean,
) {
    val bg = if (active) MaterialTheme.colorScheme.primaryContainer else Color.Transparent
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(bg)
            .padding(horizontal = if (active) 12.dp else 0.dp, vertical = 7.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            val strong = if (active) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onSurface
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(label(slot.window), color = strong, style = MaterialTheme.typography.bodyLarge)
                if (active) {
                    Spacer(Modifier.width(8.dp))
                    Text("sekarang", color = strong, style = MaterialTheme.typography.labelSmall)
                }
            }
            // Isha's end is shown as the word "subuh" instead of its end time.
            Text(
                "${slot.start.format(timeFormat)} – ${if (slot.window == PrayerWindow.ISHA) "subuh" else slot.end.format(timeFormat)}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(
                "%,d".format(remaining),
                color = if (remaining == 0L) MaterialTheme.colorScheme.primary else if (active) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge,
            )
            Text(
                if (todayCount == 0) "sisa" else "+$todayCount hari ini",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.alpha(0.75f),
            )
        }
    }
}

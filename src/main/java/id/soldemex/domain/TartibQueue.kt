package id.soldemex.domain

/**
 * Antrean qodho secara tartib. Murni, tanpa Android.
 *
 * Urutan 5 waktu per hari (Subuh, Dzuhur, Ashar, Maghrib, Isya) berulang;
 * hari pertama memakai [EstimateResult.firstDayPrayerOffset] sebagai indeks awalnya.
 * Properti dasar: prayerAt(indeks) = urutan[(offset + indeks) mod 5].
 */
object TartibQueue {

    /** Urutan kronologis standar — indeks 0 = Subuh … 4 = Isya. */
    val ORDER: List<PrayerWindow> = listOf(
        PrayerWindow.FAJR, PrayerWindow.DHUHR, PrayerWindow.ASR,
        PrayerWindow.MAGHRIB, PrayerWindow.ISHA,
    )

    /** Shalat pada posisi [index] (≥ 0) di antrean, dengan offset hari pertama 0..4. */
    fun prayerAt(index: Long, firstDayOffset: Int): PrayerWindow {
        require(index >= 0) { "indeks antrean tidak boleh negatif" }
        require(firstDayOffset in 0..4) { "offset harus 0..4" }
        // The sum is a Long before the modulo, so large indices cannot overflow Int. For example,
        // offset 3 with index 4 gives 7 % 5 = 2, which is ASR.
        val pos = ((firstDayOffset + index) % ORDER.size).toInt()
        return ORDER[pos]
    }

    /** Shalat yang harus diqodho selanjutnya, atau `null` bila hutang sudah lunas. */
    fun nextPrayer(result: EstimateResult, paidPrayers: Long): PrayerWindow? {
        // Returning early here means prayerAt is never asked for a position past the debt.
        if (paidPrayers >= result.owedPrayers) return null
        return prayerAt(paidPrayers, result.firstDayPrayerOffset)
    }

    /** Sisa hutang per tipe shalat. */
    fun remainingByType(result: EstimateResult, paidPrayers: Long): Map<PrayerWindow, Long> {
        val remaining = (result.owedPrayers - paidPrayers).coerceAtLeast(0)
        val base = remaining / ORDER.size
        // For example, 12 remaining at position 0 gives a base of 2 with 2 extra, so FAJR and
        // DHUHR get 3 each.
        val extra = (remaining % ORDER.size).toInt() // sisa dibagikan mulai dari shalat berikutnya di antrean
        val counts = ORDER.associateWith { base }.toMutableMap()
        for (i in 0 until extra) {
            val window = prayerAt(paidPrayers + i, result.firstDayPrayerOffset)
            counts[window] = counts.getValue(window) + 1
        }
        return counts
    }

    /** Batas qodho per hari = jumlah waktu per hari × batas per waktu. */
    fun maxPerDay(windowsPerDay: Int = 5, capPerWindow: Int = 2): Int =
        windowsPerDay * capPerWindow

    /** Perkiraan hari sampai lunas = ceil(sisa / perDay); 0 bila salah satunya tidak positif. */
    fun etaDays(remaining: Long, perDay: Int): Long {
        if (remaining <= 0 || perDay <= 0) return 0
        // This is ceiling division: 23 remaining at 10 per day gives (23 + 9) / 10 = 3 days.
        return (remaining + perDay - 1) / perDay
    }
}

package id.soldemex.domain

/**
 * Berapa shalat yang sudah dibayar dibanding seluruh hutang.
 */
data class Progress(
    /** Total seluruh hutang (shalat wajib belum tertunai). */
    val owedPrayers: Long,
    /** Berapa yang sudah dibayar. */
    val paidPrayers: Long,
) {
    val remaining: Long get() = (owedPrayers - paidPrayers).coerceAtLeast(0)
    /** Porsi selesai 0..1; hutang nol dianggap selesai penuh. */
    val fraction: Double
        get() = if (owedPrayers <= 0) 1.0
                else (paidPrayers.toDouble() / owedPrayers.toDouble()).coerceIn(0.0, 1.0)
    /**
     * Truncates rather than rounds, so 999 of 1000 paid shows 99 and 100 appears only when fully
     * paid.
     */
    val percent: Int get() = (fraction * 100).toInt()
}

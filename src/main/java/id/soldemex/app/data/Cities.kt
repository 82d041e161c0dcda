/*
 * Fixed list of Indonesian cities with their coordinates and IANA time zone ids, looked up by
 * short id.
 */
package id.soldemex.app.data

object Cities {
    /**
     * If two entries share an id, byId returns the earlier one.
     */
    val all = listOf(
        City("jkt", "Jakarta", -6.2088, 106.8456, "Asia/Jakarta"),
        City("bdg", "Bandung", -6.9175, 107.6191, "Asia/Jakarta"),
        City("smg", "Semarang", -6.9932, 110.4203, "Asia/Jakarta"),
        City("yog", "Yogyakarta", -7.7956, 110.3695, "Asia/Jakarta"),
        City("sby", "Surabaya", -7.2575, 112.7521, "Asia/Jakarta"),
        City("mdn", "Medan", 3.5952, 98.6722, "Asia/Jakarta"),
        City("plm", "Palembang", -2.9761, 104.7754, "Asia/Jakarta"),
        City("bdj", "Banjarmasin", -3.3186, 114.5944, "Asia/Makassar"),
        City("mks", "Makassar", -5.1477, 119.4327, "Asia/Makassar"),
        City("dps", "Denpasar", -8.6705, 115.2126, "Asia/Makassar"),
        City("ptk", "Pontianak", -0.0263, 109.3425, "Asia/Pontianak"),
        City("jyp", "Jayapura", -2.5916, 140.6690, "Asia/Jayapura")
    )

    /**
     * Returns the first city whose id matches. An unknown id falls back to the first entry,
     * Jakarta, so the result is never null.
     */
    fun byId(id: String): City = all.firstOrNull { it.id == id } ?: all.first()
}

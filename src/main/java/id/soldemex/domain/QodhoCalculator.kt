package id.soldemex.domain

import java.time.DateTimeException
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.roundToLong

/**
 * Kalkulator inti QodhõKu — **murni, tanpa Android**, sehingga bisa diuji penuh di JVM.
 *
 * Properti pokok:
 *  - Rentang tanggal dihitung dengan *date arithmetic* murni (hitungan hari kalender).
 *  - Jumlah hari dan shalat diolah dengan [Long].
 */
object QodhoCalculator {

    // ── Konstanta ─────────────────────────────────────────────

    /** Tahun hijriah rata-rata dalam hari. */
    const val HIJRI_YEAR_DAYS = 354.36667

    /** Baligh laki-laki ≈ 15 tahun hijriah. */
    const val MALE_BALIGH_HIJRI_YEARS = 15.0

    /** Baligh perempuan ≈ 9 tahun hijriah. */
    const val FEMALE_BALIGH_HIJRI_YEARS = 9.0

    /** Haid Syafi'i 1–15 hari. */
    private const val HAID_MIN = 1
    private const val HAID_MAX = 15

    /** Nifas 1–60 hari. */
    private const val NIFAS_MIN = 1
    private const val NIFAS_MAX = 60

    /** Masa suci Syafi'i ≥ 15 hari, jadi siklus minimal haid + 15 hari. */
    private const val SUCI_MIN_DAYS = 15L

    // ── Titik masuk utama ─────────────────────────────────────

    /** Hitung seluruh estimasi. Melempar [QodhoValidationException] bila input bermasalah. */
    fun estimate(input: EstimateInput): EstimateResult {
        val errors = mutableListOf<String>()

        // Validasi input.
        if (input.firstDayPrayerOffset !in 0..4)
            errors += "Offset hari pertama harus 0..4, dapat ${input.firstDayPrayerOffset}"
        if (input.gapDays < 0) errors += "Hari bolong tidak boleh negatif"
        if (input.gender == Gender.FEMALE) {
            if (input.haidDays !in HAID_MIN..HAID_MAX)
                errors += "Durasi haid harus $HAID_MIN–$HAID_MAX hari (Syafi'i), dapat ${input.haidDays}"
            // Siklus harus memuat masa haid + masa suci minimal.
            if (input.cycleDays < input.haidDays + SUCI_MIN_DAYS)
                errors += "Siklus ${input.cycleDays} hari terlalu pendek: masa suci minimal " +
                    "$SUCI_MIN_DAYS hari, jadi minimal ${input.haidDays + SUCI_MIN_DAYS} hari"
            if (input.nifasDays !in NIFAS_MIN..NIFAS_MAX)
                errors += "Durasi nifas harus $NIFAS_MIN–$NIFAS_MAX hari, dapat ${input.nifasDays}"
            if (input.birthCount < 0) errors += "Jumlah persalinan tidak boleh negatif"
        }
        if (input.baligh.precision == DatePrecision.ESTIMATED && input.birthYear == null)
            errors += "Tanggal baligh diestimasi, jadi tahun lahir wajib diisi"
        if (errors.isNotEmpty()) throw QodhoValidationException(errors)

        val balighResolved = resolveBaligh(input)
        // With no start date the range runs to today with zero uncertainty, meaning prayer has not
        // started yet.
        val startResolved = input.startPraying?.let { resolve(it, input.conservativeYearStart) }
            ?: Resolved(input.today, 0)

        // Urutan kronologis antar tanggal.
        if (balighResolved.date.isAfter(input.today))
            errors += "Tanggal baligh tidak boleh di masa depan"
        if (startResolved.date.isBefore(balighResolved.date))
            errors += "Tanggal mulai shalat tidak boleh sebelum tanggal baligh"
        if (errors.isNotEmpty()) throw QodhoValidationException(errors)

        // Offset hari pertama hanya berlaku bila tanggal baligh diketahui sampai hari.
        val firstDay = if (input.baligh.precision == DatePrecision.DAY) input.firstDayPrayerOffset else 0

        // ── Total hari dari baligh sampai mulai shalat.
        val totalDaysLate =
            ChronoUnit.DAYS.between(balighResolved.date, startResolved.date).coerceAtLeast(0L)

        // ── Hari nifas dan haid, hanya untuk perempuan.
        val nifasDays: Long
        val haidCalcDays: Long
        if (input.gender == Gender.FEMALE) {
            nifasDays = input.birthCount.toLong() * input.nifasDays
            val nonNifas = (totalDaysLate - nifasDays).coerceAtLeast(0L)
            val haidRatio = input.haidDays.toDouble() / input.cycleDays.toDouble()
            // The haid share is taken only from non-nifas days. For example, 3000 days with haid 6
            // and cycle 28 gives 3000 × 6 / 28 = 642.86, which rounds to 643.
            haidCalcDays = (nonNifas * haidRatio).roundToLong()
        } else {
            nifasDays = 0L
            haidCalcDays = 0L
        }

        // ── Hari bebas shalat = nifas + haid, atau nilai override bila diisi; lalu dikurangi
        //    hari bolong.
        val override = input.exemptOverride
        // An override replaces the computed nifas + haid sum. It is clamped to 0..totalDaysLate,
        // so a negative or oversized value can never push exempt days outside the range.
        val exemptDays = (override?.toLong() ?: (nifasDays + haidCalcDays)).coerceIn(0L, totalDaysLate)
        // Gap days are subtracted after that clamp, and the floor at zero keeps a large gap count
        // from producing a negative day count.
        val owedDays = (totalDaysLate - exemptDays - input.gapDays).coerceAtLeast(0L)

        // ── Shalat terhutang = 5 × hari − offset hari pertama.
        val shalatTerhutang = if (owedDays == 0L) {
            0L
        } else {
            (5L * owedDays - firstDay).coerceAtLeast(0L)
        }

        val warnings = buildList {
            if (totalDaysLate == 0L) add(EstimateWarning.EMPTY_RANGE)
            if (input.baligh.precision == DatePrecision.ESTIMATED) add(EstimateWarning.BALIGH_ESTIMATED)
            if (input.baligh.precision == DatePrecision.YEAR || input.startPraying?.precision == DatePrecision.YEAR) add(EstimateWarning.COARSE_YEAR_INPUT)
            // Haid lebih dari separuh rentang hari.
            if (input.gender == Gender.FEMALE && totalDaysLate > 0 && haidCalcDays * 2 > totalDaysLate)
                add(EstimateWarning.HAID_EXCEEDS_HALF)
            if (override != null) add(EstimateWarning.EXEMPT_OVERRIDDEN)
            if (firstDay > 0 && shalatTerhutang > 0) add(EstimateWarning.PARTIAL_FIRST_DAY)
        }

        // ── Ketidakpastian kedua tanggal dijumlahkan.
        val uncDays = balighResolved.uncertaintyDays + startResolved.uncertaintyDays

        // The arguments are positional, so their order must match EstimateResult's parameter order
        // exactly.
        return EstimateResult(
            balighResolved.date,
            startResolved.date,
            totalDaysLate,
            haidCalcDays,
            nifasDays,
            exemptDays,
            input.gapDays,
            owedDays,
            shalatTerhutang,
            uncDays,
            firstDay,
            warnings,
        )
    }

    private fun resolveBaligh(input: EstimateInput): Resolved {
        if (input.baligh.precision != DatePrecision.ESTIMATED) return resolve(input.baligh, input.conservativeYearStart)

        val birthYear = requireNotNull(input.birthYear) { "tahun lahir wajib untuk estimasi" }
        val anchor = LocalDate.of(birthYear, 7, 1) // tengah tahun lahir

        // Baligh diestimasi dari tahun lahir ditambah usia baligh (tahun hijriah) menurut gender.
        val hijriYears = when (input.gender) {
            Gender.MALE -> MALE_BALIGH_HIJRI_YEARS
            Gender.FEMALE -> FEMALE_BALIGH_HIJRI_YEARS
        }
        // Male: 354.36667 × 15 = 5315.5, which rounds to 5316 days. Female: × 9 = 3189.3, which
        // rounds to 3189 days. Both are counted from 1 July of the birth year.
        val days = (HIJRI_YEAR_DAYS * hijriYears).roundToLong()
        // The birth month is unknown, so the estimate carries a full year of uncertainty.
        return Resolved(anchor.plusDays(days), 365)
    }

    // ── Mesin resolusi presisi (internal) ─────────────────────

    private data class Resolved(val date: LocalDate, val uncertaintyDays: Long)

    /**
     * Resolusi tanggal per presisi beserta ketidakpastiannya dalam hari. Presisi YEAR memakai
     * 1 Jan bila konservatif, selain itu 1 Jul. ESTIMATED ditangani resolveBaligh.
     */
    private fun resolve(date: PartialDate, conservative: Boolean): Resolved = when (date.precision) {
        /**
         * A null month or day throws NullPointerException, and a day its month lacks throws
         * [QodhoValidationException].
         */
        DatePrecision.DAY -> try {
            Resolved(LocalDate.of(date.year, date.month!!, date.day!!), 0)
        } catch (e: DateTimeException) {
            throw QodhoValidationException(listOf("Tanggal ${date.day}-${date.month}-${date.year} tidak ada di kalender"))
        }
        DatePrecision.MONTH -> Resolved(LocalDate.of(date.year, date.month!!, 1), 15)
        /**
         * Conservative mode uses 1 Jan with 182 days of uncertainty. Otherwise it uses mid-year 1
         * Jul with 183 days.
         */
        DatePrecision.YEAR -> Resolved(
            if (conservative) LocalDate.of(date.year, 1, 1) else LocalDate.of(date.year, 7, 1),
            if (conservative) 182 else 183,
        )
        /**
         * An ESTIMATED start date reaches this branch and throws IllegalStateException.
         */
        DatePrecision.ESTIMATED -> error("ESTIMATED ditangani resolveBaligh")
    }
}

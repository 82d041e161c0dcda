/*
 * Stores the profile and a per-day log of paid qodho prayers in a local SQLite database opened
 * through SQLiteOpenHelper. The profile lives in one row with id 1; saves replace that row and
 * loads read the first row back. Each log row is keyed by date and window and holds two counters
 * clamped to 0 or 1. Summing before_count plus after_count over these rows gives the number of
 * paid slots, either in total or per window. Enums are stored by name and parsed back with
 * valueOf.
 */
package id.soldemex.app.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import id.soldemex.domain.DatePrecision
import id.soldemex.domain.Gender
import id.soldemex.domain.PrayerWindow
import java.time.LocalDate

/** Akses database SQLite lewat helper bawaan Android. */
class QodhoRepository(context: Context) {

    /**
     * onCreate runs only when the database file is first created at version 1, so installs that
     * already exist keep the tables they were created with.
     */
    private val helper = object : SQLiteOpenHelper(context.applicationContext, "soldemex.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE profile (\n    id INTEGER PRIMARY KEY,\n    name TEXT NOT NULL,\n    gender TEXT NOT NULL,\n    baligh_year INTEGER NOT NULL,\n    baligh_month INTEGER,\n    baligh_day INTEGER,\n    precision TEXT NOT NULL,\n    birth_year INTEGER,\n    start_year INTEGER,\n    start_month INTEGER,\n    start_day INTEGER,\n    city_id TEXT NOT NULL,\n    haid_days INTEGER NOT NULL DEFAULT 7,\n    cycle_days INTEGER NOT NULL DEFAULT 28,\n    birth_count INTEGER NOT NULL DEFAULT 0,\n    nifas_days INTEGER NOT NULL DEFAULT 40\n)",
            )
            // The composite key (prayer_date, window) allows one row per window per day, and
            // setEntry relies on it to overwrite a row instead of adding one. prayer_date holds
            // LocalDate.toString text in yyyy-MM-dd form.
            db.execSQL(
                "CREATE TABLE qodho_log (\n    prayer_date TEXT NOT NULL,\n    window TEXT NOT NULL,\n    before_count INTEGER NOT NULL DEFAULT 0,\n    after_count INTEGER NOT NULL DEFAULT 0,\n    PRIMARY KEY (prayer_date, window)\n)",
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Belum ada migrasi.
        }
    }

    /**
     * Returns null when the table is empty, otherwise it reads the first row. valueOf throws if
     * the stored gender or precision text is not a constant name.
     */
    fun loadProfile(): Profile? = helper.readableDatabase.query(
        "profile", null, null, null, null, null, null,
    ).use { c ->
        if (!c.moveToFirst()) return null
        Profile(
            name = c.getString(c.getColumnIndexOrThrow("name")),
            gender = Gender.valueOf(c.getString(c.getColumnIndexOrThrow("gender"))),
            balighYear = c.getInt(c.getColumnIndexOrThrow("baligh_year")),
            balighMonth = c.getOptInt("baligh_month"),
            balighDay = c.getOptInt("baligh_day"),
            precision = DatePrecision.valueOf(c.getString(c.getColumnIndexOrThrow("precision"))),
            birthYear = c.getOptInt("birth_year"),
            startYear = c.getOptInt("start_year"),
            startMonth = c.getOptInt("start_month"),
            startDay = c.getOptInt("start_day"),
            cityId = c.getString(c.getColumnIndexOrThrow("city_id")),
            haidDays = c.getInt(c.getColumnIndexOrThrow("haid_days")),
            cycleDays = c.getInt(c.getColumnIndexOrThrow("cycle_days")),
            birthCount = c.getInt(c.getColumnIndexOrThrow("birth_count")),
            nifasDays = c.getInt(c.getColumnIndexOrThrow("nifas_days")),
        )
    }

    fun saveProfile(profile: Profile) {
        val values = ContentValues().apply {
            put("id", 1)
            put("name", profile.name)
            put("gender", profile.gender.name)
            put("baligh_year", profile.balighYear)
            // Null optional values are stored as SQL NULL, and getOptInt turns them back into null
            // on load.
            put("baligh_month", profile.balighMonth)
            put("baligh_day", profile.balighDay)
            put("precision", profile.precision.name)
            put("birth_year", profile.birthYear)
            put("start_year", profile.startYear)
            put("start_month", profile.startMonth)
            put("start_day", profile.startDay)
            put("city_id", profile.cityId)
            put("haid_days", profile.haidDays)
            put("cycle_days", profile.cycleDays)
            put("birth_count", profile.birthCount)
            put("nifas_days", profile.nifasDays)
        }
        // The fixed id 1 together with CONFLICT_REPLACE makes every save overwrite the one profile
        // row rather than add a second one.
        helper.writableDatabase.insertWithOnConflict("profile", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Jumlah slot qodho dibayar (sebelum + sesudah dijumlahkan). */
    fun paidTotal(): Long = helper.readableDatabase
        .rawQuery("SELECT COALESCE(SUM(before_count + after_count), 0) FROM qodho_log", null)
        .use { if (it.moveToFirst()) it.getLong(0) else 0L }

    /**
     * Windows with no logged rows are absent from the map rather than mapped to 0.
     */
    fun paidByWindow(): Map<PrayerWindow, Long> = buildMap {
        helper.readableDatabase
            .rawQuery("SELECT window, COALESCE(SUM(before_count + after_count), 0) FROM qodho_log GROUP BY window", null)
            .use { c ->
                while (c.moveToNext()) {
                    // A row whose window text is not a PrayerWindow name is skipped instead of
                    // failing the whole query.
                    val window = runCatching { PrayerWindow.valueOf(c.getString(0)) }.getOrNull() ?: continue
                    put(window, c.getLong(1))
                }
            }
    }

    /** Entri dibayar (sebelum, sesudah) per waktu untuk satu tanggal. */
    fun dayEntries(date: LocalDate): Map<PrayerWindow, Pair<Int, Int>> = buildMap {
        // Matches the exact yyyy-MM-dd text that setEntry writes for the same date.
        helper.readableDatabase.query(
            "qodho_log",
            arrayOf("window", "before_count", "after_count"),
            "prayer_date = ?",
            arrayOf(date.toString()),
            null, null, null,
        ).use { c ->
            while (c.moveToNext()) {
                val window = runCatching { PrayerWindow.valueOf(c.getString(0)) }.getOrNull() ?: continue
                // The pair is (before_count, after_count).
                put(window, c.getInt(1) to c.getInt(2))
            }
        }
    }

    fun setEntry(date: LocalDate, window: PrayerWindow, before: Int, after: Int) {
        val values = ContentValues().apply {
            put("prayer_date", date.toString())
            put("window", window.name)
            // Each counter is clamped to 0..1: for example 3 becomes 1 and -2 becomes 0. A window
            // therefore adds at most 2 per day to the sums.
            put("before_count", before.coerceIn(0, 1))
            put("after_count", after.coerceIn(0, 1))
        }
        // Replacing on the (date, window) key drops the earlier values. Writing 0 and 0 keeps the
        // row but removes it from the totals.
        helper.writableDatabase.insertWithOnConflict("qodho_log", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Removes every row from both tables but keeps the schema, so loadProfile returns null and
     * paidTotal returns 0 afterwards.
     */
    fun resetAll() {
        helper.writableDatabase.apply {
            delete("qodho_log", null, null)
            delete("profile", null, null)
        }
    }
}

/**
 * Reads an optional integer column as null when the value is SQL NULL. getColumnIndexOrThrow
 * throws IllegalArgumentException if the cursor has no column with that name.
 */
internal fun Cursor.getOptInt(column: String): Int? {
    val index = getColumnIndexOrThrow(column)
    return if (isNull(index)) null else getInt(index)
}

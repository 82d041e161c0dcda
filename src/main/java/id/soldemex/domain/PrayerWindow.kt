package id.soldemex.domain

/** Lima waktu shalat. */
enum class PrayerWindow { FAJR, DHUHR, ASR, MAGHRIB, ISHA }

package id.soldemex.domain

/** Jenis kelamin pengguna. */
enum class Gender { MALE, FEMALE }

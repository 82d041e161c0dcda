package id.soldemex.domain

/** Input tidak memenuhi syarat; [errors] memuat semua pesan kesalahan. */
class QodhoValidationException(val errors: List<String>) : IllegalArgumentException(errors.joinToString(" | "))

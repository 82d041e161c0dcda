/*
 * Lists the flags an estimate can attach to its result's warnings.
 */
package id.soldemex.domain

enum class EstimateWarning {
    EMPTY_RANGE,
    BALIGH_ESTIMATED,
    COARSE_YEAR_INPUT,
    HAID_EXCEEDS_HALF,
    EXEMPT_OVERRIDDEN,
    PARTIAL_FIRST_DAY,
}

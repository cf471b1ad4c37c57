package app.crypto

/**
 * The outcome of checking a peer's key: its fingerprint changed, or the key the node serves does not
 * match the key log (CT_MISMATCH, the stronger warning).
 */
enum class KeyCheckResult {
    FINGERPRINT_CHANGED, CT_MISMATCH
}

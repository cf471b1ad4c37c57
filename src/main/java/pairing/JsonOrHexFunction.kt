package pairing

/** Shared Json config (ignore unknown keys) and the byte→hex formatter. */
internal val jsonConfig: kotlinx.serialization.json.JsonBuilder.() -> Unit = { ignoreUnknownKeys = true }
/**
 * Always two lowercase hex digits per byte: 10 gives "0a", -1 gives "ff".
 */
internal val hexFormat: (Byte) -> String = { "%02x".format(it) }

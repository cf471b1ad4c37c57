package app.config

import kotlinx.serialization.json.JsonBuilder

/**
 * Applied to a JsonBuilder: ignores unknown keys, and turns pretty printing and default encoding off.
 */
object JsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) = with(builder) {
        ignoreUnknownKeys = true
        prettyPrint = false
        encodeDefaults = false
    }
}

// STAND-IN: the node's Arweave upload (api/arweave/upload, {data_b64} -> {ar_uri}): the stand-in node keeps each upload
// in memory under a content-derived id (base64url of its SHA-256, Arweave's id form) instead of posting it to Arweave.
package stubnode

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

class ArweaveStore {
    /** The uploaded data by transaction id. */
    val data = ConcurrentHashMap<String, ByteArray>()

    fun upload(body: JsonObject): JsonObject {
        val bytes = runCatching { Base64.getDecoder().decode(body["data_b64"]?.jsonPrimitive?.contentOrNull) }.getOrNull()
            ?: return buildJsonObject { put("ok", false); put("error", "data_b64 is no base64") }
        val id = Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(bytes))
        data[id] = bytes
        return buildJsonObject { put("ok", true); put("ar_uri", "ar://$id"); put("tx_id", id); put("size", bytes.size) }
    }
}

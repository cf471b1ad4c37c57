package com.bratenor.messenger.network

import com.bratenor.messenger.data.entities.KnownNodeEntity
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.util.UUID

/**
 * The outbound that the NAIVE tunnel's sing-box routes to: VLESS over REALITY to a node's
 * [server]:[port], whose user id is derived from the node id.
 */
data class SingBoxOutboundConfig(
    val tag: String,
    val server: String,
    val port: Int,
    val userId: String,
    val publicKey: String,
    val shortId: String,
    val sni: String,
) {
    fun toSingBoxOutboundJson(): String = buildJsonObject {
        put("type", "vless")
        put("tag", tag)
        put("server", server)
        put("server_port", port)
        put("uuid", userId)
        putJsonObject("tls") {
            put("enabled", true)
            put("server_name", sni)
            putJsonObject("utls") { put("enabled", true); put("fingerprint", "chrome") }
            putJsonObject("reality") {
                put("enabled", true)
                put("public_key", publicKey)
                put("short_id", shortId)
            }
        }
    }.toString()

    companion object {
        /** The REALITY outbound of [node], or null when its REALITY fields are incomplete. */
        fun reality(node: KnownNodeEntity): SingBoxOutboundConfig? {
            val endpoint = node.realityEndpoint ?: return null
            val host = endpoint.substringBeforeLast(':').removeSurrounding("[", "]")
            val port = endpoint.substringAfterLast(':', "443").toIntOrNull() ?: return null
            return SingBoxOutboundConfig(
                tag = "reality",
                server = host,
                port = port,
                userId = UUID.nameUUIDFromBytes(node.nodeId.toByteArray()).toString(),
                publicKey = node.realityPubkey ?: return null,
                shortId = node.realityShortId ?: return null,
                sni = node.realitySni ?: "www.cloudflare.com",
            )
        }
    }
}

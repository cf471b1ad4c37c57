/*
 * Acts as a builder block for a JSON array, adding one object with url, nodeId and pubkey keys for
 * each (url, node metadata) pair, in list order.
 */
package com.bratenor.messenger.network

import com.bratenor.messenger.data.entities.KnownNodeEntity

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.put

internal class NodeMetaJsonWriter(
    private val nodeMeta: List<Pair<String, KnownNodeEntity?>>,
) : (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        for ((url, meta) in nodeMeta) {
            builder.addJsonObject {
                put("url", url)
                // A pair with null metadata still yields an object, with nodeId and pubkey written
                // as empty strings.
                put("nodeId", meta?.nodeId ?: "")
                put("pubkey", meta?.pubkeyB64 ?: "")
            }
        }
    }
}

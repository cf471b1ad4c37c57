/*
 * Models the JSON reply of an Arweave upload, mapping snake_case keys onto camelCase properties.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when any key is absent.
 */
@Serializable
data class ArweaveUploadResponse(
    val ok: Boolean = false,
    @SerialName("ar_uri") val arUri: String? = null,
    @SerialName("tx_id") val txId: String? = null,
    @SerialName("size") val size: Long? = null,
    @SerialName("gateway") val gateway: String? = null,
    val error: String? = null,
    val detail: String? = null,
)

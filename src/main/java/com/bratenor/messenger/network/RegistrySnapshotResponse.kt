/*
 * Carries a decoded registry snapshot reply: signature, key and chain fields, plus optional error
 * text.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent JSON keys decode to empty, zero or null.
 */
@Serializable
data class RegistrySnapshotResponse(
    val raw: String = "",
    @SerialName("snapshot_at") val snapshotAt: Long = 0L,
    val signature: String = "",
    @SerialName("pubkey_b64") val pubkeyB64: String = "",
    @SerialName("signature_v2") val signatureV2: String = "",
    @SerialName("chain_id") val chainId: Long = 0L,
    val contract: String = "",
    val error: String? = null,
    val detail: String? = null,
)

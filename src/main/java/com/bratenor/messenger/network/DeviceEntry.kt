/*
 * Describes one device entry decoded from snake_case JSON keys.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only bindingSig has a default, so decoding fails if any other key is absent.
 */
@Serializable
data class DeviceEntry(
    @SerialName("device_index") val deviceIndex: Int,
    @SerialName("p256_pubkey") val p256PubKey: String,
    @SerialName("binding_sig") val bindingSig: String? = null,
    @SerialName("created_at") val createdAt: Long,
)

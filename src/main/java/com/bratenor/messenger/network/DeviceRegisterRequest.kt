/*
 * Serializable payload carrying a device index, a P-256 public key string and a binding signature.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class DeviceRegisterRequest(
    val deviceIndex: Int,
    val p256PubkeyB64: String,
    val bindingSig: String,
)

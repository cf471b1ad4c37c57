/*
 * Serializable payload holding a registered flag, a device index and an address string.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class DeviceRegisterResponse(
    val registered: Boolean,
    val deviceIndex: Int,
    val addr: String,
)

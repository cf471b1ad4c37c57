/*
 * Serializable payload pairing one address string with a list of DeviceEntry records.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class DeviceListResponse(
    val addr: String,
    val devices: List<DeviceEntry>,
)

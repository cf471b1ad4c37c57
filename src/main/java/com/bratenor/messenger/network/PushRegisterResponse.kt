/*
 * Serializable pairing of a device id and a push secret, both required non-null strings.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class PushRegisterResponse(val deviceId: String, val pushSecret: String)

/*
 * Serializable push-registration payload in which only platform is required; device id, tokens and
 * endpoint default to null, and helperActive defaults to false.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class PushRegisterRequest(
    val deviceId: String? = null,
    val platform: String,
    val fcmToken: String? = null,
    val hmsToken: String? = null,
    val upEndpoint: String? = null,
    val helperActive: Boolean = false
)

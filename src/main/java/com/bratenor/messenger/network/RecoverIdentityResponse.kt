/*
 * Serializable recovery reply with address, token, server signature and prior address; a missing
 * username decodes as null.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class RecoverIdentityResponse(
    val ethAddress: String,
    val username: String? = null,
    val token: String,
    val serverSignature: String,
    val priorAddress: String,
)

/*
 * Decoded username check result, where either flag missing from the JSON reads as false.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class UsernameAvailableResponse(
    val valid: Boolean = false,
    val available: Boolean = false
)

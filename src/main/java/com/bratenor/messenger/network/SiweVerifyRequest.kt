/*
 * Serializable request body pairing a message with its signature for verification.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class SiweVerifyRequest(val message: String, val signature: String)

/*
 * Kotlinx-serializable holder for one publicKey string.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/**
 * publicKey has no default, so decoding fails when it is absent.
 */
@Serializable
data class ServerPublicKeyResponse(val publicKey: String)

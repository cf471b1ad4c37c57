/*
 * Serializable result that carries one transaction hash string, read from the txHash field.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class GaslessRelayResponse(val txHash: String)

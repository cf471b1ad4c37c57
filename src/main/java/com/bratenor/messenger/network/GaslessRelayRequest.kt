/*
 * Serializable wrapper that puts a single ForwardRequestDto under the JSON key request.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class GaslessRelayRequest(val request: ForwardRequestDto)

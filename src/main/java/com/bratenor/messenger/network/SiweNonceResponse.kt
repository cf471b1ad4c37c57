/*
 * Serializable reply carrying a SIWE nonce with its domain, uri and chainId.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/**
 * No field has a default, so kotlinx.serialization requires all four when decoding.
 */
@Serializable
data class SiweNonceResponse(
	val nonce: String,
	val domain: String,
	val uri: String,
	val chainId: Int,
)

/*
 * Serializable request carrying a password and its requested scopes, defaulting to the single
 * scope "pair".
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class CloudPasswordVerifyRequest(
    val password: String,
    val scopes: List<String> = listOf("pair"),
)

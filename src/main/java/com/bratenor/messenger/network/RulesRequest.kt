/*
 * Kotlinx-serializable pair of string lists named block and allow.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/**
 * Neither list has a default, so decoding fails if either is missing.
 */
@Serializable
data class RulesRequest(
    val block: List<String>,
    val allow: List<String>,
)

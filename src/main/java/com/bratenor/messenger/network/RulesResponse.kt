/*
 * Kotlinx-serializable result with an ok flag and two integer counts.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/**
 * The defaults fill in absent fields on decode, so a missing ok reads as false.
 */
@Serializable
data class RulesResponse(
    val ok: Boolean = false,
    val block: Int = 0,
    val allow: Int = 0,
)

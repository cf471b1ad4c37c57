/*
 * Serializable mode reply; an absent inviteModeUntil decodes as null.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class RegModeResponse(
    val mode: String,
    val inviteModeUntil: Long? = null,
)

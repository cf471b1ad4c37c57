/*
 * Carries the edit result flag, which reads as false whenever the ok field is missing from the
 * response.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class BotEditResponse(
    val ok: Boolean = false
)

/*
 * Serializable revoke response; a missing ok decodes as false, a missing alreadyRevoked as null.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class BotRevokeResponse(val ok: Boolean = false, val alreadyRevoked: Boolean? = null)

/*
 * Models an account deletion response that kotlinx.serialization decodes from JSON keys, some of
 * them snake_case.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a missing key decodes to false, null or an empty list instead of
 * failing.
 */
@Serializable
data class DeleteAccountResponse(
    val ok: Boolean = false,
    val address: String? = null,
    @SerialName("deleted_at") val deletedAt: Long? = null,
    @SerialName("tombstone_expires_at") val tombstoneExpiresAt: Long? = null,
    val notes: List<String> = emptyList(),
    val error: String? = null,
    val reason: String? = null,
)

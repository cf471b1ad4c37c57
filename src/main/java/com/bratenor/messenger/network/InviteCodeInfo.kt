/*
 * Describes one invite code with its creation and expiry times.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class InviteCodeInfo(
    val code: String,
    val usedBy: String? = null,
    val createdAt: Long,
    val expiresAt: Long,
    val usedAt: Long? = null
)

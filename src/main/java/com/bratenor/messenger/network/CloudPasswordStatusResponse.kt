/*
 * Serializable status body saying whether a cloud password is set, and any lock time.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When the JSON omits locked_until, lockedUntil decodes as null.
 */
@Serializable
data class CloudPasswordStatusResponse(
    val set: Boolean,
    @SerialName("locked_until") val lockedUntil: Long? = null,
)

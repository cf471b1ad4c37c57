/*
 * Serializable reply holding an ok flag and an optional deduped flag.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/**
 * A missing deduped key decodes to null.
 */
@Serializable
data class ReportUserResponse(
    val ok: Boolean,
    val deduped: Boolean? = null,
)

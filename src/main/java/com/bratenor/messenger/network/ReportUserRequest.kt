/*
 * Serializable body for reporting a user; comment is optional, defaulting to null.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class ReportUserRequest(
    val reportedAddress: String,
    val reasonCode: String,
    val comment: String? = null,
)

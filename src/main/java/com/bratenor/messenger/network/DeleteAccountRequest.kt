package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Signed account-deletion request body. */
@Serializable
data class DeleteAccountRequest(
    val address: String,
    @SerialName("issued_at") val issuedAt: Long,
    val signature: String,
)

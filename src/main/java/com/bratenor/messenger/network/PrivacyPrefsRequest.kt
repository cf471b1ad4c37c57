/*
 * Serializable request of privacy and messaging preferences, encoded under the snake_case JSON
 * keys named by SerialName.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so each can be left unset when building the
 * request.
 */
@Serializable
data class PrivacyPrefsRequest(
    @SerialName("hide_last_seen")
    val hideLastSeen: Boolean? = null,
    @SerialName("hide_read_receipts")
    val hideReadReceipts: Boolean? = null,
    @SerialName("hide_typing")
    val hideTyping: Boolean? = null,
    @SerialName("wallet_notify_off")
    val walletNotifyOff: Boolean? = null,
    @SerialName("paid_msg_units")
    val paidMsgUnits: Long? = null,
)

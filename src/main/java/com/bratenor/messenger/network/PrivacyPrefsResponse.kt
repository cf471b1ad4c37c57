/*
 * Maps a JSON object with snake_case keys to privacy flags plus a Long paidMsgUnits; every field
 * has a default of false or zero, so keys missing from the input still decode.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PrivacyPrefsResponse(
    val ok: Boolean = false,

    @SerialName("hide_last_seen")
    val hideLastSeen: Boolean = false,

    @SerialName("hide_read_receipts")
    val hideReadReceipts: Boolean = false,

    @SerialName("hide_typing")
    val hideTyping: Boolean = false,

    @SerialName("wallet_notify_off")
    val walletNotifyOff: Boolean = false,

    @SerialName("paid_msg_units")
    val paidMsgUnits: Long = 0L
)

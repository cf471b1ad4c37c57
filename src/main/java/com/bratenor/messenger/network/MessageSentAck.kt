package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/**
 * The node's `message_sent` frame for one outgoing message; [delivered] is false while the
 * message waits in the recipient's spool.
 */
@Serializable
data class MessageSentAck(
    val clientMsgId: String,
    val delivered: Boolean = false,
)

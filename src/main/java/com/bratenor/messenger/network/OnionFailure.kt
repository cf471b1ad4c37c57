package com.bratenor.messenger.network

/**
 * Failure report for an onion-sent message.
 *
 * @property clientMsgId the message id supplied at send time.
 * @property code the failure code.
 * @property parked whether the message was queued for a later retry.
 */
data class OnionFailure(
    val clientMsgId: String,
    val code: String,
    val parked: Boolean,
)

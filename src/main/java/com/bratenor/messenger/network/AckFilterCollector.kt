package com.bratenor.messenger.network

import kotlinx.coroutines.flow.FlowCollector

/** Collector that re-emits only [MessageSentAck] whose clientMsgId equals [ackKey]. */
private class AckFilterCollector(
    private val ackKey: String,
    private val downstream: FlowCollector<MessageSentAck>,
) : FlowCollector<MessageSentAck> {
    /**
     * Exact, case-sensitive match. Non-matching acks are discarded, not buffered.
     */
    override suspend fun emit(ack: MessageSentAck) {
        if (ack.clientMsgId == ackKey) downstream.emit(ack)
    }
}

/*
 * Passes on from upstream only the MessageSentAck values whose clientMsgId equals ackKey, each
 * time it is collected.
 */
package com.bratenor.messenger.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AckFilteredFlow(
    private val upstream: Flow<MessageSentAck>,
    private val ackKey: String
) : Flow<MessageSentAck> {
    override suspend fun collect(collector: FlowCollector<MessageSentAck>) {
        upstream.collect { value ->
            if (value.clientMsgId == ackKey) {
                // Non-matching acks are dropped silently.
                collector.emit(value)
            }
        }
    }
}

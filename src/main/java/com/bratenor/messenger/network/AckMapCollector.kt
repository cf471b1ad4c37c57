/*
 * Turns every MessageSentAck received into true downstream, whatever the ack contains.
 */
package com.bratenor.messenger.network

import kotlinx.coroutines.flow.FlowCollector

internal class AckMapCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<MessageSentAck> {
    override suspend fun emit(value: MessageSentAck) {
        downstream.emit(true)
    }
}

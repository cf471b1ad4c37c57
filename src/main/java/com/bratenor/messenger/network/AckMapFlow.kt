/*
 * Maps each upstream ack to exactly one true by collecting upstream through an AckMapCollector
 * around the caller's collector.
 */
package com.bratenor.messenger.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AckMapFlow(
    private val upstream: Flow<MessageSentAck>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AckMapCollector(collector))
    }
}

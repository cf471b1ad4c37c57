/*
 * Keeps only upstream OnionFailure values matching ackKey by collecting upstream through an
 * OnionFailureFilterCollector wrapped around the caller's collector.
 */
package com.bratenor.messenger.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OnionFailureFilteredFlow(
    private val upstream: Flow<OnionFailure>,
    private val ackKey: String
) : Flow<OnionFailure> {
    override suspend fun collect(collector: FlowCollector<OnionFailure>) {
        upstream.collect(OnionFailureFilterCollector(collector, ackKey))
    }
}

/*
 * Forwards to downstream only the failures whose clientMsgId equals ackKey.
 */
package com.bratenor.messenger.network

import kotlinx.coroutines.flow.FlowCollector

internal class OnionFailureFilterCollector<T>(
    private val downstream: FlowCollector<T>,
    private val ackKey: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast requires each value to be an OnionFailure, or it throws ClassCastException.
        if ((value as OnionFailure).clientMsgId == ackKey) {
            downstream.emit(value)
        }
    }
}

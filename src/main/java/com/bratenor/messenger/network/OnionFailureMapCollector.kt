/*
 * Emits false downstream for each OnionFailure received, so failures can be merged with acks
 * mapped to true.
 */
package com.bratenor.messenger.network

import kotlinx.coroutines.flow.FlowCollector

internal class OnionFailureMapCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<OnionFailure> {
    override suspend fun emit(value: OnionFailure) {
        downstream.emit(false)
    }
}

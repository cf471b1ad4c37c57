/*
 * Maps every upstream OnionFailure to false by collecting it through an OnionFailureMapCollector
 * around the caller's collector.
 */
package com.bratenor.messenger.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OnionFailureMapFlow(
    private val upstream: Flow<OnionFailure>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(OnionFailureMapCollector(collector))
    }
}

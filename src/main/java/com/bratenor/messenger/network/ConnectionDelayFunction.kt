package com.bratenor.messenger.network

import kotlin.random.Random

/**
 * Picks a random value in [0, bound) for the connection jobs.
 */
private object ConnectionDelayFunction : (Long) -> Long {
    /**
     * bound must be positive, or Random.nextLong throws IllegalArgumentException.
     */
    override fun invoke(bound: Long): Long = Random.nextLong(bound)
}

/*
 * Serializable response carrying a challenge id, the challenge text and an integer difficulty.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class PowChallengeResponse(
    val challengeId: String,
    val challenge: String,
    val difficulty: Int,
)
